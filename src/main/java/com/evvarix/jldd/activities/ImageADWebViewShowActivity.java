/*
 * Pages full-screen images whose URL list comes from imageUrlList(), which here returns the static
 * NewsADActivity.imageUrlList, starting at the "tag" index taken from the intent's "data" bundle.
 * setAdapter sets the counter and attaches an ImgPagerAdapter; each page displays its URL through
 * the shared ImageLoader with placeholder options made at construction. Long-pressing a page opens
 * a bottom save dialog: the image is fetched synchronously, passed through compressImage, written
 * by saveImage, and the path saveImage stored in fileName goes to the media scanner. Tapping a
 * page or pressing back finishes the activity.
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
 * 广告详情 大图显示
 *
 */
public class ImageADWebViewShowActivity extends BaseActivity {

    /**
     * The shared loader instance, used both for page display and for the blocking fetch when
     * saving.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Evaluated while the activity is constructed, so initOptions runs before onCreate.
     */
    private DisplayImageOptions options = initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);

    private ChildViewPager imgViewPager;

    private TextView photoArticleText;

    private String imgUrl;

    /**
     * Index of the first page shown; 0 without a "data" bundle or "tag" key.
     */
    private int tag;

    private String dir = null;//目录

    /**
     * Set by saveImage and read by the save handler right after a true result; the two must run in
     * that order.
     */
    private String fileName = null;//文件名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news_article);
        Bundle bundle = getIntent().getBundleExtra("data");

        // Without a bundle, imgUrl stays null and tag 0, giving the first page.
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
                        // The counter shows the 1-based position over imageUrlList(),
                        // so position 2 of 5 shows "3/5".
                        photoArticleText.setText((position + 1) + "/"
                                + imageUrlList().size());

                    }
                });
        setAdapter();
    }

    private void setAdapter() {
        // The counter starts at page 1 and is only changed afterwards by onPageSelected.
        photoArticleText.setText("1" + "/" + imageUrlList().size());
        // The adapter stores the returned list reference as it is.
        imgViewPager.setAdapter(new ImgPagerAdapter(
                imageUrlList(), this));
        // The pager ignores a move while it has no adapter, so this must follow setAdapter.
        imgViewPager.setCurrentItem(tag);

    }

    /**
     * 图片列表: the images of NewsADActivity here; ImageWebViewShowActivity pages an article's.
     */
    protected List<String> imageUrlList() {
        // The counter in setAdapter, onPageSelected and the adapter all go through this method, so
        // overriding it changes all three together.
        return NewsADActivity.imageUrlList;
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
        // Errors from making the directory, opening the stream or compressing, a null bmp
        // included, reach the catch and give false.
        try {
            if (JlddUtil.hasSdcard()) {
                // DCIM/jldd on external storage when JlddUtil.hasSdcard() is true, else a fixed
                // fallback directory.
                dir = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + Environment.DIRECTORY_DCIM + "/jldd/";

            } else {
                dir = "/mnt/sdcard/jldd/";
            }
            // Named by the millisecond clock plus ".jpg"; saves within one millisecond collide on
            // the same path.
            fileName = dir + new Date().getTime() + ".jpg";
            File fileDir = new File(dir);
            // mkdirs creates missing parents in one call; its boolean result is ignored.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(fileName);
            try {
                // A second JPEG encode at quality 50 follows whatever quality compressImage chose;
                // the finally closes the file even when writing throws.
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
        // The custom layout is set after show() so it replaces the content the AlertDialog builds
        // on showing; then the window is stretched to full width and anchored at the bottom.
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
                // The fetch runs synchronously inside the click; if it fails, null reaches
                // saveImage, which reports false.
                Bitmap bitmap = compressImage(ImageLoader.getInstance().loadImageSync(imageUrl));
                boolean isSave = saveImage(bitmap);
                // Dismissed before the toast in both outcomes.
                saveImageDialog.dismiss();

                if (isSave) {

                    // Hands the file just written to the media scanner so galleries can list it.
                    MediaScannerConnection.scanFile(MyApplication.getInstance(), new String[]{fileName.toString()}, null, null);
                    ToastView.makeImgAndTextToast(ImageADWebViewShowActivity.this, getResources().getDrawable(R.drawable.image_ok), "保存成功", 1000).show();

                } else {
                    ToastView.makeImgAndTextToast(ImageADWebViewShowActivity.this, getResources().getDrawable(R.drawable.image_error), "保存失败", 1000).show();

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
     * Lowers JPEG quality by 10 from 100 until the encoded size passes the check, then decodes the
     * bytes into a new Bitmap. Example: 250 KB at 100 retries at 90; 120 KB there retries at 80;
     * 80 KB there ends the loop.
     */
    private Bitmap compressImage(Bitmap image) {
        // 图片未加载成功时交由saveImage报告失败
        if (image == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Size is compared in whole kilobytes, so 103423 bytes counts as 100 and passes; the
        // quality floor of 0 caps the loop at ten re-encodes.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // BitmapFactory returns null if the bytes cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Builds one PhotoView page per URL when asked and removes it from the container when the
     * pager discards it.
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
            // Treats a null list as zero pages.
            return newImags == null ? 0 : newImags.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem hands back the page view itself as the key object.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // No parent at inflate time; the single attach happens in container.addView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, null, false);
            PhotoView imgView = (PhotoView) view.findViewById(R.id.article_img);

            // Held as final so the long-press handler keeps this page's URL.
            final String imageUrl = newImags.get(position);
            mImageLoader.displayImage(newImags.get(position),
                    imgView, options);
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialogTools(imageUrl);
                    // True marks the long press as handled.
                    return true;
                }
            });


            imgView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap anywhere on the image finishes the activity.
                    finish();
                }
            });

            container.addView(view);
            return view;
        }

    }

    /**
     * Runs from the options field initialiser, before onCreate, so it may use only its argument.
     */
    @Override
    public DisplayImageOptions initOptions(int imgId) {
        // imgId is shown while loading, for an empty URI and on error; memory and disk caching let
        // revisited pages skip a fresh download.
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
