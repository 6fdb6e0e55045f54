/*
 * Shows the image URLs held in the static list KPNewsADImgActivity.imageUrlList as a swipeable,
 * zoomable full-screen pager with a "current/total" counter, opening at the index passed as "tag"
 * in the "data" bundle extra. onCreate reads the extra, hooks the counter to page changes and then
 * calls setAdapter, whose ImgPagerAdapter builds one PhotoView per page and loads it through the
 * shared ImageLoader with the options built by initOptions. A tap on a page finishes the activity,
 * and a long press opens a bottom dialog whose save button loads the picture synchronously,
 * shrinks it with compressImage and writes it with saveImage. saveImage leaves the written path in
 * the fileName field, which the dialog then reads to hand the file to the media scanner.
 */
package com.evvarix.jldd.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.ChildViewPager;
import com.evvarix.jldd.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.evvarix.jldd.photoview.PhotoView;
import com.evvarix.jldd.photoview.PhotoViewAttacher;

/**
 * 阅览图集显示功能
 */
public class KPImageADViewShowActivity extends BaseActivity {
    //显示图片索引
    private int tag;
    //显示图片URL
    private String imgUrl;
    //图片页码
    private TextView photoArticleText;
    //显示图片ViewPager
    private ChildViewPager imgViewPager;
    //图片缓存工具
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    //初始化
    private DisplayImageOptions options = initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);

    /**
     * Both are written by saveImage; fileName is read right after a successful save, so it always
     * names the file just written when the media scan runs.
     */
    private String dir = null;
    private String fileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_article);
        // A missing "data" extra leaves imgUrl null and tag 0, so the pager opens at the first
        // image.
        Bundle bundle = getIntent().getBundleExtra("data");
        imgUrl = bundle != null ? bundle.getString("ImageUrl") : null;
        tag = bundle != null ? bundle.getInt("tag") : 0;

        imgViewPager = findViewById(R.id.img_viewpager);
        photoArticleText = findViewById(R.id.photo_article_text);
        photoArticleText.setMovementMethod(ScrollingMovementMethod.getInstance());

        imgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so page 0 of a five-image list reads "1/5".
                photoArticleText.setText("" + (i + 1) + "/" + KPNewsADImgActivity.imageUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setAdapter();
    }


    /**
     * 焦点图适配器
     */
    private void setAdapter() {
        // The counter starts at "1/N" here; the listener attached in onCreate rewrites it whenever
        // the pager selects another page.
        photoArticleText.setText("" + 1 + "/" + KPNewsADImgActivity.imageUrlList.size());
        imgViewPager.setAdapter(new ImgPagerAdapter(KPNewsADImgActivity.imageUrlList, this));
        // tag is the zero-based start page; ViewPager clamps a value outside 0..count-1 into that
        // range.
        imgViewPager.setCurrentItem(tag);
    }

    /**
     * 实现返回键功能
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * 保存图片到指定目录
     */
    public boolean saveImage(Bitmap bmp) {
        // Any failure, such as the directory not being creatable or the stream failing, is caught
        // and turned into false so the caller shows the failure toast.
        try {
            if (JlddUtil.hasSdcard()) {
                dir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + "/jldd/";
            } else {
                dir = "/mnt/sdcard/jldd/";
            }
            // The name is the current time in epoch milliseconds plus ".jpg", so two saves within
            // the same millisecond would target the same path.
            fileName = dir + new Date().getTime() + ".jpg";
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                // Encodes at JPEG quality 50; the finally block closes the stream even when
                // compress throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 弹出操作框
     */
    private void showDialogTools(final String imageUrl) {
        // The dialog is shown first and its window then receives the item_save_image layout, full
        // width and pinned to the bottom, so both buttons are looked up in that window, not in the
        // activity.
        final AlertDialog saveImageDialog = new AlertDialog.Builder(this).create();
        saveImageDialog.show();
        saveImageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = saveImageDialog.getWindow();
        window.setContentView(R.layout.item_save_image);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        RelativeLayout saveImage = window.findViewById(R.id.save_image_btn);
        RelativeLayout exit = window.findViewById(R.id.exit_btn);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取图片
                Bitmap bitmap = compressImage(ImageLoader.getInstance().loadImageSync(imageUrl));
                // The && skips saveImage when loading or compressing produced null, so a failed
                // load goes straight to the failure toast.
                boolean isSave = bitmap != null && saveImage(bitmap);
                saveImageDialog.dismiss();
                if (isSave) {
                    // fileName is the path saveImage has just written; the media scanner indexes
                    // it so the picture appears in gallery apps.
                    MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{fileName.toString()}, null, null);
                    ToastView.makeImgAndTextToast(KPImageADViewShowActivity.this, getResources().getDrawable(R.drawable.image_ok), "保存成功", 1000).show();
                } else {
                    ToastView.makeImgAndTextToast(KPImageADViewShowActivity.this, getResources().getDrawable(R.drawable.image_error), "保存失败", 1000).show();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageDialog.dismiss();
            }
        });
    }

    /**
     * 压缩图片
     */
    private Bitmap compressImage(Bitmap image) {
        // A null bitmap, as from a failed synchronous load, yields null without any encoding.
        if (image == null) {
            return null;
        }
        //质量压缩方法
        //压缩到指定大小时
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding starts at full quality; the loop only lowers it when this output is over the
        // limit. Example: 300 KB at 100 is re-encoded at 90, 80 and so on until it fits or quality
        // reaches 0, at most ten passes.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division keeps looping while the data is at least 103,424 bytes and quality is
        // above 0; quality drops by 10 per pass: 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded from the lossy JPEG bytes, so saveImage then encodes an already
        // reduced image a second time at quality 50.
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    /**
     * 图片浏览适配器
     */
    private class ImgPagerAdapter extends PagerAdapter {
        /**
         * The hosting activity, used only to inflate page layouts.
         */
        private Context context;
        // 新闻图片和索引值的对应
        private List<String> newImags = new ArrayList<String>();

        public ImgPagerAdapter(List<String> newsImgs, FragmentActivity context) {
            super();
            this.context = context;
            this.newImags = newsImgs;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages rather than failing.
            return newImags == null ? 0 : newImags.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its view.
            return view == o;
        }

        /**
         * Removes the view that instantiateItem added; the key object is that same view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated without a parent; addView below attaches it and destroyItem detaches it
            // again.
            View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, null, false);
            PhotoView imgView = view.findViewById(R.id.article_img);
            final String imageUrl = newImags.get(position);
            // Loads asynchronously into the PhotoView using the options field, so the placeholder
            // shows until the image arrives.
            mImageLoader.displayImage(newImags.get(position), imgView, options);
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press so no click handling follows it.
                    showDialogTools(imageUrl);
                    return true;
                }
            });
            imgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * 初始化图片显示为资源文件
     */
    @Override
    public DisplayImageOptions initOptions(int defalt_pic) {
        // Called from the options field initializer, which runs before onCreate, so it must depend
        // only on its argument. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888,
        // halving memory per decoded image but dropping alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defalt_pic) // 图片正在加载时显示的图片
                .showImageForEmptyUri(defalt_pic) // 当url为空时显示该图片，自己放一张
                .showImageOnFail(defalt_pic) // 当图片下载过程出错时显示该图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用外存缓存
                .considerExifParams(true) // 启用EXIF和JPEG图像格式
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 解码图像的颜色格式
        return options;
    }
}
