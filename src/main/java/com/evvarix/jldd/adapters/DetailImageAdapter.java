/*
 * Pages through detail images full screen, one page per DetailImage, with pinch zoom from a
 * PhotoViewAttacher on each page's ImageView. instantiateItem builds a page and loads its image
 * from URLConstant.IMAGE_BASE_URL plus the image name. It also captions the page with its index
 * and description, and destroyItem removes the page again. Tapping a photo calls closeActivity on
 * the owning DetailImageShow.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.beans.DetailImage;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DetailImageAdapter extends PagerAdapter {

    private Context context;
    private DetailImageShow activity;
    private List<DetailImage> detailImages;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    private PhotoViewAttacher mAttacher;


    public DetailImageAdapter(DetailImageShow detailImageShow,
                              List<DetailImage> detailImages, ImageLoader mImageLoader,
                              DisplayImageOptions options) {
        this.context = detailImageShow;
        this.activity = detailImageShow;
        this.detailImages = detailImages;
        this.options = options;
        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages.
        return (detailImages == null || detailImages.size() == 0) ? 0
                : detailImages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page View itself as the key object, so an identity
        // comparison matches each page to its view.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so removing it undoes the addView made in
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(
                 R.layout.item_show_image, null);
        ImageView mImageView = (ImageView) view
                .findViewById(R.id.ImageView);
        mAttacher = new PhotoViewAttacher(mImageView);
        // The field is overwritten each time the pager builds a neighbouring page, so the load
        // callback uses this final local to reach its own page's attacher.
        final PhotoViewAttacher attacher = mAttacher;
        TextView imageContent = (TextView) view
                .findViewById(R.id.tv_image_content);
        StringBuilder imageUrl = new StringBuilder(URLConstant.IMAGE_BASE_URL);
        imageUrl.append(detailImages.get(position).getImgName());
        // Evaluated left to right, so the int addition happens first: position 0 of 5 images gives
        // a caption starting "1/5 ".
        imageContent.setText(position + 1 + "/" + detailImages.size() + " "
                + detailImages.get(position).getImgDesc());
        container.addView(view);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                activity.closeActivity();
            }
        });
        mImageLoader
                .displayImage(imageUrl.toString(), mImageView, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        switch (failReason.getType()) {
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Lets the attacher recompute its scaling for the newly loaded bitmap,
                        // since the attacher was created before the image arrived.
                        attacher.update();
                    }
                });


        return view;
    }


}
