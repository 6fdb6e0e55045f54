/*
 * Shows the images in MyApplication.newsinfo_img as a vertical stack of ImageViews, each scaled to
 * the screen width and loaded with Universal Image Loader. onCreate sets the theme, records the
 * screen width and startId, and rebuilds the shared URL list before initView builds the views.
 * Tapping an image opens KPImageADViewShowActivity with that image's URL and index. Back
 * navigation either finishes this screen or returns to MainActivity, depending on startId.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部链接界面
 */
public class KPNewsADImgActivity extends BaseActivity {
    private KPNewsADImgActivity activity;

    private ImageView back, more;
    private RelativeLayout reload;
    private ProgressBar loading;
    private TextView diandianLoadTv;
    private ImageView diandian_image;
    private ImageView diandian_reload;
    /**
     * Static and shared across instances; it is refilled only when newsinfo_img has entries.
     */
    public static List<String> imageUrlList = new ArrayList<String>();
    private List<InfoImg> images = new ArrayList<InfoImg>();
    private float imageviewScale = 1.0F;
    private int screenWidth;
    private LinearLayout showStyleView;
    private int startId = 0;
    private SharedPreferences nightSharedPreferences;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Runs during field initialisation, before onCreate, which works because initOptions only uses
     * the builder. One placeholder image stands in while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);

    @Override
    public DisplayImageOptions initOptions(int imgId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imgId) //连接时的图片
                .showImageForEmptyUri(imgId) //url为空时的图片
                .showImageOnFail(imgId) //失败时的图片
                .cacheInMemory(true) // 缓存在内存
                .cacheOnDisk(true) //缓存在磁盘
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNightAndLightMode();

        setContentView(R.layout.activity_adimg);
        this.activity = this;
        // Screen width in pixels; each image is scaled so its width matches it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        startId = getIntent().getIntExtra("startId",0);

        if(MyApplication.newsinfo_img != null && MyApplication.newsinfo_img.size() != 0) {
            imageUrlList.clear();
            for (int i = 0; i < MyApplication.newsinfo_img.size(); i++) {
                imageUrlList.add(URLConstant.NEW_IMAGE_BASE_URL+ MyApplication.newsinfo_img.get(i).getInfo_img_url());
            }
        }
        setNeedBackGesture(true);
        setTranslucentStatus();
        initView();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.web_back);
        more = (ImageView) findViewById(R.id.web_more);
        more.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reload = (RelativeLayout) findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);
        loading = (ProgressBar) findViewById(R.id.loading);
        diandianLoadTv = (TextView) findViewById(R.id.diandian_loadtv);
        diandian_image = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);

        // Points at the same list as MyApplication.newsinfo_img, with no copy made.
        images = MyApplication.newsinfo_img;
        showStyleView = (LinearLayout) findViewById(R.id.show_style_view);
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            showStyleView.setBackgroundColor(0xFF181A1D);
        } else {
            showStyleView.setBackgroundColor(0xFFEEEEEE);
        }
        // With a null or empty list, the reload overlay stays visible and nothing here hides it.
        if (images != null && images.size() != 0) {
            showStyleView.setVisibility(View.VISIBLE);
            reload.setVisibility(View.GONE);
        }

        // The null check sits in the loop condition, so a null list adds no views.
        for (int i = 0; images != null && i < images.size(); i++) {
            String imgUrl = URLConstant.NEW_IMAGE_BASE_URL + MyApplication.newsinfo_img.get(i).getInfo_img_url();
            ImageView image = new ImageView(activity);
            // The tag holds the position, which is passed to the viewer as "tag" on click.
            image.setTag(i);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, KPImageADViewShowActivity.class);
                    Bundle data = new Bundle();
                    data.putString("ImageUrl", imgUrl);
                    data.putInt("tag",(Integer) v.getTag());
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });
            // Width and height arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException. For example, a 1080 px screen and a 540x300 image give a
            // scale of 2.0 and a 1080x600 view.
            int imgWidth = Integer.parseInt(MyApplication.newsinfo_img.get(i).getWidth());
            imageviewScale = ((float) screenWidth) / imgWidth;
            int imageHeight = (int) (imageviewScale * (Integer.parseInt(MyApplication.newsinfo_img.get(i).getHeight())));
            // Recomputed from the same width, so after truncation it equals the screen width or
            // falls a pixel short.
            int imageWidth = (int) (imageviewScale * (Integer.parseInt(MyApplication.newsinfo_img.get(i).getWidth())));
            image.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            // FIT_XY stretches the bitmap to fill the computed box, keeping the source aspect
            // ratio because both sides use the same scale.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // 加载图片
            mImageLoader.displayImage(imgUrl, image, options);
            showStyleView.addView(image);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the icons follow the current "nightAndDay" preference.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        } else {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
        }
    }

    /**
     * 设置状态栏--透明状态栏
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS is applied only from KitKat on; the status bar tint is set on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);//通知栏所需颜色
    }

    @Override
    public void onBackPressed() {
        if (startId == 1) {
            finish();
        }else{
            Intent intent = new Intent(KPNewsADImgActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void isNightAndLightMode() {
        nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
        // Sets the inherited isNight field; this must run before setContentView so the chosen
        // theme applies.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
    }

}
