/*
 * Shows a swipeable full-screen viewer over a list of images from the launching intent. It lets
 * the user delete the current image after confirming, and hands back the local paths of the images
 * left when it closes. show() packs the list and start index into the intent, and onCreate unpacks
 * them into mPhotos and mCurrentPosition. onCreate then copies the list into DraweePagerAdapter
 * and keeps the "n/total" counter and mCurrentPosition in step through the page listener. Each
 * delete edits mPhotos first and then pushes it into the adapter with setData, because the adapter
 * holds its own copy; finish() turns whatever remains in mPhotos into the "select_result" list.
 */
package com.evvarix.jldd.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asm.photo.lib.multiimagepicker.utils.FileUtils;
import com.asm.photo.lib.photoview.PhotoDraweeView;
import com.asm.photo.lib.viewer.Image;
import com.asm.photo.lib.viewer.MultiPhotoViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evvarix.jldd.R;
import com.evvarix.jldd.photoview.PhotoView;
import com.evvarix.jldd.photoview.PhotoViewAttacher;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SinglePhotoFolder extends BaseActivity {

    private static final String ARG_PHOTOS = "photos";

    /**
     * Shorter side of the screen in pixels, set by initScreenInfo and used as the square resize
     * bound in loadLocalPhoto. Being static, it is shared by every instance and holds the last
     * value measured.
     */
    private static int screenWidthForPortrait;

    private static final String ARG_POSITION = "position";


    /**
     * Photos still kept. It starts as an empty list, so finish() works even when onCreate stops
     * early on a null intent; otherwise it is replaced by the list deserialized from the intent.
     * Deletes remove from it and finish() reads it.
     */
    private List<Image> mPhotos = new ArrayList<Image>();
    private MultiPhotoViewPager mMultiPhotoMpvp;

    private DraweePagerAdapter mAdapter;

    /**
     * Index of the page on screen. It is set from the intent, updated by onPageSelected and by the
     * last-page delete, and used as the index to remove.
     */
    private int mCurrentPosition = 0;

    private TextView mMiddleTv;

    private View titlebar;

    /**
     * Filled by finish() with the local paths of the remaining photos; it is a field and is only
     * ever appended to.
     */
    private ArrayList<String> resultList = new ArrayList<String>();

    /**
     * Last confirmation dialog created; the delete handler checks it so a second tap while it is
     * showing does not open another one.
     */
    ConfirmDialog dialog;

    private ImageView delButton;

    /**
     * Starts the viewer on imageUrlList at the given index. The list is cast to Serializable for
     * the extra, so a list type that does not implement it throws ClassCastException here.
     */
    public static void show(Context context, List<Image> imageUrlList, int position) {
        Intent intent = new Intent(context, SinglePhotoFolder.class);
        intent.putExtra(ARG_PHOTOS, (Serializable) imageUrlList);
        intent.putExtra(ARG_POSITION, position);
        context.startActivity(intent);
        // overridePendingTransition is an Activity method, so the entry animation is applied only
        // when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.photo_in, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_myphotos);
        // Measured first so screenWidthForPortrait matches the current display before any page
        // loads.
        initScreenInfo();
        Intent intent = getIntent();
        // A missing intent closes the viewer at once, and finish() then returns an empty result
        // because mPhotos is still the empty list.
        if (intent == null) {
            finish();
        } else {
            // The extra must be present, because this list is handed straight to setData below and
            // becomes the working list that deletes modify.
            mPhotos = (List<Image>) intent.getSerializableExtra(ARG_PHOTOS);
            mCurrentPosition = intent.getIntExtra(ARG_POSITION, 0);
            findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through finish() means the back arrow also returns the remaining
                    // paths.
                    finish();
                }
            });
            titlebar = findViewById(R.id.title_bar_fl);
            mMiddleTv = (TextView) findViewById(R.id.middle_tv);
            delButton = (ImageView) findViewById(R.id.del_iv);
            // 删除按钮:点击后,从数据源中删除当前页面对应的数据,并将剩下的数据显示在当前页面中
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 当前为最后一页且不止一张时,弹框确认删除
                    if (mCurrentPosition == mAdapter.getCount() - 1 && mAdapter.getCount() > 1) {
                        //判断是否显示了 弹框
                        if (dialog == null || !dialog.isShowing()) {
                            //实例化 弹框
                            dialog = new ConfirmDialog(SinglePhotoFolder.this, "要删除这张照片吗?");
                            //确定按钮 点击事件
                            dialog.setPositiveBtn("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //去除数据中指定位置的数据
                                    mPhotos.remove(mCurrentPosition);
                                    // Removing the last page would leave the index one past the
                                    // end, so it steps back. For example, with 3 photos on index 2
                                    // it becomes 1 and the counter reads "2/2".
                                    mCurrentPosition = mCurrentPosition - 1;
                                    // setData copies the shortened mPhotos into the adapter's own
                                    // list and notifies the pager itself. The notify call below
                                    // rebuilds the pages again after the counter text is set.
                                    mAdapter.setData(mPhotos);
                                    mMiddleTv.setText((mCurrentPosition + 1) + "/" + mAdapter.getCount());
                                    mAdapter.notifyDataSetChanged();
                                    //隐藏 弹框
                                    dialog.dismiss();
                                }
                            });
                            //取消按钮
                            dialog.setNegativeBtn("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Not cancelable, so it closes only through its two buttons.
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        // 不是最后一页且不止一张时,弹框确认删除
                    } else if (mAdapter.getCount() > 1) {
                        if (dialog == null || !dialog.isShowing()) {
                            //实例化弹框
                            dialog = new ConfirmDialog(SinglePhotoFolder.this, "要删除这张照片吗?");
                            //弹框 确认 按钮
                            dialog.setPositiveBtn("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 删除当前位置的数据
                                    mPhotos.remove(mCurrentPosition);
                                    // Here the index stays the same, because the photo after the
                                    // removed one moves into it. For example, 3 photos on index 0
                                    // leave index 0 showing the former second photo, with the
                                    // counter at "1/2".
                                    mAdapter.setData(mPhotos);
                                    mMiddleTv.setText((mCurrentPosition + 1) + "/" + mAdapter.getCount());
                                    mAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            //弹框 取消按钮
                            dialog.setNegativeBtn("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        // 只剩一张时直接删除并关闭页面
                        mPhotos.remove(mCurrentPosition);
                        // No confirmation is asked; mPhotos is now empty, so finish() returns an
                        // empty select_result list.
                        finish();


                    }
                }
            });


            mMultiPhotoMpvp = (MultiPhotoViewPager) findViewById(R.id.multi_photo_mpvp);
            mAdapter = new DraweePagerAdapter();
            mAdapter.setData(mPhotos);
            mMultiPhotoMpvp.setAdapter(mAdapter);
            // The counter is set by hand on the next line because the page listener is only
            // registered afterwards.
            mMultiPhotoMpvp.setCurrentItem(mCurrentPosition);
            mMiddleTv.setText((mCurrentPosition + 1) + "/" + mAdapter.getCount());
            mMultiPhotoMpvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based: position 0 of 5 shows "1/5". Storing the position
                    // here lets the delete handler remove the page being viewed.
                    mMiddleTv.setText((position + 1) + "/" + mAdapter.getCount());
                    mCurrentPosition = position;
                    // Changing page hides a visible title bar. It slides up by 40dp over 500ms and
                    // is set GONE only when the slide ends, so it still reads VISIBLE until then.
                    if (titlebar.getVisibility() == View.VISIBLE) {
                        ValueAnimator myAnim = ObjectAnimator.ofFloat(
                                titlebar, "translationY", 0, -DensityUtil
                                        .dip2px(40));
                        myAnim.setDuration(500);
                        myAnim.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(
                                    Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                titlebar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }
                        });
                        myAnim.start();
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
        // instantiateItem passes this to the image loader, so it has to be assigned before the
        // pager creates its first page.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_big) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img_big)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img_big) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
    }

    private DisplayImageOptions options;

    /**
     * 加载本地图片
     *
     * @param singlePhotoPdv
     * @param localPath
     * @param url
     */
    private void loadLocalPhoto(final PhotoDraweeView singlePhotoPdv, String localPath, final String url) {
        // Decodes the local file with EXIF auto-rotation and shows a local thumbnail first. It
        // downscales to a square of screenWidthForPortrait per side, e.g. 1080x1080 on a 1080x1920
        // screen.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(FileUtils.getLocalFileUri(localPath))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(screenWidthForPortrait, screenWidthForPortrait))
                .build();

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setImageRequest(request);
        // Passing the view's current controller lets Fresco reuse it rather than build a fresh
        // one.
        controller.setOldController(singlePhotoPdv.getController());
        controller.setControllerListener(new BaseControllerListener() {
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // imageInfo can be null here; only a real result passes its decoded width and
                // height on to the view.
                if (imageInfo == null) {
                    return;
                }
                singlePhotoPdv.update(imageInfo.getWidth(), imageInfo.getHeight());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // A failed local load falls back to fetching url through loadPhoto, which has no
                // further fallback.
                loadPhoto(singlePhotoPdv, url);
            }
        });
        singlePhotoPdv.setController(controller.build());
    }

    /**
     * 加载网络图片
     *
     * @param singlePhotoPdv
     * @param url
     */
    private void loadPhoto(final PhotoDraweeView singlePhotoPdv, String url) {
        // Builds a controller straight from the parsed url and reuses the old controller. It
        // reports the final size the same way as loadLocalPhoto, with no failure handling.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse(url));
        controller.setOldController(singlePhotoPdv.getController());
        controller.setControllerListener(new BaseControllerListener() {
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo == null) {
                    return;
                }
                singlePhotoPdv.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        singlePhotoPdv.setController(controller.build());
    }

    /**
     * Pager adapter over its own copy of the image list. Each page is an inflated item_imageview
     * whose root view serves as the page key, which is why isViewFromObject compares identity and
     * destroyItem removes that same view.
     */
    public class DraweePagerAdapter extends PagerAdapter {

        private List<Image> dataList = new ArrayList<Image>();

        /**
         * How many upcoming getItemPosition calls should still answer POSITION_NONE; reset to the
         * item count on every notify.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // The counter must be set before super, because super makes the pager ask
            // getItemPosition about each live page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create the page instead of keeping a
            // view bound to old data. The default answer keeps existing pages, so without this a
            // deleted photo could stay on screen; once the counter reaches 0 the default applies
            // again.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public void setData(List<Image> paths) {
            // Clears and then copies, so later changes to the caller's list reach the pager only
            // when setData runs again.
            this.dataList.clear();
            this.dataList.addAll(paths);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {

            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // position comes from the pager and must be below getCount().
            final Image imageData = dataList.get(position);
            // Inflated with a null parent; the page size is supplied in addView below.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_imageview, null);
            final PhotoView image = (PhotoView) view.findViewById(R.id.image);
            final ProgressBar loadingImg = (ProgressBar) view.findViewById(R.id.loading_img);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relayout);
            loadingImg.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imageData.getLocalPath(), image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            loadingImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            loadingImg.setVisibility(View.GONE);
                        }
                    });
            image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap toggles the title bar. When GONE, it becomes VISIBLE at the start of a
                    // 500ms slide from -40dp to 0; otherwise it slides up to -40dp and turns GONE
                    // at the end.
                    if (titlebar.getVisibility() == View.GONE) {
                        ValueAnimator myAnim = ObjectAnimator.ofFloat(
                                titlebar, "translationY", -DensityUtil
                                        .dip2px(40), 0);
                        myAnim.setDuration(500);
                        myAnim.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                                titlebar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(
                                    Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                        myAnim.start();
                    } else {
                        ValueAnimator myAnim = ObjectAnimator.ofFloat(
                                titlebar, "translationY", 0, -DensityUtil
                                        .dip2px(40));
                        myAnim.setDuration(500);
                        myAnim.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(
                                    Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                titlebar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });
                        myAnim.start();
                    }
                }
            });

            // An addView failure is only printed, and the view is still returned as the page key.
            try {
                viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * 关闭当前页面并传递剩余图片的路径
     */
    @Override
    public void finish() {
        // Builds the result for the caller: the local path of each photo left in mPhotos, in
        // order, under "select_result" with RESULT_OK. It runs for the back arrow, the last delete
        // and a missing intent.
        Intent data = new Intent();
        for (int i = 0; i < mPhotos.size(); i++) {
            resultList.add(mPhotos.get(i).getLocalPath());
        }
        data.putStringArrayListExtra("select_result", resultList);

        setResult(RESULT_OK, data);
        super.finish();
        // The exit animation is set right after super.finish() so it replaces the default close
        // transition.
        overridePendingTransition(0, R.anim.photo_out);
    }

    private void initScreenInfo() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Takes the shorter side, so the value is the same in either orientation: 1080x1920 and
        // 1920x1080 both give 1080.
        if (metric.heightPixels >= metric.widthPixels) {
            screenWidthForPortrait = metric.widthPixels;
        } else {
            screenWidthForPortrait = metric.heightPixels;
        }
    }

}
