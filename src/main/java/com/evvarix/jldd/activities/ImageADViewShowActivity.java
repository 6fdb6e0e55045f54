/*
 * Shows a full-screen pager of images whose URLs come from the static list
 * NewsADImgActivity.imageUrlList, opening at the page index passed as "tag" in the "data" bundle.
 * onCreate wires the page counter, then setAdapter builds an ImgPagerAdapter whose pages load each
 * URL through the shared ImageLoader, using the placeholder options built when the activity is
 * constructed. A long press on a page opens a bottom dialog; its save button loads the image
 * synchronously, shrinks it with compressImage, writes it with saveImage and, on success, hands
 * the path held in the fileName field to the media scanner. A single tap on a page, like back,
 * closes the activity.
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
 * 广告大图显示页面
 */
public class ImageADViewShowActivity extends BaseActivity {


    /**
     * Singleton loader: pages display through it, and the save path fetches through it
     * synchronously.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Built during field initialisation, before onCreate, by the initOptions override below.
     */
    private DisplayImageOptions options = initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);

    private ChildViewPager imgViewPager;

    private TextView photoArticleText;

    private String imgUrl;

    /**
     * Page index to open first; 0 when the intent has no "data" bundle or no "tag" key.
     */
    private int tag;

    private String dir = null;//目录

    /**
     * Path of the file the last saveImage call wrote; the dialog's save handler reads it only
     * after saveImage returns true, so saveImage must run first.
     */
    private String fileName = null;//文件名字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_article);
        // A missing bundle leaves imgUrl null and tag 0, so the pager then opens on the first
        // page.
        Bundle bundle = getIntent().getBundleExtra("data");

        imgUrl = bundle != null ? bundle.getString("ImageUrl") : null;
        tag = bundle != null ? bundle.getInt("tag") : 0;

        imgViewPager = (ChildViewPager) findViewById(R.id.img_viewpager);
        photoArticleText = (TextView) findViewById(R.id.photo_article_text);
        photoArticleText.setMovementMethod(ScrollingMovementMethod
                .getInstance());

        imgViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Counter is 1-based: position 0 of a 4-image list shows "1/4", position 3
                        // shows "4/4".
                        photoArticleText.setText((position + 1) + "/"
                                + NewsADImgActivity.imageUrlList.size());

                    }
                });
        setAdapter();


    }

    private void setAdapter() {
        // The counter is first written as page 1, before the pager is moved to tag.
        photoArticleText.setText("1" + "/" + NewsADImgActivity.imageUrlList.size());
        // The adapter keeps this same list reference, so counter and pages read one list.
        imgViewPager.setAdapter(new ImgPagerAdapter(
                NewsADImgActivity.imageUrlList, this));
        // Comes after setAdapter because the pager cannot move to an index while it has no
        // adapter.
        imgViewPager.setCurrentItem(tag);

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * 保存图片到相册
     *
     * @param bmp 图片
     * @return 是否成功
     */
    public boolean saveImage(Bitmap bmp) {
        // Any failure while creating the directory, opening the file or compressing, including a
        // null bmp, ends in the catch and returns false.
        try {
            if (JlddUtil.hasSdcard()) {
                // Uses DCIM/jldd on external storage when JlddUtil.hasSdcard() reports a card;
                // otherwise it falls back to a fixed path.
                dir = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + Environment.DIRECTORY_DCIM + "/jldd/";

            } else {
                dir = "/mnt/sdcard/jldd/";
            }
            // The name is the current time in milliseconds plus ".jpg", so two saves in the same
            // millisecond target the same path.
            fileName = dir + new Date().getTime() + ".jpg";
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // The result of mkdirs is not checked; a failure only shows up when the stream is
                // opened.
                fileDir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                // Encodes again at JPEG quality 50, on top of the quality compressImage settled
                // on; the finally closes the stream even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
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
     * 长按弹出保存图片dialog
     *
     * @param imageUrl 图片
     */
    private void showDialogTools(final String imageUrl) {
        // show() comes before setContentView so the item_save_image layout replaces the content
        // the AlertDialog installs when shown; the later calls make it full width and pin it to
        // the bottom.
        final AlertDialog saveImageDialog = new AlertDialog.Builder(this).create();
        saveImageDialog.show();
        saveImageDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = saveImageDialog.getWindow();
        window.setContentView(R.layout.item_save_image);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimBottom);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        RelativeLayout saveImage = (RelativeLayout) window.findViewById(R.id.save_image_btn);
        RelativeLayout exit = (RelativeLayout) window.findViewById(R.id.exit_btn);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadImageSync blocks this click handler until the image loads or fails; a null
                // result passes through compressImage into saveImage, which then returns false.
                Bitmap bitmap = compressImage(ImageLoader.getInstance().loadImageSync(imageUrl));
                boolean isSave = saveImage(bitmap);
                // The dialog closes whether or not the save worked, before the result toast
                // appears.
                saveImageDialog.dismiss();

                if (isSave) {

                    // Scanning the newly written file makes it visible to gallery apps.
                    MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{fileName.toString()}, null, null);
                    ToastView.makeImgAndTextToast(ImageADViewShowActivity.this, getResources().getDrawable(R.drawable.image_ok), "保存成功", 1000).show();

                } else {
                    ToastView.makeImgAndTextToast(ImageADViewShowActivity.this, getResources().getDrawable(R.drawable.image_error), "保存失败", 1000).show();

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
     * Re-encodes as JPEG at falling quality until the bytes pass the size check, then decodes them
     * back to a Bitmap. Example: 300 KB at quality 100 leads to a retry at 90; 140 KB there leads
     * to 80; 90 KB there stops the loop.
     */
    private Bitmap compressImage(Bitmap image) {
        // 图片未加载成功时交由saveImage报告失败
        if (image == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // With integer division, anything under 101 * 1024 = 103424 bytes passes; at worst the
        // loop runs ten times and ends at quality 0.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Yields null if BitmapFactory cannot decode the bytes.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Each page is a PhotoView created on demand and removed when the pager drops it.
     */
    private class ImgPagerAdapter extends PagerAdapter {
        private List<String> newImags = new ArrayList<String>();

        private Context context;

        public ImgPagerAdapter(List<String> newsImgs,
                               FragmentActivity activity) {
            this.context = activity;
            this.newImags = newsImgs;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return newImags == null ? 0 : newImags.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent so that container.addView below attaches it exactly once.
            View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, null, false);
            PhotoView imgView = (PhotoView) view.findViewById(R.id.article_img);

            // Captured per page, so a long press saves this page's URL.
            final String imageUrl = newImags.get(position);
            mImageLoader.displayImage(newImags.get(position),
                    imgView, options);
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialogTools(imageUrl);
                    // Returning true consumes the long press.
                    return true;
                }
            });


            imgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Any tap on the image closes the viewer.
                    finish();
                }
            });

            container.addView(view);
            return view;
        }

    }


    /**
     * Called from the options field initialiser, so it must not rely on anything set in onCreate.
     */
    @Override
    public DisplayImageOptions initOptions(int imgId) {
        // One drawable serves as the placeholder for loading, an empty URI and failure; with both
        // caches on, revisited pages can be served without a new download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(imgId) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(imgId)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(imgId) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)
                        // 是否緩存都內存中
                .cacheOnDisk(true)
                        // 是否緩存到sd卡上
                .considerExifParams(true)
                        // 是否考慮JPEG圖像EXIF參數（旋轉，翻轉）
                .bitmapConfig(Bitmap.Config.RGB_565)  //是否设置为RGB_565格式。RGB_565的图片更省内存
                .build();
        return options;
    }

}
