/*
 * Shows a bottom share sheet for one news item and carries out the action picked from it: share to
 * Wechat or Wechat Moments through ShareSDK, open NewsShareActivity for the third entry, or add or
 * remove a favorite over HTTP. The constructor only stores the news data and anchor views, and
 * creatPopupWindow must be called before anything appears. That call inflates and shows the popup,
 * reads the stored user id, checks which apps are installed and fills the grid through
 * PopupWindowAdapter. A click on a grid icon dismisses the popup and branches on its position.
 * Favorite state is shared with CommonActivity through its static mCollectList1, info_id and
 * columnType_id, and with this class through FId. Share results come back through
 * MyPlatformActionListener, which forwards them to shareHandler so the result toast is shown from
 * the handler's thread.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.BaseActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.CommonActivity;
import com.evvarix.jldd.activities.NewsShareActivity;
import com.evvarix.jldd.beans.Favorite;
import com.evvarix.jldd.beans.FavoriteDelResult;
import com.evvarix.jldd.beans.FavoriteResult;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class PopupWindowCommonNewsShare {
    private Context context;
    private Activity activity;
    private View popupView;
    private PopupWindow popupWindow;
    private View bgView, wholeLayout;
    /**
     * name and icon are parallel arrays indexed by grid position, and getCount uses name.length,
     * so both must keep the same length. Index 3 is the favorite toggle, whose label and icon
     * getView may swap for the collected variants.
     */
    private String[] name = new String[]{"微信好友", "微信朋友圈", "新浪微博", "收藏"};
    private int[] icon = new int[]{R.drawable.icon_share_friends, R.drawable.icon_share_pengyouquan,
            R.drawable.icon_share_sina, R.drawable.img_uncollect};

    private boolean weixinInstalled;
    private boolean isQQInstalled;
    /**
     * Zero means no logged-in user. It is parsed in creatPopupWindow with a leading "0", so an
     * empty stored id gives "0" and so 0, while "123" gives "0123" and so 123.
     */
    private int accountid;
    /**
     * Favorite record id of the current item. getView sets it when it finds a matching collected
     * entry, the add callback sets it on success, and deleteFavorte appends it to the delete URL.
     */
    private int FId;

    /**
     * creatPopupWindow assigns a fixed text here, so setShareContent only takes effect when it is
     * called after creatPopupWindow.
     */
    private String shareContent;
    private String imagePath;
    private String programImgUrl;
    private String picUrl;
    private String shareUrl;
    private String newsName;
    private String newsDescribe;

    /**
     * Static, so every instance shares it, and it is reassigned on each creatPopupWindow call. The
     * logout buttons in the favorite callbacks clear the whole "loginuserid" preferences file
     * through it.
     */
    private static SharedPreferences.Editor editor;

    /**
     * context must be an Activity, and creatPopupWindow and setTranslucentStatus cast it to
     * BaseActivity, so a BaseActivity subclass is required. bgView and wholeLayout may be null,
     * and they decide where the popup is anchored.
     */
    public PopupWindowCommonNewsShare(Activity context, String picUrl, String newsName, String newsDescribe, View bgView, String shareUrl, View wholeLayout) {
        this.context = context;
        this.activity = context;
        this.picUrl = picUrl;
        this.bgView = bgView;
        this.newsName = newsName;
        this.shareUrl = shareUrl;
        this.wholeLayout = wholeLayout;
        this.newsDescribe = newsDescribe;
    }

    /**
     * Each call inflates a new view and creates a new PopupWindow. Dismissal nulls popupView, so
     * showing the sheet again needs another call.
     */
    public void creatPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        popupView = View.inflate(context, R.layout.popup_share, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow); // 动画
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets setOutsideTouchable dismiss the window on older
        // Android versions when the user touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning false consumes no touch, so taps reach the popup's own views and the
                // outside-touch handling.
                return false;
            }
        });
        popupView.findViewById(R.id.btn_popupwindow_dimiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        // Runs on every dismissal: the close button, an outside touch, an item click or a
        // successful favorite request. It restores the lighter status bar tint and hides the gray
        // background view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // 设置状态栏透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setTranslucentStatus(true);
                }
                SystemBarTintManager tintManager = new SystemBarTintManager(((BaseActivity) context));
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.actionbar_bg);
                popupWindow.setFocusable(false);
                popupWindow.setFocusable(false);

                // Cleared so this instance keeps no reference to the inflated layout after the
                // sheet is gone.
                popupView = null;
                if (bgView != null) {
                    bgView.setVisibility(View.GONE);
                }
            }
        });
        // Anchor priority is bgView, then wholeLayout, then the activity's decor view. Only the
        // first branch shows the gray overlay, and onDismiss hides it again.
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE); // 显示灰色透明背景view
            // 在底部显示
            popupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
        } else if (wholeLayout != null) {
            popupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        SharedPreferences sp = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Worked example: no stored "userid" gives "0", so accountid is 0 and the favorite entry
        // leads to login instead of a request.
        accountid = Integer.parseInt("0" + sp.getString("userid", ""));
        // The adapter reads accountid, so it is attached only after accountid is set.
        PopupWindowAdapter adapter = new PopupWindowAdapter();
        GridView gv = (GridView) popupView.findViewById(R.id.gv_popupwindow_icons);
        gv.setAdapter(adapter);
        if (!TextUtils.isEmpty(picUrl)) {
            // Asks ImageLoader to fetch picUrl. Every callback is empty, so the popup neither
            // waits for nor reacts to the load, and the share params pass the URL itself.
            ImageLoader.getInstance().loadImage(picUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // A NameNotFoundException means the package is not installed. weixinInstalled gates grid
        // positions 0 and 1.
        try {
            context.getPackageManager().getApplicationInfo("com.tencent.mm",
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            weixinInstalled = true;
        } catch (NameNotFoundException e) {
            weixinInstalled = false;
            e.printStackTrace();
        }
        try {
            context.getPackageManager().getApplicationInfo(
                    "com.tencent.mobileqq", PackageManager.GET_SHARED_LIBRARY_FILES);

            isQQInstalled = true;
        } catch (NameNotFoundException e) {
            isQQInstalled = false;
            e.printStackTrace();
        }
        shareContent = "分享测试";
        // 设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(((BaseActivity) context));
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg_dark);
    }

    public void setShareContent(String shareStr) {
        shareContent = shareStr;
    }

    private class PopupWindowAdapter extends BaseAdapter {
        private int CanShareNum = 0;

        /**
         * The count is stored in CanShareNum before it is returned, so it is always name.length,
         * which is 4.
         */
        @Override
        public int getCount() {
            CanShareNum = name.length;
            return CanShareNum;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so callers must not rely on getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: the layout is inflated only for a fresh row and its views are
            // cached in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_popup_program_share, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // Icon and label are reset on every call, so a recycled row does not keep the
            // collected look from another position.
            holder.iv.setImageDrawable(context.getResources().getDrawable(
                    icon[position]));
            holder.tv.setText(name[position]);
            // Only for a logged-in user and the favorite entry: the activity's collected list is
            // scanned for an entry with the same info id and column type. A match shows the cancel
            // label and the collected icon and records its FId; with several matches, the last
            // one's FId is kept.
            if (accountid != 0 && position == 3) {
                if(CommonActivity.mCollectList1 != null) {
                    for (int i = 0; i < CommonActivity.mCollectList1.size(); i++) {
                        if (CommonActivity.info_id == CommonActivity.mCollectList1.get(i).getData().getInfoID() && CommonActivity.columnType_id == CommonActivity.mCollectList1.get(i).getData().getColumnTypeId()) {
                            holder.tv.setText("取消收藏");
                            holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.img_collect));
                            FId = CommonActivity.mCollectList1.get(i).getFId();
                        }
                    }
                }
            }
            // The listener is set on the icon image only, so tapping the label does nothing.
            holder.iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareSDK.initSDK(context);
                    // The sheet is closed before any branch runs, so the toasts, the login screen
                    // and the share UI appear over the plain activity.
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                    if (bgView != null) {
                        bgView.setVisibility(View.GONE);
                    }
                    popupView = null;
                    // The intent is built for every position but only position 2 starts it.
                    Intent intent = new Intent(context, NewsShareActivity.class);
                    intent.putExtra("newsName", newsName);
                    intent.putExtra("newsDescribe", newsDescribe);
                    intent.putExtra("picUrl", picUrl);
                    intent.putExtra("shareUrl", shareUrl);
                    Platform plat;
                    Platform.ShareParams sp = null;
                    switch (position) {
                        case 0://微信
                            // Without the app installed only a toast is shown and nothing is
                            // shared.
                            if (!weixinInstalled) {
                                ToastView.makeTextToast(activity, "请先安装微信", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            } else {
                                ShareSDK.initSDK(context);
                                // If building the params or the platform throws, the platform is
                                // fetched again. A null platform then shows a "not supported"
                                // toast and ends this case.
                                try {
                                    sp = getWechatShareParams();
                                    plat = ShareSDK.getPlatform(context, Wechat.NAME);
                                    plat.setPlatformActionListener(new MyPlatformActionListener());
                                } catch (Exception e) {
                                    System.out.println("eeeeeeeeeeeeeeeeeerrrrrrrrrrooooooooooooorrrrrrrrr");
                                    e.printStackTrace();
                                    plat = ShareSDK.getPlatform(context, Wechat.NAME);
                                    if (plat == null) {
                                        ToastView.makeTextToast(activity, "暂不支持", Toast.LENGTH_SHORT)
                                                .show();
                                        break;
                                    } else {
                                        plat.setPlatformActionListener(new MyPlatformActionListener());
                                    }
                                }

                                // share is asynchronous; the outcome arrives through
                                // MyPlatformActionListener and then shareHandler.
                                plat.share(sp);
                                break;
                            }
                        case 1://微信朋友圈
                            // Same flow as position 0, but with the Moments platform and its
                            // params.
                            if (!weixinInstalled) {
                                ToastView.makeTextToast(activity, "请先安装微信", Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            } else {
                                ShareSDK.initSDK(context);
                                try {
                                    sp = getWechatMomentsShareParams();
                                    plat = ShareSDK.getPlatform(context,
                                            WechatMoments.NAME);
                                    plat.setPlatformActionListener(new MyPlatformActionListener());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    plat = ShareSDK.getPlatform(context,
                                            WechatMoments.NAME);
                                    if (plat == null) {
                                        ToastView.makeTextToast(activity, "暂不支持", Toast.LENGTH_SHORT)
                                                .show();
                                        break;
                                    } else {
                                        plat.setPlatformActionListener(new MyPlatformActionListener());
                                    }
                                }

                                plat.share(sp);
                                break;
                            }
                        case 2://新浪微博
                            // NewsShareActivity receives shareType 0 plus the four news extras
                            // added above.
                            intent.putExtra("shareType", 0);
                            context.startActivity(intent);
                            break;
                        case 3:
                            // With no user id the login screen opens; otherwise a favorite for the
                            // current CommonActivity item is built with FGId 1.
                            if (accountid == 0) {
                                JlddUtil.startActivity(activity, LoginActivity.class, false);
                            } else {
                                Favorite favorite = new Favorite();
                                favorite.setColumnTypeId(CommonActivity.columnType_id);
                                favorite.setInfoId(CommonActivity.info_id);
                                favorite.setFGId(1);
                                // The label set in getView is the state flag: the cancel label
                                // means the item is already collected, so the record FId points to
                                // is deleted; any other label adds a new favorite.
                                if (holder.tv.getText().toString().trim().equals("取消收藏")) {
                                    deleteFavorte();
                                } else {
                                    favoriteRequest(URLConstant.FAVORITE_ADDFAVORITE, favorite, 1);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's icon and label so getView avoids a findViewById call for each row.
         */
        private class ViewHolder {
            ImageView iv;
            TextView tv;

            public ViewHolder(View rootview) {
                iv = (ImageView) rootview.findViewById(R.id.iv_popupwindow_item);
                tv = (TextView) rootview.findViewById(R.id.tv_popupwindow_item);
            }

        }

    }

    /**
     * 新闻收藏
     */
    public void favoriteRequest(final String url, Favorite favorite, final int AddOrDel) {
        // The cookie store is set up from the activity before the POST. The response is read only
        // when AddOrDel is 1, the only value passed in this class.
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendPostCookie(url, favorite, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request is only logged, and the popup stays as it was.
                LogUtil.i("arg1", msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                if (AddOrDel == 1) {
                    FavoriteResult mFavoriteResult = gson.fromJson(responseInfo.result, FavoriteResult.class);
                    // On FINISH, data is turned back into JSON and parsed as MyCollectPageModel,
                    // whatever type getData returned. The record is used only when remark is
                    // empty.
                    if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
                        MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
                        myCollectPageModel = gson.fromJson(gson.toJson(mFavoriteResult.getData()), MyCollectPageModel.class);
                        if (mFavoriteResult.getRemark().equals("")) {
                            if (myCollectPageModel != null) {
                                FId = myCollectPageModel.getFId();
                                // Adding the record to the shared list makes the next getView show
                                // the cancel state and makes FId available for deletion.
                                CommonActivity.mCollectList1.add(myCollectPageModel);
                                ToastView.makeTextToast(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                                popupWindow.setFocusable(false);
                                popupWindow.dismiss();
                                popupView = null;
                                if (bgView != null) {
                                    bgView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (mFavoriteResult.getConclusion() == -31) {
                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 旧帐号重新登录
                                JlddUtil.oldlistLogin(context);
                                oldloginDialog.dismiss();
                            }
                        });
                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 退出登录
                                editor.clear();
                                // clear removes every key in the "loginuserid" file, and commit
                                // writes it synchronously, so the stored user id is gone from then
                                // on.
                                editor.commit();
                                oldloginDialog.dismiss();

                            }
                        });
                        oldloginDialog.show();
                    } else if (mFavoriteResult.getConclusion() == -55) {
                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 旧帐号重新登录
                                JlddUtil.oldlistLogin(context);
                                oldloginDialog.dismiss();
                            }
                        });
                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 退出登录
                                editor.clear();
                                editor.commit();
                                oldloginDialog.dismiss();

                            }
                        });
                        oldloginDialog.show();
                    } else {
                        // Any other conclusion only shows the failure toast, and the popup stays
                        // open.
                        ToastView.makeTextToast(activity, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 删除收藏
     */
    private void deleteFavorte() {
        // The delete URL is the base URL with FId appended, so an FId of 57 requests the base URL
        // followed by "57". FId must already have been set by getView's match.
        StringBuilder url = new StringBuilder();
        url.append(URLConstant.DELINTERPOLATION_URL);
        url.append(FId);
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendGetCookie(url.toString(), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.i("arg1", msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                FavoriteDelResult favoriteDelResult = gson.fromJson(responseInfo.result, FavoriteDelResult.class);
                // Only FINISH with an empty remark updates state: collected entries with this FId
                // are removed and the sheet is dismissed. A conclusion other than FINISH, -31 or
                // -55 gives no feedback at all.
                if (favoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
                    // 取消成功 从指定的集合中移除指定的Bean
                    if (favoriteDelResult.getRemark().equals("")) {
                        for (int i = 0; i < CommonActivity.mCollectList1.size(); i++) {
                            // Entries are matched by favorite id alone, not by info id or column
                            // type.
                            if (FId == (CommonActivity.mCollectList1.get(i)).getFId()) {
                                CommonActivity.mCollectList1.remove(i);
                            }
                        }
                        popupWindow.setFocusable(false);
                        popupWindow.dismiss();
                        popupView = null;
                        if (bgView != null) {
                            bgView.setVisibility(View.GONE);
                        }
                        ToastView.makeTextToast(activity, "取消成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (favoriteDelResult.getConclusion() == -31) {
                    final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                    oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 旧帐号重新登录
                            JlddUtil.oldlistLogin(context);
                            oldloginDialog.dismiss();
                        }
                    });
                    oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 退出登录
                            editor.clear();
                            editor.commit();
                            oldloginDialog.dismiss();

                        }
                    });
                    oldloginDialog.show();
                } else if (favoriteDelResult.getConclusion() == -55) {
                    final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                    oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 旧帐号重新登录
                            JlddUtil.oldlistLogin(context);
                            oldloginDialog.dismiss();
                        }
                    });
                    oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 退出登录
                            editor.clear();
                            editor.commit();
                            oldloginDialog.dismiss();

                        }
                    });
                    oldloginDialog.show();
                }
            }
        });
    }

    /**
     * Builds a webpage share: the title is newsName, the text is newsDescribe, the link is
     * shareUrl and the image is picUrl.
     */
    private Platform.ShareParams getWechatShareParams() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.title = newsName;
        sp.text = newsDescribe;
        sp.url = shareUrl;
        sp.imageUrl = picUrl;
        return sp;
    }

    /**
     * Same as the Wechat params except the text, which is the news name plus a fixed attribution
     * suffix; newsDescribe is not used.
     */
    private Platform.ShareParams getWechatMomentsShareParams() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.title = newsName;
        sp.text = newsName + " (分享来自@示例资讯)";
        sp.url = shareUrl;
        sp.imageUrl = picUrl;
        return sp;
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS with a bitwise OR or AND-NOT, then applies it
        // with setAttributes. Every call in this class passes true.
        Window win = ((BaseActivity) context).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Each callback only packs a Message and sends it to shareHandler, so the toast is shown on
     * the handler's thread rather than the thread ShareSDK calls back on.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onCancel(Platform plat, int action) {
            Message msg = shareHandler.obtainMessage();
            // arg1 carries the outcome code read by shareHandler: 0 failure, 1 success, 2 cancel.
            // arg2 holds the action and obj holds the platform.
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            Message msg = shareHandler.obtainMessage();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            t.printStackTrace();
            // The platform's stored authorization is removed after an error, and an exception from
            // that step is swallowed so the failure message is still sent.
            try {
                ShareSDK.initSDK(context);
                plat.removeAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = shareHandler.obtainMessage();
            msg.arg1 = 0;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates this object, normally the
     * UI thread. Messages with any other arg1 value are ignored.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0: {// 失败
                    ToastView.makeTextToast(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                break;
                case 1: {// 成功
                    ToastView.makeTextToast(activity, "分享成功", Toast.LENGTH_SHORT).show();
                }
                break;
                case 2: {// 取消
                    ToastView.makeTextToast(activity, "分享取消", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };
}
