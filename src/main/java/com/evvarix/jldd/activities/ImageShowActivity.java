/*
 * Shows a full-screen, swipeable gallery of CarImgStyleShowBeans received as the parcelable list
 * "images" in the intent's "data" bundle, opening at the zero-based page index "tag". onCreate
 * reads the bundle, finds the views and registers a listener that keeps a "position/total"
 * counter, then setAdapter installs ImgPagerAdapter and jumps to the start page. Each page loads
 * the URL from its bean's getImg_url through the shared ImageLoader; a tap closes the activity and
 * a long press opens a bottom dialog. Saving loads the bitmap synchronously, shrinks it with
 * compressImage, writes it with saveImage and, on success, hands the file recorded in fileName to
 * the media scanner.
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
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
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

public class ImageShowActivity extends BaseActivity {
    private ChildViewPager imgViewPager;
    private TextView photoArticleText;
    private String imgUrl;
    private int tag;
    /**
     * The field starts as an empty list, and onCreate replaces it with the list from the bundle.
     */
    private List<CarImgStyleShowBeans> images = new ArrayList<CarImgStyleShowBeans>();
    /**
     * Shared Universal Image Loader singleton used by every page.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Built during field initialization, before onCreate; one drawable serves as the loading,
     * empty-URI and failure image.
     */
    private DisplayImageOptions options = initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);
    /**
     * Written by saveImage; the save handler reads fileName afterwards for the media scan.
     */
    private String dir = null;
    private String fileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_article);
        Bundle data = getIntent().getBundleExtra("data");
        // The gallery's pages come from the bundle's "images" entry.
        images = data.getParcelableArrayList("images");
        imgUrl = data != null ? data.getString("ImageUrl") : null;
        // Without a bundle the gallery opens at page 0.
        tag = data != null ? data.getInt("tag") : 0;
        imgViewPager = (ChildViewPager) findViewById(R.id.img_viewpager);
        photoArticleText = (TextView) findViewById(R.id.photo_article_text);
        photoArticleText.setMovementMethod(ScrollingMovementMethod.getInstance());
        imgViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Zero-based position, so index 0 of 4 images reads "1/4".
                photoArticleText.setText((position + 1) + "/" + images.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setAdapter();
    }

    private void setAdapter() {
        // Starts the counter at "1/N"; later updates come only from onPageSelected.
        photoArticleText.setText("1/" + images.size());
        // The adapter shares the images list rather than copying it.
        imgViewPager.setAdapter(new ImgPagerAdapter(images,this));
        imgViewPager.setCurrentItem(tag);
    }

    private class ImgPagerAdapter extends PagerAdapter {
        private Context context;
        /**
         * Replaced in the constructor by the caller's list; a null list gives getCount 0.
         */
        private List<CarImgStyleShowBeans> newsImgs = new ArrayList<CarImgStyleShowBeans>();

        public ImgPagerAdapter(List<CarImgStyleShowBeans> arrayList1,FragmentActivity activity1) {
            super();
            this.context = activity1;
            this.newsImgs = arrayList1;
        }

        @Override
        public int getCount() {
            return newsImgs == null ? 0 : newsImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the root view that instantiateItem returns.
            return view == object;
        }

        /**
         * Detaches the view added in instantiateItem when the pager drops that page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, null, false);
            PhotoView imgView = (PhotoView) view.findViewById(R.id.article_img);
            // Taken once so the long-press listener saves the URL of this page's bean.
            final String imageUrl = newsImgs.get(position).getImg_url();
            mImageLoader.displayImage(newsImgs.get(position).getImg_url(), imgView, options);
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDialogTools(imageUrl);
                    // Returning true consumes the long press.
                    return true;
                }
            });
            imgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap on the photo leaves the gallery.
                    finish();
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * Stores bmp as a quality-50 JPEG in a jldd folder and returns true after flushing and
     * closing; any exception, including a null bitmap from a failed load, is printed and returns
     * false.
     */
    public boolean saveImage(Bitmap bmp) {
        try {
            // Picks DCIM/jldd on external storage when JlddUtil.hasSdcard reports a card,
            // otherwise a fixed path.
            if (JlddUtil.hasSdcard()) {
                dir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + "/jldd/";
            }else {
                dir = "/mnt/sdcard/jldd/";
            }
            // A millisecond timestamp names the file, so saves made at different moments get
            // different names.
            fileName = dir+new Date().getTime()+".jpg";
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // mkdirs also creates any missing parent folders.
                fileDir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
            } finally {
                // The finally block closes the stream even when compress or flush fails.
                out.close();
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            try {
                return false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Shows a dialog pinned to the bottom of the screen that offers saving or dismissing for one
     * image URL.
     */
    private void showDialogTools(final String imageUrl) {
        final AlertDialog saveImageDialog = new AlertDialog.Builder(this).create();
        // The custom layout goes onto the window after show, since showing the AlertDialog sets up
        // its own content first.
        saveImageDialog.show();
        saveImageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = saveImageDialog.getWindow();
        window.setContentView(R.layout.item_save_image);
        // Full screen width, content height.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        window.setGravity(Gravity.BOTTOM); // 对话框显示在底部
        RelativeLayout saveImage = (RelativeLayout) window.findViewById(R.id.save_image_btn);
        RelativeLayout exit = (RelativeLayout) window.findViewById(R.id.exit_btn);

        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on the UI thread and waits for the image; a null bitmap flows through
                // compressImage and ends as a false result from saveImage.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrl);
                Bitmap bitmap1 = compressImage(bitmap);
                boolean isSave = saveImage(bitmap1);
                // Dismissed before the toast whether or not the save worked.
                saveImageDialog.dismiss();
                if (isSave) {
                    // Lets the media scanner add the new file so gallery apps show it; fileName
                    // was set by the saveImage call that just succeeded.
                    MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[] {fileName.toString()},null, null);
                    ToastView toast = ToastView.makeImgAndTextToast(ImageShowActivity.this,
                            getResources().getDrawable(R.drawable.image_ok), "保存成功",1000);
                    toast.show();
                }else {
                    ToastView toast = ToastView.makeImgAndTextToast(ImageShowActivity.this,
                            getResources().getDrawable(R.drawable.image_error), "保存失败",1000);
                    toast.show();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImageDialog.dismiss();
            }
        });
    }

    /**
     * Re-encodes the image as JPEG, lowering quality by 10 per pass until the output is at most
     * 100 KB or quality is 0, then decodes it back. The pixel size stays the same and null input returns null.
     */
    private Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 逐步降低质量，直到不超过100KB
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            // Clearing the stream keeps only the latest attempt for the next size check.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // This bitmap is encoded again at quality 50 by saveImage, so the saved bytes come from
        // that later encoding.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    @Override
    public DisplayImageOptions initOptions(int se){
        // Enables memory and disk caching, honours EXIF orientation and decodes to RGB_565 (2
        // bytes per pixel, no alpha).
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(se) // resource or drawable
                .showImageForEmptyUri(se) // resource or drawable
                .showImageOnFail(se) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

}
