/*
 * Shows a bottom-anchored share sheet over an activity and turns each tap on one of its grid icons
 * into a share or favourite action. creatPopupWindow builds the PopupWindow, tints the status bar,
 * reads the logged-in user id from preferences and fills a GridView. The adapter's click handler
 * closes the sheet, then calls ShareSDK directly for the two WeChat cells, starts
 * NewsShareActivity for the third, or sends an add or delete favourite request. ShareSDK callbacks
 * post Messages to shareHandler, which shows the result toasts. Favourite state is shared through
 * static fields of NewsDatailsActivity and the FId field, and the static editor exists only after
 * creatPopupWindow has run.
 */
package com.evvarix.jldd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvarix.jldd.activities.NewsDatailsActivity;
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

/**
 * Construct it with the host activity and the news data, then call creatPopupWindow to show the
 * sheet. The popup, its view and the install flags are instance fields that the adapter, the
 * request callbacks and the dismiss listener all read.
 */
public class PopupWindowNewsShare {

    // 分享的资讯图片链接
    private String picUrl;
    // 分享图标的名称和对应的图标
    private String[] name = { "微信好友", "微信朋友圈", "新浪微博" };
    /**
     * Server id of the favourite record for the current article. getView sets it from a matching
     * entry in NewsDatailsActivity.mCollectList1, a successful add sets it from the response, and
     * deleteFavorte appends it to the delete URL.
     */
    private int FId;
    private int[] icon = { R.drawable.icon_share_friends,
            R.drawable.icon_share_pengyouquan, R.drawable.icon_share_sina };
    // 这个view是分享图标所在收起来的popwindow
    private View popupView;
    private PopupWindow popupWindow;
    private Context context;
    private Activity activity;
    private String newsName;
    private String newsDescribe;
    private String shareUrl;
    // 这个view是popupwindow后面那一部分半透明的背景
    private View bgView;
    /**
     * Static, so the last instance to run creatPopupWindow sets it for all instances. The logout
     * buttons in the session dialogs clear it and commit it, which empties the whole "loginuserid"
     * preferences file.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Set by the package lookups in creatPopupWindow. Only weixinInstalled is consulted, and it
     * gates both WeChat cells.
     */
    private boolean weixinInstalled;
    private boolean isQQInstalled;
    private View wholeLayout;
    private String programImgUrl;
    /**
     * An empty string means no user is logged in. getView and the favourite cell compare against
     * "" rather than null, so this field must never be null.
     */
    private String accountid = "";

    /**
     * context is typed Activity and stored in two fields. The status-bar code casts it to
     * BaseActivity, so the caller must pass a BaseActivity subclass. picUrl, bgView and
     * wholeLayout may be null; bgView and wholeLayout decide where the sheet is anchored.
     */
    public PopupWindowNewsShare(Activity context, String picUrl,
                                String newsName, String describe, View bgView, String shareUrl, View wholeLayout) {
        super();
        this.context = context;
        this.activity = context;
        this.picUrl = picUrl;
        this.bgView = bgView;
        this.newsName = newsName;
        this.shareUrl = shareUrl;
        this.wholeLayout = wholeLayout;
        this.newsDescribe = describe;

    }

    /**
     * Each call inflates a fresh view and creates a fresh PopupWindow, replacing the previous ones
     * in the fields. It shows the sheet before it fills the grid, so the adapter's views are
     * created after the login id has been read below.
     */
    public void creatPopupWindow() {

        popupView = View.inflate(context, R.layout.popup_share, null);

        // The final true makes the window focusable from construction, so it takes key events such
        // as Back.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow);
        // 设置popupwindow为可以点击的状态
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 点击popupwindow之外的地方，popupwindow消失
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets setOutsideTouchable close the window on outside taps
        // on older Android versions. Without it, outside touches may never reach the dismiss
        // logic.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 触摸事件不拦截，交给popupwindow自己处理
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false consumes nothing, so every touch goes through the window's
                // normal dispatch.
                return false;
            }
        });
        // 点击关闭按钮收起popupwindow
        popupView.findViewById(R.id.btn_popupwindow_dimiss).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
        // popupwindow收起来时将status_bar的颜色变回原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every dismissal, including the explicit dismiss calls in the click handler
            // and the request callbacks. It keeps the translucent flag on, switches the tint back
            // from actionbar_bg_dark to newstatusbar_bg, and hides the dim layer.
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setTranslucentStatus(true);
                }
                SystemBarTintManager tintManager = new SystemBarTintManager(
                        (BaseActivity) context);
                tintManager.setStatusBarTintEnabled(true);
                tintManager
                        .setStatusBarTintResource(R.color.newstatusbar_bg);
                popupWindow.setFocusable(false);
                popupView = null;
                if (bgView != null) {
                    bgView.setVisibility(View.GONE);
                }
            }
        });
        // 下面的逻辑主要是用来判断在不同的情况下popupwindow弹出的位置
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
        } else {
            if (wholeLayout != null) {
                popupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, 0, 0);
            } else {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
        // 获取登录状态 来判定是否显示已经收藏 或 未收藏
        SharedPreferences sp = context.getSharedPreferences("loginuserid",
                Context.MODE_PRIVATE);
        editor = sp.edit();
        accountid = sp.getString("userid", "");
        PopupWindowAdapter adapter = new PopupWindowAdapter();
        // popupView is still set at this point because the dismiss listener, which nulls it, only
        // runs after a dismissal.
        GridView gvIcons = (GridView) popupView
                .findViewById(R.id.gv_popupwindow_icons);
        gvIcons.setAdapter(adapter);
        // 预先加载分享的图片
        if (!TextUtils.isEmpty(picUrl)) {
            // Starts fetching the share image as soon as the sheet opens. All four listener
            // callbacks are empty, so the loaded bitmap is not used here and failures are ignored.
            ImageLoader.getInstance().loadImage(picUrl,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri,
                                                     View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        }

        // 以下这一段主要是用来判断 是否安装微信和qq用来判断是否支持微信分享和qq分享
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and that
            // exception is what sets the flag to false. The flag argument only affects the
            // contents of the returned info.
            context.getPackageManager().getApplicationInfo("com.tencent.mm",
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            weixinInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            weixinInstalled = false;
            e.printStackTrace();
        }

        try {
            context.getPackageManager().getApplicationInfo(
                    "com.tencent.mobileqq",
                    PackageManager.GET_SHARED_LIBRARY_FILES);
            isQQInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isQQInstalled = false;
            e.printStackTrace();
        }
        // 默认的分享文字
        shareContent = "分享测试";
        // popupwindow 弹出来时将status_bar的颜色更改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent and tints it dark while the sheet is open.
            // onDismiss reverses only the colour.
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(
                (BaseActivity) context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.actionbar_bg_dark);

    }

    /**
     * Supplies one cell per entry in name. icon must be at least as long as name because getView
     * indexes both arrays by position.
     */
    private class PopupWindowAdapter extends BaseAdapter {

        private int CanShareNum;

        public PopupWindowAdapter() {
            super();
            // Fixed at construction from name.length, so with the three names here the valid
            // positions are 0 to 2.
            CanShareNum = name.length;
        }

        @Override
        public int getCount() {
            return CanShareNum;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Inflates a cell only when no recycled view is offered, and caches its two children
            // in a ViewHolder tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_popup_program_share, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            final ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.iv.setImageDrawable(context.getResources().getDrawable(
                    icon[position]));
            holder.tv.setText(name[position]);
            // 这个for循环是判断这篇文章是否已收藏，从而决定收藏按钮的文字和图标
            if (!accountid.equals("") && position == 3) {
                if (NewsDatailsActivity.mCollectList1 != null) {
                    for (int i = 0; i < NewsDatailsActivity.mCollectList1.size(); i++) {
                        if (NewsDatailsActivity.info_id == NewsDatailsActivity.mCollectList1.get(i).getData()
                                .getInfoID()
                                && NewsDatailsActivity.columnType_id == NewsDatailsActivity.mCollectList1.get(i)
                                .getData().getColumnTypeId()) {
                            holder.tv.setText("取消收藏");
                            holder.iv.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.img_collect));
                            FId = NewsDatailsActivity.mCollectList1.get(i).getFId();
                        }
                    }
                }
            }

            // The listener is on the icon only, not the whole cell. It is attached again on every
            // getView call and captures this call's position and holder.
            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 初始化ShareSDK
                    ShareSDK.initSDK(context);
                    // 当分享图标被选中时，分享的popupwindow收起来，背景灰色也消失
                    popupWindow.setFocusable(false);
                    // The sheet closes before any action runs, which also fires onDismiss. The
                    // explicit hiding of bgView and the nulling of popupView repeat what that
                    // listener does.
                    popupWindow.dismiss();
                    if (bgView != null) {
                        bgView.setVisibility(View.GONE);
                    }
                    popupView = null;
                    // 跳转到NewsShareActivity所需要传递的四个参数
                    Intent intent = new Intent(context,
                            NewsShareActivity.class);
                    intent.putExtra("newsName", newsName);
                    intent.putExtra("newsDescribe", newsDescribe);
                    intent.putExtra("picUrl", picUrl);
                    intent.putExtra("shareUrl", shareUrl);

                    // Both stay null unless one of the WeChat cases fills them. The break
                    // statements make sure plat.share is only reached after plat has been set.
                    Platform.ShareParams sp = null;
                    Platform plat = null;
                    switch (position) {
                        // 微信好友分享
                        case 0:
                            // When WeChat is missing the user gets a toast, and the break leaves
                            // the switch before any share is attempted.
                            if (!weixinInstalled) {
                                ToastView.makeTextToast(activity, "请先安装微信",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                ShareSDK.initSDK(context);// 初始化ShareSDK
                                // If building the params or looking up the platform throws, the
                                // catch looks the platform up again. A null result shows a toast
                                // and skips the share; otherwise the listener is attached and the
                                // share goes ahead with whatever sp holds.
                                try {
                                    sp = getWechatShareParams();
                                    plat = ShareSDK.getPlatform(context,
                                            Wechat.NAME);
                                    plat.setPlatformActionListener(new MyPlatformActionListener());
                                } catch (Exception e) {
                                    System.out
                                            .println("eeeeeeeeeeeeeeeeeerrrrrrrrrrooooooooooooorrrrrrrrr");
                                    e.printStackTrace();
                                    plat = ShareSDK.getPlatform(context,
                                            Wechat.NAME);
                                    if (plat == null) {
                                        ToastView.makeTextToast(activity, "暂不支持",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    } else
                                        plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
                                }
                            }

                            // 执行分享
                            plat.share(sp);

                            // Results of the share arrive later through MyPlatformActionListener,
                            // not here.
                            break;
                        // 微信朋友圈分享
                        case 1:
                            // Same flow as the WeChat friends case, but with the Moments platform
                            // and getWechatMomentsShareParams.
                            if (!weixinInstalled) {
                                ToastView.makeTextToast(activity, "请先安装微信",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                ShareSDK.initSDK(context);// 初始化ShareSDK

                                try {
                                    sp = getWechatMomentsShareParams();
                                    plat = ShareSDK.getPlatform(context,
                                            WechatMoments.NAME);
                                    plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    plat = ShareSDK.getPlatform(context,
                                            WechatMoments.NAME);
                                    if (plat == null) {
                                        ToastView.makeTextToast(activity, "暂不支持",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    } else
                                        plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
                                }
                            }
                            // 执行分享
                            plat.share(sp);

                            break;
                        // 新浪微博分享
                        case 2:
                            // Weibo sharing is handed to NewsShareActivity. It receives shareType
                            // 0 plus the four news extras set above.
                            intent.putExtra("shareType", 0);
                            context.startActivity(intent);
                            break;
                        // 收藏或取消收藏
                        case 3:
                            // A user who is not logged in is sent to LoginActivity instead; the
                            // favourite request is not retried after login.
                            if (accountid.equals("")) {
                                JlddUtil.startActivity(activity, LoginActivity.class,
                                        false);
                            } else {
                                Favorite mFavorite = new Favorite();
                                mFavorite.setColumnTypeId(NewsDatailsActivity.columnType_id);
                                mFavorite.setInfoId(NewsDatailsActivity.info_id);
                                mFavorite.setFGId(1);
                                // The cell's current label decides between delete and add. The
                                // label was set by getView from the static list, so the UI text is
                                // the source of truth for the favourite state at tap time.
                                if (holder.tv.getText().toString().trim()
                                        .equals("取消收藏")) {
                                    deleteFavorte();
                                } else {
                                    // AddOrDel 1 is the only value favoriteRequest's success
                                    // handler acts on.
                                    favoriteRequest(URLConstant.FAVORITE_ADDFAVORITE,
                                            mFavorite, 1);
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
         * Holds the icon and label of one grid cell so that recycled views skip their lookups.
         */
        private class ViewHolder {
            ImageView iv;
            TextView tv;

            public ViewHolder(View v) {
                iv = (ImageView) v.findViewById(R.id.iv_popupwindow_item);
                tv = (TextView) v.findViewById(R.id.tv_popupwindow_item);
            }

        }
    }

    // 分享的文字内容
    private String shareContent;

    // 设置分享的文字内容
    public void setShareContent(String text) {
        // creatPopupWindow overwrites shareContent with its default text, so a value set here only
        // survives if it is set after creatPopupWindow has run.
        shareContent = text;
    }

    // 微信好友分享参数的方法
    private Platform.ShareParams getWechatShareParams() {
        // The title, description, page link and image URL are copied from the constructor fields.
        // imageUrl is null when the caller passed no picture.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // 设置分享类型
        sp.shareType = 4;
        // 设置title
        sp.title = newsName;
        // 设置内容
        sp.text = newsDescribe;
        // 设置分享的页面地址
        sp.url = shareUrl;
        //设置分享的图片路径
        sp.imageUrl = picUrl;
        return sp;
    }

    /* 收藏，成功后添加至mCollectList1 */
    public void favoriteRequest(String url, final Favorite favorite,
                                final int AddOrDel) {
        // Called before each send in this class, so every request uses the cookie store set up
        // from the activity.
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendPostCookie(url, favorite,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtil.i("arg1", arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Gson mGson = new Gson();
                        if (AddOrDel == 1) {
                            FavoriteResult mFavoriteResult = mGson.fromJson(
                                    arg0.result, FavoriteResult.class);
                            if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
                                MyCollectPageModel mCollect = new MyCollectPageModel();
                                // The data object is written back to JSON and parsed again as
                                // MyCollectPageModel, which turns it into that type whatever
                                // getData returns. The new instance created on the line above is
                                // discarded.
                                mCollect = mGson.fromJson(
                                        mGson.toJson(mFavoriteResult.getData()),
                                        MyCollectPageModel.class);
                                if (mFavoriteResult.getRemark().equals("")) {
                                    FId = mCollect.getFId();
                                    // Adding the record to the static list keeps later getView
                                    // calls showing the article as collected, and FId now points
                                    // at the new record for a later delete.
                                    NewsDatailsActivity.mCollectList1.add(mCollect);
                                    ToastView
                                            .makeTextToast(activity,
                                                    "收藏成功",
                                                    Toast.LENGTH_SHORT).show();
                                    popupWindow.setFocusable(false);
                                    popupWindow.dismiss();
                                    popupView = null;
                                    if (bgView != null) {
                                        bgView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (mFavoriteResult.getConclusion() == -31) {

                                // The positive button re-logs in through JlddUtil.oldlistLogin.
                                // The negative button wipes the stored login through the static
                                // editor, so a later tap on the favourite cell sends the user to
                                // LoginActivity.
                                final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                        context,
                                        "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                oldloginDialog.setPositiveBtn("立即登录",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldlistLogin(context);
                                                oldloginDialog.dismiss();
                                            }
                                        });
                                oldloginDialog.setNegativeBtn("退出账号",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // clear removes every key in the preferences file,
                                                // not only userid, and commit writes it
                                                // synchronously before the dialog closes.
                                                editor.clear();
                                                editor.commit();
                                                oldloginDialog.dismiss();
                                            }
                                        });
                                oldloginDialog.show();
                            } else if (mFavoriteResult.getConclusion() == -55) {

                                final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                        context,
                                        "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                oldloginDialog.setPositiveBtn("立即登录",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldlistLogin(context);
                                                oldloginDialog.dismiss();
                                            }
                                        });
                                oldloginDialog.setNegativeBtn("退出账号",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                editor.clear();
                                                editor.commit();
                                                oldloginDialog.dismiss();
                                            }
                                        });
                                oldloginDialog.show();
                            } else {
                                ToastView.makeTextToast(activity, "收藏失败",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }

    // 取消收藏
    private void deleteFavorte() {
        // Builds the delete URL by appending FId to the base constant; for example, an FId of 57
        // gives the base string followed by "57". FId must already have been set by getView or by
        // a successful add.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(URLConstant.DELINTERPOLATION_URL);
        stringBuilder.append(FId);
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendGetCookie(stringBuilder.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LogUtil.i("arg1", arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Gson mGson = new Gson();
                        FavoriteDelResult mFavoriteDelResult = mGson.fromJson(
                                arg0.result, FavoriteDelResult.class);
                        // Only a FINISH conclusion with an empty remark updates state. Unlike
                        // favoriteRequest, a conclusion other than FINISH, -31 or -55 shows no
                        // toast.
                        if (mFavoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
                            if (mFavoriteDelResult.getRemark().equals("")) {
                                // Removes the static list entries whose FId equals the deleted
                                // one, so getView shows the add state the next time the sheet
                                // opens.
                                for (int j = 0; j < NewsDatailsActivity.mCollectList1.size(); j++) {
                                    if (FId == NewsDatailsActivity.mCollectList1.get(j).getFId()) {
                                        NewsDatailsActivity.mCollectList1.remove(j);
                                    }
                                }
                                popupWindow.setFocusable(false);
                                popupWindow.dismiss();
                                popupView = null;
                                if (bgView != null) {
                                    bgView.setVisibility(View.GONE);
                                }
                                ToastView.makeTextToast(activity, "取消成功",
                                        Toast.LENGTH_SHORT).show();

                            }
                        } else if (mFavoriteDelResult.getConclusion() == -31) {

                            final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                    context,
                                    "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                            oldloginDialog.setPositiveBtn("立即登录",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            JlddUtil.oldlistLogin(context);
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.setNegativeBtn("退出账号",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            editor.clear();
                                            editor.commit();
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.show();
                        } else if (mFavoriteDelResult.getConclusion() == -55) {

                            final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                    context,
                                    "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                            oldloginDialog.setPositiveBtn("立即登录",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            JlddUtil.oldlistLogin(context);
                                            oldloginDialog.dismiss();
                                        }
                                    });
                            oldloginDialog.setNegativeBtn("退出账号",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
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

    // 微信朋友圈分享参数的方法
    private Platform.ShareParams getWechatMomentsShareParams() {
        // Unlike the friends share, the text is the news title followed by a fixed attribution
        // suffix instead of the description.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.shareType = 4;
        sp.title = newsName;
        sp.text = newsName + " (分享来自@点点吉林)";
        sp.url = shareUrl;
        sp.imageUrl = picUrl;

        return sp;
    }


    // popupwindow 弹出来时将status_bar的颜色更改
    @SuppressLint("NewApi")
    private void setTranslucentStatus(boolean on) {
        // Casting context to Activity relies on the constructor having received an Activity. With
        // on true the flag bit is ORed into the window flags; with on false it is masked out with
        // the complement. The new flags take effect when they are written back through
        // setAttributes.
        Window win = ((Activity) context).getWindow();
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
     * Created without a Looper argument during field initialisation, so it is bound to the looper
     * of the thread that constructs this object, normally the main thread. That lets share
     * callbacks that arrive on other threads show toasts safely. arg1 selects the message: 1 for
     * success, 2 for cancel, 0 for failure.
     */
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: {
                    // 成功
                    ToastView
                            .makeTextToast(activity, "分享成功", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 2: {
                    // 取消
                    ToastView
                            .makeTextToast(activity, "分享取消", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case 0: {
                    // 失败
                    ToastView
                            .makeTextToast(activity, "分享失败", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
        }
    };

    /**
     * Maps each ShareSDK callback to a Message for shareHandler: onComplete sends arg1 1, onCancel
     * 2 and onError 0. The action code and the platform ride along in arg2 and obj, which the
     * handler does not read.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        public void onCancel(Platform plat, int action) {
            // 取消
            Message msg = shareHandler.obtainMessage();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);
        }

        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // 分享成功
            Message msg = shareHandler.obtainMessage();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);

        }

        /**
         * On error the stored account for the platform is removed, inside its own try, so a
         * failure there cannot stop the failure toast from being posted.
         */
        public void onError(Platform plat, int action, Throwable t) {
            t.printStackTrace();
            try {
                ShareSDK.initSDK(context);
                plat.removeAccount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 分享失败
            Message msg = shareHandler.obtainMessage();
            msg.arg1 = 0;
            msg.arg2 = action;
            msg.obj = plat;
            shareHandler.sendMessage(msg);

        }
    }

}
