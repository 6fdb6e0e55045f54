/*
 * Screen for picking up to four local photos and showing them in a grid of square tiles sized for
 * five columns. mSelectImagePathList holds the chosen paths and, while fewer than four are chosen,
 * a trailing ADD_ICON_TAG entry. The adapter draws that entry as an add tile that opens the
 * multi-image picker; real paths open a full-screen viewer. Both are started with request code 2,
 * and onActivityResult replaces the list with "select_result", re-appends the placeholder when
 * under four, and hands the list back to the adapter.
 */
package com.evvarix.jldd.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.asm.photo.lib.multiimagepicker.MultiImagePickerActivity;
import com.asm.photo.lib.viewer.Image;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.utils.Methods;
import com.evvarix.jldd.view.InnerGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellCarsActivity extends BaseActivity {

    /**
     * Placeholder entry kept in the path list; the adapter draws it as the add tile and viewImage
     * filters it out.
     */
    private static final String ADD_ICON_TAG = "add_icon";

    private BaseActivity mContext;

    private Button rightBtn;
    private LinearLayout back;
    private TextView title;

    /**
     * 图片选择结果
     */
    private ArrayList<String> mSelectImagePathList = new ArrayList<String>();

    private FeedPublishImageAdapter mAdapter;

    private InnerGridView mFeedImageArea; // 显示要发布的图片列表

    /**
     * Tracks whether the placeholder is currently in the list; it is written but not read in the
     * code shown.
     */
    private boolean isAddIconShow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before any grid tile, which is a SimpleDraweeView, gets inflated.
        Fresco.initialize(this);
        setTranslucentStatus();
        setContentView(R.layout.acti_sell_cars);
        mContext = this;
        initView();
        isAddIconShow = true;
        // The list starts with only the placeholder, so the grid first shows a single add tile.
        mSelectImagePathList.add(ADD_ICON_TAG);
        initGridLayout();
    }

    private void initView() {
        rightBtn = (Button) findViewById(R.id.title_btn2);
        title = (TextView) findViewById(R.id.title_name);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        title.setText(R.string.sell_cars);
        rightBtn.setText(R.string.submit);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mFeedImageArea = (InnerGridView) findViewById(R.id.publish_image_area);

    }

    void initGridLayout() {
        mAdapter = new FeedPublishImageAdapter(mContext);
        mFeedImageArea.setAdapter(mAdapter);
        // With the margins given, the sides take 30dp and the four gaps 40dp; if dip2px gives 90
        // and 120 px on a 1080 px screen, each tile is (1080 - 90 - 120) / 5 = 174 px.
        int size =caculateImageSize(5, 15, 10);
        // Must run before the first getView, because tile layout params are only set when a view
        // is inflated.
        mAdapter.setItemSize(size,size);

        mAdapter.setDataAndNotify(mSelectImagePathList);
    }

    void pickImage() {
        Intent intent = new Intent(mContext, MultiImagePickerActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 4);
        intent.putExtra("select_count_mode", 1);
        if (mSelectImagePathList != null && mSelectImagePathList.size() > 0) {
            // pickImage is only reached from the add tile, which is always the last entry. A copy
            // without that placeholder is preselected, so a cancelled pick keeps the add tile.
            ArrayList<String> chosen = new ArrayList<String>(mSelectImagePathList);
            chosen.remove(chosen.size() - 1);


            intent.putExtra("default_list", chosen);
        }
        // The viewer below also uses request code 2, so a RESULT_OK from it goes through the same
        // branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    void viewImage(List<String> imageUrlList, int position) {


        List<Image> photos = new ArrayList<Image>();

        // Grid positions still match the filtered list, because the placeholder is only ever the
        // last entry.
        for (int i = 0; i < imageUrlList.size(); i++) {
            if (!ADD_ICON_TAG.equalsIgnoreCase(imageUrlList.get(i))) {
                Image img = new Image();
                img.setLocalPath(imageUrlList.get(i));
                photos.add(img);
            }
        }

        Intent intent = new Intent(mContext, SinglePhotoFolder.class);
        intent.putExtra("photos", (Serializable) photos);
        intent.putExtra("position", position);
        startActivityForResult(intent, 2);

        // 设置动画效果
        if (mContext instanceof Activity) {

            mContext.overridePendingTransition(R.anim.photo_in,
                    0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("   result   resoved  ....");
        if (requestCode == 2) {
            System.out.println("   result   resoved  ....          1111");
            if (resultCode == RESULT_OK) {
                System.out.println("   result   resoved  ....          2222");
                // The returned list replaces the old one outright, so paths left out of the new
                // selection disappear from the grid.
                mSelectImagePathList = data.getStringArrayListExtra("select_result");
                System.out.println("   result   resoved  ....          2222" + mSelectImagePathList);
                if (mSelectImagePathList != null && mSelectImagePathList.size() > 0) {

                }


                // Four or more paths leave no add tile; for example, three paths become four
                // entries, three images plus the add tile.
                if (mSelectImagePathList != null && mSelectImagePathList.size() >= 4) {
                    isAddIconShow = false;
                } else {
                    mSelectImagePathList.add(ADD_ICON_TAG);
                    isAddIconShow = true;
                }

                mAdapter.setDataAndNotify(mSelectImagePathList);
            }
        }
    }

    /**
     * 获取计算后的图片大小
     *
     * @param columnCount  列数
     * @param sidesMargin  边缘dip间隙
     * @param columnMargin 图片之间dip间隙
     */
    int caculateImageSize(int columnCount, int sidesMargin, int columnMargin) {
        int sidesMarginByPx = Methods.dip2px(mContext, sidesMargin * 2);
        int gapByPx = Methods.dip2px(mContext, (columnCount - 1) * columnMargin);
        return (ConstantsSys.screenWidth - sidesMarginByPx - gapByPx) / columnCount;
    }

    /**
     * 要发布的图片列表Adapter
     */
    class FeedPublishImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mImageUrlList;

        private int mItemHeight;
        private int mItemWidth;

        public FeedPublishImageAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Positive values are stored as pixel sizes; a non-positive value other than the two
         * layout constants leaves the field unchanged, at 0 if never set.
         */
        public void setItemSize(int width, int height) {
            if (width == AbsListView.LayoutParams.MATCH_PARENT) {
                mItemWidth = AbsListView.LayoutParams.WRAP_CONTENT;
            } else if (width == AbsListView.LayoutParams.WRAP_CONTENT) {
                mItemWidth = AbsListView.LayoutParams.MATCH_PARENT;
            } else if (width > 0) {
                mItemWidth = width;
            }

            if (height == AbsListView.LayoutParams.MATCH_PARENT) {
                mItemHeight = AbsListView.LayoutParams.WRAP_CONTENT;
            } else if (height == AbsListView.LayoutParams.WRAP_CONTENT) {
                mItemHeight = AbsListView.LayoutParams.MATCH_PARENT;
            } else if (height > 0) {
                mItemHeight = height;
            }
        }

        @Override
        public int getCount() {
            // With no list set yet the grid is empty.
            return mImageUrlList == null ? 0 : mImageUrlList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            SimpleDraweeView feedImageView;
            // Recycled views keep the size they got when first inflated, so later setItemSize
            // calls do not resize them.
            if (convertView == null) {
                feedImageView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.item_simpledraweeview, null);
                feedImageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemHeight));
            } else {
                feedImageView = (SimpleDraweeView) convertView;
            }

            // The click listener is set again on every bind, since a recycled view may switch
            // between the add tile and a photo.
            if (mImageUrlList.get(position).equals(ADD_ICON_TAG)) {
                feedImageView.setImageURI(Methods.getDrawableResourceUri(R.drawable.feed_publish_add_image));
                feedImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage();
                    }
                });
            } else {
                // Decoding is resized to the tile size, so a large photo is not loaded at full
                // resolution for a small cell; the old controller is passed in so the view can
                // reuse it.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Methods.getLocalFileUri(mImageUrlList.get(position)))
                        .setAutoRotateEnabled(true) // 如果图片是侧着，可以自动旋转
                        .setLocalThumbnailPreviewsEnabled(true) // 本地图片先显示缩略图预览
                        .setResizeOptions(new ResizeOptions(mItemWidth, mItemHeight)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request).setOldController(feedImageView.getController()).build();
                feedImageView.setController(controller);
                feedImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full list, placeholder included, is passed; viewImage drops the
                        // placeholder before building the photo list.
                        viewImage(mImageUrlList, position);
                    }
                });
            }

            return feedImageView;
        }

        public void setDataAndNotify(ArrayList<String> urlList) {
            // The adapter keeps the caller's list itself, so the activity field and the adapter
            // share one list until the next replacement.
            mImageUrlList = urlList;
            notifyDataSetChanged();
        }
    }

}
