/*
 * Renders one news article as a scrolling list in which every row inflates the same item_common
 * layout and shows just one section. The rows are the article's content blocks from dataCollect,
 * then its related-news entries from aboutListItem. The constructor and setData copy both lists
 * out of a NewsTextBean, and setADBeans supplies an optional ad drawn under the last content row.
 * getView chooses the section from each block's toolNum and hides every other section, because
 * recycled views keep whatever the previous row showed. Image loads that fail are remembered in
 * failedPositions, so that tapping such an image retries the load instead of opening the image
 * viewer.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.DetailActivity;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.beans.ADDataBeans;
import com.evvarix.jldd.beans.ADExpandBeans;
import com.evvarix.jldd.beans.NewsAboutDataBeans;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情图文模式Adapter
 */
public class CommonAdapter extends BaseAdapter {
    /**
     * The same object as context, cast to CommonActivity; the constructor throws
     * ClassCastException if it receives any other Activity subclass.
     */
    private CommonActivity activity;
    private Context context;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private boolean isNight;
    private SharedPreferences nightSharedPreferences;

    /**
     * Read count supplied by the caller; when it is 0, getView fills it from the article model the
     * first time it draws the source row.
     */
    private int clicks = 0;
    /**
     * Screen width in pixels, captured once in the constructor; inline images and the ad are
     * scaled to this width minus 30 pixels.
     */
    private int screenWidth = 0;
    /**
     * Shared scratch value that is recomputed right before each use, so no row depends on the
     * value another row left behind.
     */
    private float imageviewScale = 1;
    /**
     * Together with columnTypeID, this is only forwarded in the extras when a related-news row is
     * tapped.
     */
    private int columnID;
    private int columnTypeID;

    /**
     * When null, getCount returns 0 and getView fills no content into the views.
     */
    private NewsTextBean mNewsTextBean;
    /**
     * Stays null until setADBeans is called, and while it is null the ad section is hidden on
     * every row.
     */
    private ADDataBeans mADDataBeans;
    /**
     * Positions whose inline image failed to load; each failed attempt appends, so a position can
     * appear more than once.
     */
    private List<Integer> failedPositions = new ArrayList<Integer>();
    /**
     * Own copies of the bean's lists, so that clearing them in setData leaves the bean's lists
     * untouched.
     */
    private List<NewsGetDataCollect> dataCollect = new ArrayList<NewsGetDataCollect>();
    private List<NewsAboutDataBeans> aboutListItem = new ArrayList<NewsAboutDataBeans>();

    /**
     * 
     * @param activity
     * @param mNewsTextBean
     * @param mImageLoader
     * @param options
     *            显示图片的参数
     * @param clicks
     *            点击量
     * @param columnID
     * @param columnTypeID
     */
    public CommonAdapter(Activity activity, NewsTextBean mNewsTextBean,
            ImageLoader mImageLoader, DisplayImageOptions options,
            int clicks, int columnID, int columnTypeID) {
        // The view fields are not filled in here; all drawing happens lazily in getView.
        this.context = activity;
        this.mNewsTextBean = mNewsTextBean;
        this.mImageLoader = mImageLoader;
        this.options = options;
        this.clicks = clicks;
        this.columnID = columnID;
        this.columnTypeID = columnTypeID;
        this.activity = (CommonActivity) activity;

        // Each level of the bean is null-checked, and a missing level simply leaves the matching
        // list empty.
        if (mNewsTextBean != null && mNewsTextBean.getData() != null) {
            if (mNewsTextBean.getData().getModel() != null
                    && mNewsTextBean.getData().getModel().getDataCollect() != null) {
                dataCollect.addAll(mNewsTextBean.getData().getModel()
                        .getDataCollect());
            }

            if (mNewsTextBean.getData().getAboutListItem() != null) {
                aboutListItem.addAll(mNewsTextBean.getData()
                        .getAboutListItem());
            }
        }

        /** 获取夜间模式和正常模式 */
        nightSharedPreferences = context.getSharedPreferences(
                "usersetnight", Context.MODE_PRIVATE);
        // The night flag defaults to false, so the light theme applies until the user's setting
        // has been stored.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            // The theme is applied to the host activity's context, which inflation in getView then
            // uses for row styling.
            context.setTheme(R.style.NightMode);
        } else {
            context.setTheme(R.style.LightMode);
        }

        screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
    }

    @Override
    public int getCount() {
        // The ternary covers the whole sum: for example, 5 content blocks plus 3 related items
        // give 8 rows, while a null bean gives 0.
        return mNewsTextBean == null ? 0 : dataCollect.size()
                + aboutListItem.size();
    }

    /**
     * A null argument is ignored and the old rows stay. The method does not notify observers, so
     * the caller has to call notifyDataSetChanged for the list to redraw.
     */
    public void setData(NewsTextBean mNewsTextBean) {
        if (mNewsTextBean != null) {
            // Both lists are cleared before refilling, so entries missing from the new bean do not
            // linger from the old one.
            dataCollect.clear();
            aboutListItem.clear();

            this.mNewsTextBean = mNewsTextBean;
            if (mNewsTextBean.getData() != null) {
                if (mNewsTextBean.getData().getModel() != null
                        && mNewsTextBean.getData().getModel().getDataCollect() != null) {
                    dataCollect.addAll(mNewsTextBean.getData().getModel()
                            .getDataCollect());
                }
                if (mNewsTextBean.getData().getAboutListItem() != null) {
                    aboutListItem.addAll(mNewsTextBean.getData().getAboutListItem());
                }
            }
        }
    }

    /**
     * Only stores the ad; it appears the next time the last content row is drawn, so the caller
     * has to refresh the list.
     */
    public void setADBeans(ADDataBeans mADDataBeans) {
        this.mADDataBeans = mADDataBeans;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a data object, so callers cannot fetch row data
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated only when the list has no view to recycle; the child lookups are
        // cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_common, parent, false);
            mHolder.textTitle = (TextView) convertView
                    .findViewById(R.id.detail_title);// 标题
            mHolder.top_image = (ImageView) convertView
                    .findViewById(R.id.top_image);// 顶部图

            mHolder.top_empty_tv = (TextView) convertView
                    .findViewById(R.id.top_empty_tv);// 顶部空白
            mHolder.bottom_empty_tv = (TextView) convertView
                    .findViewById(R.id.bottom_empty_tv);// 底部空白

            // 文章来源
            mHolder.source_layout = (LinearLayout) convertView
                    .findViewById(R.id.source_layout);
            mHolder.news_source = (TextView) convertView
                    .findViewById(R.id.news_source);
            mHolder.news_date = (TextView) convertView
                    .findViewById(R.id.news_date);
            mHolder.news_typed = (TextView) convertView
                    .findViewById(R.id.news_typed);
            mHolder.news_comments = (TextView) convertView
                    .findViewById(R.id.news_comments);
            // 文章与图片
            mHolder.layout_image = (LinearLayout) convertView
                    .findViewById(R.id.layout_image); // 图片父View
            mHolder.detail_image = (ImageView) convertView
                    .findViewById(R.id.detail_image);// 新闻图片
            mHolder.caption = (TextView) convertView.findViewById(R.id.caption);// 新闻图片下方标题说明
            mHolder.detail_content = (TextView) convertView
                    .findViewById(R.id.detail_content);// 内容（文本）TextView

            // 摘要
            mHolder.abstract_layout = (RelativeLayout) convertView
                    .findViewById(R.id.abstract_layout);
            mHolder.abstract_introLabel = (TextView) convertView
                    .findViewById(R.id.abstract_introLabel);
            mHolder.abstract_introMain_right = (TextView) convertView
                    .findViewById(R.id.abstract_introMain_right);
            // 小标题
            mHolder.detail_pTitle = (TextView) convertView
                    .findViewById(R.id.detail_pTitle);

            // 内容分页广告ImageView
            mHolder.layout_ad = (LinearLayout) convertView
                    .findViewById(R.id.ad_layout); // 图片父View
            mHolder.content_AD = (ImageView) convertView
                    .findViewById(R.id.content_AD);
            // 相关新闻
            mHolder.layout_about_news = (LinearLayout) convertView
                    .findViewById(R.id.layout_about_news);
            mHolder.about_layout = (LinearLayout) convertView
                    .findViewById(R.id.about_layout);
            mHolder.about_news_title = (TextView) convertView
                    .findViewById(R.id.about_news_title);
            mHolder.about_news_time = (TextView) convertView
                    .findViewById(R.id.about_news_time);

            convertView.setTag(mHolder);
        } else {
            // A recycled view still carries the visibility, text and listeners of whatever row it
            // showed before, which is why every branch below resets each section.
            mHolder = (ViewHolder) convertView.getTag();
        }

        if (mNewsTextBean != null) {
            // 第一行空格，最后一行空格
            if (position == 0) {
                mHolder.top_empty_tv.setVisibility(View.VISIBLE);
            } else {
                mHolder.top_empty_tv.setVisibility(View.GONE);
            }

            // The bottom spacer goes on the last row overall; with 5 content blocks and 3 related
            // items that is position 7.
            if (position == (dataCollect.size() + aboutListItem.size()) - 1) {
                mHolder.bottom_empty_tv.setVisibility(View.VISIBLE);
            } else {
                mHolder.bottom_empty_tv.setVisibility(View.GONE);
            }

            // Content blocks come first. A toolNum with no branch here changes nothing, so the
            // recycled view keeps the sections of its previous row.
            if (position < dataCollect.size()) {
                // 标题
                if (1 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);
                    mHolder.detail_content.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.VISIBLE);
                    mHolder.textTitle.setText(dataCollect.get(position)
                            .getContentTitle());
                }
                // 文章来源
                else if (2 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);
                    mHolder.detail_content.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.VISIBLE);

                    // 显示特殊标示
                    int featureID = mNewsTextBean.getData().getModel()
                            .getFeatureID();
                    if (8 == featureID) {
                        mHolder.news_typed.setVisibility(View.VISIBLE);
                        mHolder.news_typed
                                .setBackgroundResource(R.drawable.special_border_green_bg);
                        mHolder.news_typed.setTextColor(activity.getResources()
                                .getColorStateList(R.color.green_color));
                        mHolder.news_typed.setText("独家");
                    } else if (16 == featureID) {
                        mHolder.news_typed.setVisibility(View.VISIBLE);
                        mHolder.news_typed
                                .setBackgroundResource(R.drawable.special_border_red_bg);
                        mHolder.news_typed.setTextColor(activity.getResources()
                                .getColorStateList(R.color.red_color));
                        mHolder.news_typed.setText("热点");
                    } else if (32 == featureID) {
                        mHolder.news_typed.setVisibility(View.VISIBLE);
                        mHolder.news_typed
                                .setBackgroundResource(R.drawable.special_border_red_bg);
                        mHolder.news_typed.setTextColor(activity.getResources()
                                .getColorStateList(R.color.red_color));
                        mHolder.news_typed.setText("推荐");
                    } else {
                        mHolder.news_typed.setVisibility(View.GONE);
                    }

                    // 新闻来源
                    mHolder.news_source.setText(dataCollect.get(position)
                            .getSource());
                    // 日期
                    mHolder.news_date.setText(dataCollect.get(position)
                            .getRelease());

                    // 阅读数目
                    if (clicks == 0) {
                        clicks = mNewsTextBean.getData().getModel().getClicks();
                    }

                    String myClicks = "";
                    // Counts of 10000 and above show as ten-thousands with one truncated decimal:
                    // 123456 gives 12 and then 3456/1000 = 3, so the label is "12.3万". Smaller
                    // counts print as plain integers.
                    if (clicks >= 10000) {
                        int myriad = clicks / 10000;
                        myClicks = myriad
                                + "."
                                + ((clicks % 10000) / 1000)
                                + "万";
                    } else {
                        myClicks = clicks + "";
                    }
                    mHolder.news_comments.setText(myClicks + " 阅");
                }
                // 图片
                else if (4 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.GONE);
                    mHolder.detail_content.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);

                    // 获取第一张图片（顶部图片）
                    if (position == 0) {
                        if (dataCollect.get(position).getImgName() != null) {
                            mHolder.top_image.setVisibility(View.VISIBLE);

                            mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
                                    + dataCollect.get(position).getImgName(),
                                    mHolder.top_image, options,
                                    new SimpleImageLoadingListener() {
                                        // A failed top image is not recorded in failedPositions,
                                        // so tapping it cannot retry the load.
                                        @Override
                                        public void onLoadingFailed(
                                                String imageUri, View view,
                                                FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(
                                                String imageUri, View view,
                                                Bitmap loadedImage) {
                                            ((ImageView) view)
                                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        }
                                    });
                        } else {
                            mHolder.top_image.setVisibility(View.GONE);
                        }
                    }
                    // 获取其他图片
                    else {
                        mHolder.layout_image.setVisibility(View.VISIBLE);

                        // 图片说明
                        if (dataCollect.get(position).getImgDesc() != null
                                && !dataCollect.get(position).getImgDesc()
                                        .equals("")) {
                            mHolder.caption.setVisibility(View.VISIBLE);
                            mHolder.caption.setText(dataCollect.get(position)
                                    .getImgDesc());
                        } else {
                            mHolder.caption.setVisibility(View.GONE);
                        }

                        // A missing width falls back to 660 and a missing height to 450, so
                        // imageWidth is never 0 and the block below always runs.
                        int imageWidth = dataCollect.get(position).getWidth() == 0 ? 660
                                : dataCollect.get(position).getWidth();
                        int scaleweith = 0;
                        if (imageWidth != 0) {
                            scaleweith = screenWidth - 30;
                            // Example: with screenWidth 690 the target is 660; a 330x200 image
                            // gives a scale of 2.0, so the view is sized 660 wide by 400 high.
                            imageviewScale = (float) scaleweith / imageWidth;

                            ViewGroup.LayoutParams param = mHolder.detail_image
                                    .getLayoutParams();
                            int imageHeight = dataCollect.get(position).getHeight() == 0 ? 450
                                    : dataCollect.get(position).getHeight();
                            param.height = (int) (imageviewScale * imageHeight);

                            int imageWidth1 = dataCollect.get(position).getWidth() == 0 ? 660
                                    : dataCollect.get(position).getWidth();
                            param.width = (int) (imageviewScale * imageWidth1);
                            mHolder.detail_image
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            mHolder.detail_image.setLayoutParams(param);
                        }

                        // The URL is the fixed image base joined with the block's image name.
                        mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
                                + dataCollect.get(position).getImgName(),
                                mHolder.detail_image, options,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingFailed(
                                            String imageUri, View view,
                                            FailReason failReason) {
                                        // The position captured here is the final parameter of
                                        // getView, so the retry check in the click handler matches
                                        // the row rather than the recycled view.
                                        failedPositions.add(position);
                                    }

                                    @Override
                                    public void onLoadingComplete(
                                            String imageUri, View view,
                                            Bitmap loadedImage) {
                                        ((ImageView) view)
                                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    }
                                });
                        // A new listener replaces the previous one each time the row is drawn, so
                        // a recycled view always acts for its current position.
                        mHolder.detail_image
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // This is the bare image name, without the base URL, and
                                        // it is what the viewer receives as ImageUrl.
                                        final String ImageUrl = dataCollect
                                                .get(position).getImgName();
                                        int i = 0;
                                        // 加载失败的图片点击后重新加载
                                        for (i = 0; i < failedPositions.size(); i++) {
                                            if (position == failedPositions
                                                    .get(i)) {
                                                failedPositions.remove(i);
                                                mImageLoader
                                                        .displayImage(
                                                                URLConstant.IMAGE_BASE_URL
                                                                        + ImageUrl,
                                                                (ImageView) v,
                                                                options,
                                                                new SimpleImageLoadingListener() {
                                                                    @Override
                                                                    public void onLoadingFailed(
                                                                            String imageUri,
                                                                            View view,
                                                                            FailReason failReason) {
                                                                        failedPositions
                                                                                .add(position);
                                                                    }

                                                                    @Override
                                                                    public void onLoadingComplete(
                                                                            String imageUri,
                                                                            View view,
                                                                            Bitmap loadedImage) {
                                                                    }
                                                                });
                                                return;
                                            }
                                        }

                                        // The viewer gets every toolNum 4 block in article order,
                                        // including a top image at position 0.
                                        List<NewsGetDataCollect> detailImages = new ArrayList<NewsGetDataCollect>();
                                        for (i = 0; i < dataCollect.size(); i++) {
                                            if (dataCollect.get(i)
                                                    .getToolNum() == 4) {
                                                detailImages
                                                        .add(dataCollect
                                                                .get(i));
                                            }
                                        }

                                        Intent intent = new Intent();
                                        intent.setClass(context,
                                                DetailImageShow.class);

                                        Bundle data = new Bundle();
                                        // The cast holds because the list is built as an ArrayList
                                        // just above, and the bundle requires NewsGetDataCollect
                                        // to be Parcelable.
                                        data.putParcelableArrayList(
                                                "detailImages",
                                                (ArrayList<NewsGetDataCollect>) detailImages);
                                        data.putString("ImageUrl",
                                                ImageUrl);
                                        intent.putExtra("data", data);
                                        context.startActivity(intent);
                                    }
                                });
                    }
                }
                // 文章
                else if (3 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);

                    mHolder.detail_content.setVisibility(View.VISIBLE);

                    // Every single newline is doubled, so line breaks inside a block show as blank
                    // lines between paragraphs.
                    String content = dataCollect.get(position)
                            .getContentText().replaceAll("\n", "\n\n");
                    mHolder.detail_content.setText(content);

                    // The size setting is read from a static field on CommonActivity each time a
                    // row is drawn. Values -1 and 1 give 18sp, 0 gives 16sp and 2 gives 22sp, and
                    // any other value leaves the size the recycled view already had.
                    int textsizenum = CommonActivity.settingtextsize;
                    if (textsizenum == -1
                            || textsizenum == 1) {
                        mHolder.detail_content.setTextSize((float) 18.0);
                    } else if (textsizenum == 0) {
                        mHolder.detail_content.setTextSize((float) 16.0);
                    } else if (textsizenum == 2) {
                        mHolder.detail_content.setTextSize((float) 22.0);
                    }
                }
                // 摘要
                else if (6 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);
                    mHolder.detail_content.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.VISIBLE);

                    String strTemp = dataCollect.get(position).getIntroMain();
                    mHolder.abstract_introLabel.setText((dataCollect
                            .get(position).getIntroLabel().length() != 0) ? dataCollect
                            .get(position).getIntroLabel() : "");

                    // 正文前留出与标签等宽的全角空格
                    String tempEmpty = "";
                    // One full-width space is added per label character, plus one ordinary space
                    // after the last one. For example, a 2-character label gives two full-width
                    // spaces and a space, so the main text begins past the label's width; an empty
                    // label adds no indent.
                    for (int i = 0; i < dataCollect.get(position)
                            .getIntroLabel().length(); i++) {
                        tempEmpty += "　";
                        if (i == dataCollect.get(position).getIntroLabel()
                                .length() - 1) {
                            tempEmpty += " ";
                        }
                    }
                    mHolder.abstract_introMain_right.setText(tempEmpty
                            + strTemp);
                }
                // 小标题
                else if (7 == dataCollect.get(position).getToolNum()) {
                    mHolder.top_image.setVisibility(View.GONE);
                    mHolder.source_layout.setVisibility(View.GONE);
                    mHolder.layout_ad.setVisibility(View.GONE);
                    mHolder.textTitle.setVisibility(View.GONE);
                    mHolder.layout_image.setVisibility(View.GONE);
                    mHolder.detail_content.setVisibility(View.GONE);
                    mHolder.layout_about_news.setVisibility(View.GONE);
                    mHolder.about_layout.setVisibility(View.GONE);
                    mHolder.abstract_layout.setVisibility(View.GONE);
                    mHolder.detail_pTitle.setVisibility(View.VISIBLE);

                    if (dataCollect.get(position) != null
                            && dataCollect.get(position).getpTitle() != null
                            && !(dataCollect.get(position).getpTitle())
                                    .equals("")) {
                        mHolder.detail_pTitle.setVisibility(View.VISIBLE);
                        mHolder.detail_pTitle.setText(dataCollect
                                .get(position).getpTitle());
                    } else {
                        mHolder.detail_pTitle.setVisibility(View.GONE);
                    }
                }
            } else if (position >= dataCollect.size() && aboutListItem.size() > 0) {
            	final int idx = position - dataCollect.size();
            	
                mHolder.top_image.setVisibility(View.GONE);
                mHolder.source_layout.setVisibility(View.GONE);
                mHolder.abstract_layout.setVisibility(View.GONE);
                mHolder.detail_pTitle.setVisibility(View.GONE);
                mHolder.layout_ad.setVisibility(View.GONE);
                mHolder.textTitle.setVisibility(View.GONE);
                mHolder.layout_image.setVisibility(View.GONE);
                mHolder.detail_content.setVisibility(View.GONE);
                
                // The "related news" header appears only on the first related row.
                if (position == dataCollect.size()) {
                    mHolder.layout_about_news.setVisibility(View.VISIBLE);
                } else {
                    mHolder.layout_about_news.setVisibility(View.GONE);
                }
                
                mHolder.about_layout.setVisibility(View.VISIBLE);

                final NewsAboutDataBeans mNewsAboutData = aboutListItem.get(idx);
                mHolder.about_news_title.setText(mNewsAboutData
                        .getListItemTitle());
                mHolder.about_news_time.setText(mNewsAboutData
                        .getLastModified().replace("T", "  "));

                // The listener captures this row's item as a final local, so a recycled view opens
                // the entry it currently shows.
                mHolder.about_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();

                        // The target screen receives the related item's id and title, plus the
                        // current column ids so that it stays in the same column.
                        Bundle data = new Bundle();
                        data.putInt("infoId", mNewsAboutData.getInfoID());
                        data.putInt("column_id", columnID);
                        data.putInt("columnType_id", columnTypeID);
                        data.putString("title",
                                mNewsAboutData.getListItemTitle());
                        intent.putExtra("data", data);

                        // The content scheme picks the screen: 2 opens the photo gallery, 1 opens
                        // another text-and-image article, and anything else opens the generic
                        // detail screen.
                        if (2 == mNewsAboutData.getContentSchemeID()) {
                            intent.setClass(activity,
                                    NewsPhotosActivity.class);
                            activity.startActivity(intent);
                        } else if (1 == mNewsAboutData
                                .getContentSchemeID()) {
                            intent.setClass(activity, CommonActivity.class);
                            activity.startActivity(intent);
                        } else {
                            intent.setClass(activity, DetailActivity.class);
                            activity.startActivity(intent);
                        }
                        // The slide animation runs after the startActivity call it belongs to,
                        // whichever of the three screens was chosen.
                        activity.overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                });
            }

            // The ad section is evaluated for every row after the branches above, so it always has
            // the final say over layout_ad, including on related-news rows.
            if (mADDataBeans == null) {
                mHolder.layout_ad.setVisibility(View.GONE);
            } else {
                // The ad is drawn only on the last content row, and only when the article model
                // allows ads; with no content blocks the index is -1 and no row matches.
                if (position == dataCollect.size() - 1
                        && mNewsTextBean.getData().getModel().isAdAllowed()) {
                    mHolder.layout_ad.setVisibility(View.VISIBLE);

                    // Only the first expand entry is used, both for the image here and for the
                    // link followed on a web click.
                    final ADExpandBeans adExpandBeans = mADDataBeans
                            .getAdExpand().get(0);

                    // A missing width falls back to 260 and a missing height to 140. For example,
                    // with screenWidth 550 the scale is 520/260 = 2, so the ad view becomes 520 by
                    // 280.
                    int imageWidth = adExpandBeans.getWidth() == 0 ? 260
                            : adExpandBeans.getWidth();

                    if (imageWidth != 0) {
                        int scaleweith = screenWidth - 30;
                        imageviewScale = (float) scaleweith / imageWidth;

                        ViewGroup.LayoutParams param = mHolder.content_AD
                                .getLayoutParams();
                        int imageHeight = adExpandBeans.getHeight() == 0 ? 140
                                : adExpandBeans.getHeight();
                        param.height = (int) (imageviewScale * imageHeight);

                        int imageWidth1 = adExpandBeans.getWidth() == 0 ? 260
                                : adExpandBeans.getWidth();
                        param.width = (int) (imageviewScale * imageWidth1);
                        mHolder.content_AD.setLayoutParams(param);
                    }

                    // Ad images use no loading listener, so ad load failures are neither recorded
                    // nor retried.
                    mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL
                            + adExpandBeans.getImgName(),
                            mHolder.content_AD, options);

                    mHolder.content_AD.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scheme 1 opens a native ad page built from the ad's own serialized
                            // content list, scheme 2 opens the link URL in a web screen, and any
                            // other value ignores the tap.
                            if (1 == mADDataBeans.getContentSchemeID()) {
                                Intent intent = new Intent();
                                Bundle data = new Bundle();
                                data.putSerializable(
                                        "collects",
                                        (Serializable) mADDataBeans
                                                .getDataCollect());
                                intent.putExtra("data", data);
                                intent.setClass(context,
                                        ADContentActivity.class);
                                context.startActivity(intent);
                            } else if (2 == mADDataBeans.getContentSchemeID()) {
                                Intent intent = new Intent();
                                intent.setClass(context, ADWebActivity.class);
                                intent.putExtra("adurl",
                                        mADDataBeans
                                                .getAdExpand().get(0)
                                                .getLinkUrl());
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    mHolder.layout_ad.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that scrolling skips the findViewById lookups;
     * getView fills it once and reads it back through the view's tag.
     */
    static class ViewHolder {
        TextView textTitle;
        ImageView top_image;

        TextView top_empty_tv;
        TextView bottom_empty_tv;

        LinearLayout source_layout;
        TextView news_source;
        TextView news_date;
        TextView news_typed;
        TextView news_comments;

        LinearLayout layout_image;
        TextView caption;
        ImageView detail_image;
        TextView detail_content;

        TextView item_abstract;
        RelativeLayout abstract_layout;
        TextView abstract_introLabel;
        TextView abstract_introMain_right;
        TextView abstract_introMain_bottom;

        TextView detail_pTitle;

        LinearLayout layout_ad;
        ImageView content_AD;

        LinearLayout about_layout;
        LinearLayout layout_about_news;
        TextView about_news_title;
        TextView about_news_time;
    }
}
