/*
 * Feeds an endlessly looping focus-image carousel of news items and ads, building one page per
 * position from pagerFocusList and sending taps to article, gallery, special-report, ad or login
 * screens. A page position maps onto the list through position % size, and both instantiateItem
 * and its click listener read the list through that mapping when they run. Night mode is read from
 * preferences each time a page is built, and it rebuilds the shared image options before any image
 * is shown. After setDates, notifyDataSetChanged and getItemPosition force existing pages to be
 * rebuilt.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADContentActivity;
import com.evvarix.jldd.activities.ADWebActivity;
import com.evvarix.jldd.activities.NewsActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.SpecialReportsActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.beans.NewsListBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.NewsFragment;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsViewPager extends PagerAdapter {
    /**
     * Holds the caller's list object itself after construction, so setDates appends into that same
     * list.
     */
    private List<NewsListBean> pagerFocusList = new ArrayList<NewsListBean>();
    Context context;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Passed unchanged into every detail-screen Bundle and every click report for this column.
     */
    private int column_id;
    private int columnType_id;
    /**
     * 因为pagerAdapter逻辑上不支持刷新,所以重写getItemPosition;
     */
    private int mChildCount = 0;
    /**
     * Set by casting the constructor's Activity, so it is only valid when the adapter is built
     * from a NewsActivity.
     */
    private NewsActivity activity;
    /**
     * Static, so it is shared by all instances; this class only ever sets it to true, and does so
     * when a tap opens NewsDatailsActivity.
     */
    public static boolean NewsJiaoDian = false;
    /**
     * Re-read from preferences on every instantiateItem, so a theme change takes effect on the
     * next page built.
     */
    private boolean isNight;
    private SharedPreferences nightSharedPreferences;

    /**
     * The context must be a NewsActivity, otherwise the cast below throws ClassCastException.
     */
    public NewsViewPager(Activity context, List<NewsListBean> pagerFocuslists,
                         ImageLoader mImageLoader, DisplayImageOptions options, int column_id, int columnType_id) {
        this.context = context;
        this.pagerFocusList = pagerFocuslists;
        this.mImageLoader = mImageLoader;
        this.options = options;
        this.column_id = column_id;
        this.columnType_id = columnType_id;
        this.activity = (NewsActivity) context;
    }

    @Override
    public int getCount() {
        // With two or more items the pager reports Integer.MAX_VALUE pages so it can be swiped
        // without end; a single item, and also an empty list, reports one page.
        return pagerFocusList.size() > 1 ? Integer.MAX_VALUE : 1;

    }

    /**
     * 向adapter中设置新数据;
     *
     * @param list
     */
    public void setDates(List<NewsListBean> list) {
        // Appends rather than replaces, so calling it twice with the same list duplicates every
        // entry.
        pagerFocusList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 通知数据集改变时,刷新数据
     */
    @Override
    public void notifyDataSetChanged() {
        // Records the page count as the number of getItemPosition calls that answer POSITION_NONE;
        // with two or more items this is Integer.MAX_VALUE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE makes ViewPager destroy the page and call instantiateItem again,
        // which is how the new data reaches pages already on screen. Example: with one item,
        // mChildCount is 1, so the first call answers POSITION_NONE and later calls fall back to
        // the default.
        if (mChildCount > 0) {
            mChildCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity with the
        // view is the match.
        return view.equals(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; the view is attached by container.addView at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.news_viewpager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
        final TextView imageContent = (TextView) view.findViewById(R.id.tv_image_content);
        final TextView focus_marker = (TextView) view.findViewById(R.id.focus_marker);
        final ImageView focusMarkerImage = (ImageView) view.findViewById(R.id.focus_marker_image);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.loading);


        //获取当前是否为夜间模式
        nightSharedPreferences = activity.getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight",false);
        // The theme and placeholder picture must be set before any displayImage call below,
        // because initOptions replaces the options those calls use.
        if(isNight){
            activity.setTheme(R.style.NightMode);
            //设置图片加载导入界面为夜间模式的图片
            initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);
        }else {
            activity.setTheme(R.style.LightMode);
            initOptions(R.drawable.guanggaoyuzhuangti_day580x310);
        }

        // An empty list leaves the page with no image, no title and no click action.
        if (pagerFocusList.size() != 0) {
            //加载图片
            for (int i = 0; i < pagerFocusList.size(); i++) {

                // The pager position is folded onto the list. Example: with 3 items, position 7
                // gives 7 % 3 = 1, the second item. AdID is tested before InfoID here.
                if (pagerFocusList.get(position % pagerFocusList.size()).getAdID() > 0) {

                    NewsListBean mNewsListBean = pagerFocusList.get(position % pagerFocusList.size());
                    String imageUrl = null;
                    if (mNewsListBean.getAdExpand() != null && !mNewsListBean.getAdExpand().isEmpty()) {
                        // Only the first AdExpand entry supplies the image; with none, imageUrl
                        // stays null and the options' empty-URI placeholder is shown.
                        imageUrl = URLConstant.IMAGE_BASE_URL + mNewsListBean.getAdExpand().get(0).getImgName();
                    }
                    //显示图片
                    mImageLoader.displayImage(imageUrl, imageView, options);
                    imageContent.setText(mNewsListBean.getAdTitle());
                    // The badge depends on the first ad link: "/Vote/SubmitApplyInfo" shows an
                    // orange 报名, "/Vote/GalleryVote" shows 投票, any other link or no link shows the
                    // blue 推广.
                    if (mNewsListBean != null && mNewsListBean.getAdExpand() != null && !mNewsListBean.getAdExpand().isEmpty() && mNewsListBean.getAdExpand().get(0) != null && mNewsListBean.getAdExpand().get(0).getLinkUrl() != null) {
                        String url = mNewsListBean.getAdExpand().get(0).getLinkUrl();
                        if (url.indexOf("/Vote/SubmitApplyInfo") != -1) {
                            focus_marker.setBackgroundResource(R.drawable.rectangle_solid_bg_ff6600);
                            focus_marker.setText("报名");
                            focus_marker.setVisibility(View.VISIBLE);

                        } else if (url.indexOf("/Vote/GalleryVote") != -1) {
                            focus_marker.setBackgroundResource(R.drawable.rectangle_solid_bg_00cc99);
                            focus_marker.setText("投票");
                            focus_marker.setVisibility(View.VISIBLE);
                        } else {
                            focus_marker.setBackgroundResource(R.drawable.blue_rectangle_solid_bg);
                            focus_marker.setText("推广");
                            focus_marker.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //轮播图标签(推广)
                        focus_marker.setBackgroundResource(R.drawable.blue_rectangle_solid_bg);
                        focus_marker.setText("推广");
                        focus_marker.setVisibility(View.VISIBLE);
                    }
                    //轮播图小图标（隐藏）
                    focusMarkerImage.setVisibility(View.GONE);

                } else if (pagerFocusList.get(position % pagerFocusList.size()).getInfoID() > 0) {
                    NewsListBean mNewsListBean = pagerFocusList.get(position % pagerFocusList.size());
                    String ImageName = null;
                    // FeatureID 4, 12, 20 and 36 mark special reports and share one badge; 8, 16
                    // and 32 each get their own badge, and any other value hides it.
                    if (4 == mNewsListBean.getFeatureID()
                            || 12 == mNewsListBean.getFeatureID()
                            || 20 == mNewsListBean.getFeatureID()
                            || 36 == mNewsListBean.getFeatureID()) {
                        //专题标签
                        focus_marker.setBackgroundResource(R.drawable.red_rectangle_solid_bg);
                        focus_marker.setText("专题");
                        focus_marker.setVisibility(View.VISIBLE);
                    } else if (8 == mNewsListBean.getFeatureID()) {
                        //独家标签
                        focus_marker.setBackgroundResource(R.drawable.green_rectangle_solid_bg);
                        focus_marker.setText("独家");
                        focus_marker.setVisibility(View.VISIBLE);
                    } else if (16 == mNewsListBean.getFeatureID()) {
                        //热点标签
                        focus_marker.setBackgroundResource(R.drawable.red_rectangle_solid_bg);
                        focus_marker.setText("热点");
                        focus_marker.setVisibility(View.VISIBLE);
                    } else if (32 == mNewsListBean.getFeatureID()) {
                        focus_marker.setBackgroundResource(R.drawable.red_rectangle_solid_bg);
                        focus_marker.setText("推荐");
                        focus_marker.setVisibility(View.VISIBLE);
                    } else {
                        focus_marker.setVisibility(View.GONE);
                    }

                    // Styles 1, 2 and 3 each take the top image of the first ListItemExpand entry;
                    // style 2 adds the gallery icon and style 3 the video icon. For any other
                    // style ImageName stays null.
                    if (1 == mNewsListBean.getListItemStyleID()) {
                        ImageName = mNewsListBean.getListItemExpand().get(0).getTopImage();
                        focusMarkerImage.setVisibility(View.GONE);

                    }
                    //组图高亮小图标
                    if (2 == mNewsListBean.getListItemStyleID()) {
                        ImageName = mNewsListBean.getListItemExpand().get(0).getTopImage();
                        focusMarkerImage.setBackgroundResource(R.drawable.zutu_icon);
                        focusMarkerImage.setVisibility(View.VISIBLE);
                    }
                    //视频高亮小图标
                    if (3 == mNewsListBean.getListItemStyleID()) {
                        ImageName = mNewsListBean.getListItemExpand().get(0).getTopImage();
                        focusMarkerImage.setBackgroundResource(R.drawable.video_icon);
                        focusMarkerImage.setVisibility(View.VISIBLE);
                    }
                    imageContent.setText(mNewsListBean.getListItemTitle());
                    String imageUrl = URLConstant.IMAGE_BASE_URL + ImageName;
                    //显示图片
                    mImageLoader.displayImage(imageUrl, imageView, options);
                }
            }
        }
        // The listener captures the final position and looks the item up again when tapped, so it
        // sees whatever the list holds at click time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pagerFocusList != null && pagerFocusList.size() != 0) {
                    // Unlike the binding above, InfoID is tested before AdID here.
                    if (pagerFocusList.get(position % pagerFocusList.size()).getInfoID() > 0) {
                        NewsListBean mNewsListBean = pagerFocusList.get(position % pagerFocusList.size());

                        // The same four FeatureID values as the badge open SpecialReportsActivity;
                        // this branch skips the slide transition.
                        if (4 == mNewsListBean.getFeatureID()
                                || 12 == mNewsListBean.getFeatureID()
                                || 20 == mNewsListBean.getFeatureID()
                                || 36 == mNewsListBean.getFeatureID()) {
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putInt("infoId", mNewsListBean.getInfoID());
                            data.putInt("column_id", column_id);
                            data.putInt("columnType_id", columnType_id);
                            data.putInt("clicks", mNewsListBean.getClicks());
                            intent.putExtra("data", data);
                            //显示专题
                            intent.setClass(context, SpecialReportsActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Every non-special article gets the same Bundle under "data";
                            // ContentSchemeID then picks the screen.
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putInt("infoId", mNewsListBean.getInfoID());
                            data.putInt("column_id", column_id);
                            data.putInt("columnType_id", columnType_id);
                            data.putInt("clicks", mNewsListBean.getClicks());
                            //数据
                            intent.putExtra("data", data);
                            //进行图集界面和文章界面全部跳转
                            if (2 == mNewsListBean.getContentSchemeID()) {
                                // 图集界面 NewsPhotoArticleActivity，
                                intent.setClass(context, NewsPhotoArticleActivity.class);
                                context.startActivity(intent);
                            } else if (1 == mNewsListBean.getContentSchemeID()) {
                                //详情界面NewsDatailsActivity,（文章）
                                NewsJiaoDian = true;
                                // Scheme 1 and any unlisted scheme both open NewsDatailsActivity
                                // and set the static flag.
                                intent.setClass(context, NewsDatailsActivity.class);
                                context.startActivity(intent);
                            } else {
                                // 全部进入到文章界面
                                NewsJiaoDian = true;
                                intent.setClass(context, NewsDatailsActivity.class);
                                context.startActivity(intent);
                            }
                            // The transition is applied to the parent activity, so activity must
                            // be hosted inside one for getParent() to return non-null.
                            activity.getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        //上报点击数
                        if (NetworkTool.checkNetState(context)) {

                            // Reported only when NetworkTool sees a connection, and only after the
                            // screen has been started.
                            NewsFragment.updateNewsInfoClicks(mNewsListBean.getInfoID(), column_id, columnType_id);
                        }

                    } else if (pagerFocusList.get(position % pagerFocusList.size()).getAdID() > 0) {
                        NewsListBean mNewsListBean = pagerFocusList.get(position % pagerFocusList.size());

                        // Vote links need a logged-in user; both vote branches return, so they
                        // never reach the transition at the bottom.
                        if (mNewsListBean!=null&&mNewsListBean.getAdExpand()!=null&&!mNewsListBean.getAdExpand().isEmpty()&&mNewsListBean.getAdExpand().get(0) != null && mNewsListBean.getAdExpand().get(0).getLinkUrl() != null) {
                            final String url = mNewsListBean.getAdExpand().get(0).getLinkUrl();
                            if (url.indexOf("/Vote/SubmitApplyInfo") != -1) {
                                //判断是否登陆
                                final SharedPreferences nightSharedPreferences = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
                                // An empty stored "userid" counts as not logged in.
                                String accountid = nightSharedPreferences.getString("userid", "");
                                if (accountid.equals("")) {
                                    // 判断是否登录过，弹出确认框
                                    final ConfirmDialog oldloginDialog = new ConfirmDialog(context,
                                            "您还没登录，请先去登录！");
                                    oldloginDialog.setPositiveBtn("去登录",
                                            new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    // Records that login was started from an ad, and
                                                    // which link to return to, before opening newLogin.
                                                    SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
                                                    SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
                                                    SharedPreTools.writeShareAdToLoginURL("AdTologin", "adURL", url);
                                                    Intent logintent = new Intent();
                                                    logintent.setClass(context, newLogin.class);
                                                    context.startActivity(logintent);
                                                    oldloginDialog.dismiss();
                                                }
                                            });
                                    oldloginDialog.setNegativeBtn("取消", new View.OnClickListener() {
                                        public void onClick(View v) {
                                            oldloginDialog.dismiss();
                                        }
                                    });
                                    oldloginDialog.show();
                                    return;
                                } else {
                                    Intent aIntent = new Intent();
                                    aIntent.setClass(context, ADWebActivity.class);
                                    // The user id is appended with '&', which expects the link to
                                    // already carry a query string. Example:
                                    // ".../Vote/GalleryVote?id=5" with user 42 becomes
                                    // ".../Vote/GalleryVote?id=5&RegistUserId=42".
                                    aIntent.putExtra("adurl", mNewsListBean.getAdExpand().get(0).getLinkUrl() + "&RegistUserId=" + accountid);
                                    context.startActivity(aIntent);
                                    return;
                                }
                            } else if (url.indexOf("/Vote/GalleryVote") != -1) {
                                //判断是否登陆
                                final SharedPreferences nightSharedPreferences = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
                                String accountid = nightSharedPreferences.getString("userid", "");
                                if (accountid.equals("")) {
                                    // 判断是否登录过，弹出确认框
                                    final ConfirmDialog oldloginDialog = new ConfirmDialog(context,
                                            "您还没登录，请先去登录！");
                                    oldloginDialog.setPositiveBtn("去登录",
                                            new View.OnClickListener() {
                                                public void onClick(View v) {

                                                    SharedPreTools.writeShareAdToLogin("AdTologin", "login", false);
                                                    SharedPreTools.writeShareAdToLogin("AdTologin", "ad", true);
                                                    SharedPreTools.writeShareAdToLoginURL("AdTologin", "adURL", url);
                                                    Intent logintent = new Intent();
                                                    logintent.setClass(context, newLogin.class);
                                                    context.startActivity(logintent);
                                                    oldloginDialog.dismiss();
                                                }
                                            });
                                    oldloginDialog.setNegativeBtn("取消", new View.OnClickListener() {
                                        public void onClick(View v) {
                                            oldloginDialog.dismiss();
                                        }
                                    });
                                    oldloginDialog.show();
                                    return;

                                } else {
                                    Intent aIntent = new Intent();
                                    aIntent.setClass(context, ADWebActivity.class);
                                    aIntent.putExtra("adurl", mNewsListBean.getAdExpand().get(0).getLinkUrl() + "&RegistUserId=" + accountid);
                                    context.startActivity(aIntent);
                                    return;
                                }
                            }
                        }
                        // Other ad links fall through to ContentSchemeID. A value of 1 opens
                        // ADContentActivity with the item's DataCollect, which must be
                        // Serializable or the cast throws ClassCastException. A value of 2 opens
                        // the raw link in ADWebActivity if the ad has an expand entry. Anything
                        // else does nothing.
                        if (1 == mNewsListBean.getContentSchemeID()) {
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putSerializable("collects", (Serializable) mNewsListBean.getDataCollect());
                            intent.putExtra("data", data);
                            intent.setClass(context, ADContentActivity.class);
                            context.startActivity(intent);

                        } else if (2 == mNewsListBean.getContentSchemeID() && mNewsListBean.getAdExpand() != null && !mNewsListBean.getAdExpand().isEmpty()) {
                            Intent aIntent = new Intent();
                            aIntent.setClass(context, ADWebActivity.class);
                            aIntent.putExtra("adurl", mNewsListBean.getAdExpand().get(0).getLinkUrl());
                            context.startActivity(aIntent);
                        } else {
                            return;
                        }
                        // Reached only after scheme 1 or 2 started an activity; every other case
                        // returned earlier.
                        activity.getParent().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
            }
        });
        // The page must be added to the container here, because destroyItem removes that same
        // view.
        container.addView(view);
        return view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState below ignores whatever it is given, so pages
        // are rebuilt from the list after recreation.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private void initOptions(int defaultPic){
        // One picture serves as loading, empty-URL and failure placeholder. RGB_565 stores 2 bytes
        // per pixel instead of ARGB_8888's 4, which halves bitmap memory but drops alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic)
                .showImageOnFail(defaultPic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
