/*
 * Shows an advertisement's images as a vertical column of native ImageViews instead of a web page.
 * onCreate sets the theme, prepares the Universal Image Loader options, records the screen width
 * and rebuilds the static imageUrlList. It then calls initView, which adds one ImageView per entry
 * of MyApplication.newsinfo_img. Each view is sized from the entry's width and height strings to
 * fit the screen width minus 10dp, and is filled asynchronously. Tapping an image opens
 * ImageADViewShowActivity with that image's URL and position.
 */
package com.evvarix.jldd.activities;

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
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsADImgActivity extends BaseActivity {
	/**
	 * Static and shared across instances; it is refreshed only when newsinfo_img has entries.
	 */
	public static List<String> imageUrlList = new ArrayList<String>();
	private ImageView back;
	private ImageView more;
	private RelativeLayout reload;
	private NewsADImgActivity activity;
    private ProgressBar loading;
    private TextView diandianLoadTv;// 图片下载提示
    private ImageView diandian_image;// 通用图片显示
    private ImageView diandian_reload;// 图片下载的刷新
    private SharedPreferences nightSharedPreferences; // 切换夜间模式所用
    private List<InfoImg> images = new ArrayList<InfoImg>();
    private LinearLayout showStyleView;
    private int screenWidth;
    private float imageviewScale = 1f;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;



	@Override
	public DisplayImageOptions initOptions(int imageDraw) {
		 DisplayImageOptions options;
		 options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imageDraw)
				.showImageForEmptyUri(imageDraw)
				.showImageOnFail(imageDraw)
		        .cacheInMemory(true)
		        .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
		return options;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNightAndLightMode();
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.activity_adimg);
		activity = this;
		 // 创建配置过得DisplayImageOption对象
		mImageLoader = ImageLoader.getInstance();
		options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
		// The display width is in pixels, the same unit as dip2px and the layout params computed
		// in initView.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 轮播图片装载
		if (MyApplication.newsinfo_img != null
				&& MyApplication.newsinfo_img.size() != 0) {
			imageUrlList.clear();
			for (int i = 0; i < MyApplication.newsinfo_img.size(); i++) {
				imageUrlList
						.add(URLConstant.NEW_IMAGE_BASE_URL
								+ MyApplication.newsinfo_img.get(i)
										.getInfo_img_url());
			}
		}
		setNeedBackGesture(true);

		// 顶部状态栏颜色变换 回调
		setTranslucentStatus();
		initView();
	}

	/**
	 *
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.web_back);
		more = (ImageView) findViewById(R.id.web_more);
		more.setVisibility(View.GONE);
		// 返回点击事件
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
         // Plain reference assignment, so images is the same list object as
         // MyApplication.newsinfo_img.
         images = MyApplication.newsinfo_img;
		 // 图集
		 showStyleView = (LinearLayout)findViewById(R.id.show_style_view);
		 if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			showStyleView.setBackgroundColor(0xFF181A1D);
		 } else {
			showStyleView.setBackgroundColor(0xFFEEEEEE);
		 }
		 // The overlay is hidden only when there is at least one entry; with a null or empty list
		 // it stays visible and no views are added.
		 if (images != null && images.size() != 0) {
			showStyleView.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
		 }
		 // The null check sits in the loop condition, so a null list simply skips the loop.
		 for ( int i = 0; MyApplication.newsinfo_img != null && i < MyApplication.newsinfo_img.size();i++ ) {
		 	final String imgUrl =  URLConstant.NEW_IMAGE_BASE_URL
					+ MyApplication.newsinfo_img.get(i).getInfo_img_url();
			 ImageView image = new ImageView(activity);
			 // The position stored as the tag is read back in the click handler and passed on as
			 // "tag".
			 image.setTag(i);
			 image.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 Intent intent = new Intent();
					 intent.setClass(activity, ImageADViewShowActivity.class);
					 Bundle data = new Bundle();
					 data.putString("ImageUrl", imgUrl);
					 data.putInt("tag", ((Integer )v.getTag()).intValue());
					 intent.putExtra("data", data);
					 NewsADImgActivity.this.startActivity(intent);
				 }
			 });
			 // The width and height arrive as strings, and non-numeric text makes parseInt throw
			 // NumberFormatException.
			 int imageWidth = Integer.parseInt(MyApplication.newsinfo_img.get(i)
					 .getWidth());
			 // This factor scales the image to the available width. For example, with 1050px
			 // available and an image 700 wide and 400 high, the scale is 1.5, giving a 1050 by
			 // 600 view.
			 imageviewScale = ((float) (screenWidth - DensityUtil
					 .dip2px(10))) / imageWidth;
			 // scaledHeight and scaledWidth are the image size at that scale.
			 int scaledHeight = (int) (imageviewScale * Integer
					 .parseInt(MyApplication.newsinfo_img.get(i)
							 .getHeight()));
			 // Casting to int truncates, so scaledWidth can fall one pixel short of the available
			 // width.
			 int scaledWidth = (int) (imageviewScale * Integer
					 .parseInt(MyApplication.newsinfo_img.get(i)
							 .getWidth()));
			 image.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth,
					 scaledHeight));
		 	    // FIT_XY stretches the bitmap into the computed box, which already keeps the
		 	    // source aspect ratio, so nothing is distorted beyond rounding.
		 	    image.setScaleType(ImageView.ScaleType.FIT_XY);
			 // Loading is asynchronous; the placeholder shows until the bitmap arrives or the load
			 // fails.
			 mImageLoader.displayImage(imgUrl
					 , image,options);
			 showStyleView.addView(image);
		 }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Picks the night or day drawables from the "nightAndDay" preference each time the
        // activity returns to the foreground.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_night);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_night);
        } else {
            diandian_image.setBackgroundResource(R.drawable.wenzhang_day);
            diandian_reload.setBackgroundResource(R.drawable.img_reload_day);
        }
    }
    @Override
    public void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = this.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// set a custom tint color for all system bars
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
	}

    /**
     * This must run before setContentView in onCreate for the chosen theme to affect the layout.
     */
    private void isNightAndLightMode() {
        nightSharedPreferences = getSharedPreferences("usersetnight",
                MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
    }
}
