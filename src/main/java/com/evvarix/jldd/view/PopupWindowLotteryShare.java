/*
 * Shows a bottom share sheet for a lottery activity, listing three share targets in a grid built
 * by an inner adapter. Tapping the first two targets shares a web page through ShareSDK's Wechat
 * or WechatMoments platform, and tapping the third starts LotteryDrawShareActivity with the share
 * data as extras. Share results come back through MyPlatformActionListener, which posts a coded
 * Message to shareHandler so the result toast runs on the handler's thread. On success, when
 * isNeedAddChance is set, shareSuccess sends a GET request tied to activityId. The host must be a
 * BaseActivity, because the status-bar tint code casts context to it.
 */
package com.evvarix.jldd.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.BaseActivity;
import com.evvarix.jldd.activities.LotteryDrawShareActivity;
import com.evvarix.jldd.constants.URLConstant;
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
 * 抽奖详情页分享
 */
public class PopupWindowLotteryShare {

	/**
	 * Holds the same Activity as the activity field; it is used for inflating views, the package
	 * manager, window flags and ShareSDK calls.
	 */
	private Activity context;

	/** 可分享平台名称 */
	private String[] name = new String[] { "微信好友", "微信朋友圈", "新浪微博" };

	/** 弹出窗口可分享平台图标 */
	private int[] icon = new int[] { R.drawable.icon_share_friends,
			R.drawable.icon_share_pengyouquan, R.drawable.icon_share_sina };

	/** 分享方法所需参数 */
	private String title;
	private String content;
	private String linkUrl;
	private String picUrl;
	
	/**
	 * Passed to LotteryDrawShareActivity and appended to the success URL in shareSuccess.
	 */
	private long activityId;
	/** 分享方法所需参数 */
	private String shareContent;

	private View bgView;
	private View wholeLayout;

	private PopupWindow popupWindow;
	private View popupView;

	/**
	 * Set on each creatPopupWindow call and read by the Wechat click branches, so it reflects the
	 * state when the sheet was opened.
	 */
	private boolean weixinInstalled;
	private boolean isQQInstalled;
	/**
	 * Same object as context; it is used only as the owner of the toasts.
	 */
	private Activity activity;
	
	private boolean isNeedAddChance;//是否需要添加机会

	public PopupWindowLotteryShare(Activity context,String picUrl,String linkUrl,String title,String content,View bgView,View wholeLayout,long activityId, boolean isNeedAddChance) {
		this.context = context;
		this.activity=context;
		
		this.picUrl = picUrl;
		this.linkUrl = linkUrl;
		this.title = title;
		this.content = content;
		this.bgView = bgView;
		this.wholeLayout = wholeLayout;
		this.activityId=activityId;
		this.isNeedAddChance = isNeedAddChance;
	}

	/**
	 * 创建弹窗，添加分享到消息
	 */
	public void creatPopupWindow() {
		// 1.引入窗口配置文件
		popupView = View.inflate(context, R.layout.popup_share, null);
		// 创建弹出窗口对象
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 2.设置窗口动画
		popupWindow.setAnimationStyle(R.style.popupwindow);
		// 3.设置背景
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// With a non-null background drawable, PopupWindow dismisses itself on touches outside its
		// content; without one, outside touches are not handled that way.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Returning false lets every touch take the window's normal dispatch, so the outside-touch
		// dismissal still works.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// 3.3 关闭弹窗
		popupView.findViewById(R.id.btn_popupwindow_dimiss).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		
		// 5.设置弹窗消失监听事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置半透明菜单栏状态栏
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

					// The dismiss path applies the same translucent flag but switches the tint
					// back to newstatusbar_bg, undoing the actionbar_bg_dark tint set while the
					// sheet is open.
					setTranslucentStatus(true);
				}
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(BaseActivity) context);

				tintManager.setStatusBarTintEnabled(true);
				tintManager
						.setStatusBarTintResource(R.color.newstatusbar_bg);
				popupWindow.setFocusable(false);
				// Clearing popupView and hiding bgView here covers dismissal by the close button,
				// by an outside touch and by a grid tap.
				popupView=null;
				if (bgView != null) {
					bgView.setVisibility(View.GONE);
				}
			}
		});
		// 6.显示弹窗
		if (bgView != null) {
			// bgView acts as a backdrop behind the sheet; the anchor order is bgView, then
			// wholeLayout, then the window's decor view.
			bgView.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
		} else if (wholeLayout != null) {
			popupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

		// 7.引入数据
		PopupWindowAdapter adapter = new PopupWindowAdapter();
		GridView gridView = (GridView) popupView
				.findViewById(R.id.gv_popupwindow_icons);
		gridView.setAdapter(adapter);
		
		// 如果有图片链接，进行图片预加载
		if (!TextUtils.isEmpty(picUrl)) {
			// Every listener callback is empty, so this call only starts fetching picUrl ahead of
			// a share; an empty or null picUrl skips it.
			ImageLoader.getInstance().loadImage(picUrl,
					new ImageLoadingListener() {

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

		// 微信是否安装
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// exception is what sets the flag to false.
			context.getPackageManager().getApplicationInfo(
					"com.tencent.mm",
					PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			weixinInstalled = false;
			e.printStackTrace();
		}
		// QQ是否安装
		try {
			context.getPackageManager().getApplicationInfo(
					"com.tencent.mobileqq",
					PackageManager.GET_SHARED_LIBRARY_FILES);
			isQQInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isQQInstalled = false;
			e.printStackTrace();
		}
		//初始化分享参数
		shareContent = "分享测试";

		// 设置半透明菜单栏状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Requires context to be a BaseActivity; any other Activity makes this cast throw
		// ClassCastException.
		SystemBarTintManager tintManager = new SystemBarTintManager(
				(BaseActivity) context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager
				.setStatusBarTintResource(R.color.actionbar_bg_dark);
	
	}

	/**
	 * 设置分享文本信息
	 */
	public void setShareContent(String shareStr) {
		shareContent = shareStr;
	}

	
	
	// 获取微信分享内容
		private Platform.ShareParams getWechatShareParams() {
			// Builds a web-page share from the constructor's fields: title as the heading, content
			// as the text, linkUrl as the target and picUrl as the thumbnail.
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.title = title;
			sp.text = content;
			sp.url = linkUrl;
			sp.imageUrl = picUrl;
			return sp;
		}
		

		// 获取微信朋友圈分享内容
		private Platform.ShareParams getWechatMomentsShareParams() {
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.title = title;
			sp.text = content;
			sp.url = linkUrl;
			sp.imageUrl = picUrl;
			return sp;
		}

	/**
	 * 设置状态栏（透明）
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears FLAG_TRANSLUCENT_STATUS on the host window; every call in this class
		// passes true. The change takes effect when setAttributes writes the parameters back.
		Window win = context.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private class PopupWindowAdapter extends BaseAdapter {

		/**
		 * Fixed from name.length, so name and icon must stay the same length; otherwise
		 * icon[position] can go out of range.
		 */
		private int CanShareNum = name.length;

		private class ViewHolder {
			public ViewHolder(View v) {
				iv = (ImageView) v.findViewById(R.id.iv_popupwindow_item);
				tv = (TextView) v.findViewById(R.id.tv_popupwindow_item);
			}

			ImageView iv;
			TextView tv;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view, and keeps the ViewHolder in the
			// tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_popup_program_share, null);
				convertView.setTag(new ViewHolder(convertView));
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.iv.setImageDrawable(context.getResources().getDrawable(
					icon[position]));
			holder.tv.setText(name[position]);

			// position is final and captured, so each icon's listener dispatches on the grid
			// index: 0 and 1 share directly, 2 opens the share activity, and anything else does
			// nothing.
			holder.iv.setOnClickListener(new ImageView.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareSDK.initSDK(context);
					popupWindow.setFocusable(false);
					// The sheet is dismissed before sharing starts, so the onDismiss tint reset
					// runs even when a branch then returns early with a toast.
					popupWindow.dismiss();
					
					if (bgView != null) {
						bgView.setVisibility(View.GONE);
					}
					popupView=null;
					// The intent is filled for every position but started only in case 2; the
					// Wechat branches ignore it.
					Intent intent = new Intent(context,LotteryDrawShareActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("linkUrl", linkUrl);
					intent.putExtra("picUrl", picUrl);
					intent.putExtra("activityId", activityId);
					intent.putExtra("isNeedAddChance", isNeedAddChance);
					switch (position) {
					case 0:
						// The install check comes before any ShareSDK work, so a missing app
						// produces only a toast.
						if (!weixinInstalled) {

							ToastView
									.makeTextToast(activity, "请先安装微信",
											0).show();
							return;
						}
						ShareSDK.initSDK(context);
						Platform.ShareParams sp = null;
						Platform wechat;

						// If building the parameters or getting the platform throws, the catch
						// looks up the platform once more and shows the toast and stops if it is
						// null.
						try {
							sp = getWechatShareParams();

							wechat = ShareSDK.getPlatform(context,
									Wechat.NAME);
							wechat.setPlatformActionListener(new MyPlatformActionListener());
						} catch (Exception e) {
							e.printStackTrace();

							wechat = ShareSDK.getPlatform(context,
									Wechat.NAME);

							if (wechat == null) {
								ToastView.makeTextToast(activity, "暂不支持",
										0).show();
								return;
							}
							wechat.setPlatformActionListener(new MyPlatformActionListener());

						}
						wechat.share(sp);

						break;
					case 1:
						if (!weixinInstalled) {

							ToastView
									.makeTextToast(activity, "请先安装微信",
											0).show();
							return;
						}
						ShareSDK.initSDK(context);
						Platform.ShareParams sp_moment = null;
						Platform wechatMoment;

						try {
							sp_moment = getWechatMomentsShareParams();

							wechatMoment = ShareSDK.getPlatform(
									context, WechatMoments.NAME);
							wechatMoment.setPlatformActionListener(new MyPlatformActionListener());
						} catch (Exception e) {
							e.printStackTrace();

							wechatMoment = ShareSDK.getPlatform(
									context, WechatMoments.NAME);

							if (wechatMoment == null) {
								ToastView
										.makeTextToast(activity, "暂不支持",
												0).show();
								return;
							}
							wechatMoment.setPlatformActionListener(new MyPlatformActionListener());

						}
						wechatMoment.share(sp_moment);

						break;
					case 2:
						// shareType 0 is the only share type this class passes to
						// LotteryDrawShareActivity.
						intent.putExtra("shareType", 0);
						context.startActivity(intent);
						break;
					default:
						break;
					}

				}
			});

			return convertView;
		}
	}
	
	/**
	 * 监听
	 * MyPlatformActionListener
	 */
	class MyPlatformActionListener implements PlatformActionListener {
		public void onCancel(Platform plat, int action) {
			// Each callback encodes its outcome in arg1 (1 complete, 2 cancel, 0 error) and passes
			// the action and platform in arg2 and obj; shareHandler switches on arg1.
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = plat;
			shareHandler.sendMessage(msg);
		}

		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			shareHandler.sendMessage(msg);
		}

		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			try {
				ShareSDK.initSDK(context);
				// Removes the platform's stored account before reporting the error; a failure here
				// is only printed, so the error message is still sent.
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
	
	public void shareSuccess(long activityId){
		// The id is appended directly to the base URL, so activityId 42 makes the request go to
		// LOTTERY_DRAW_SUCCESS_URL followed by "42". The response body is ignored, and a failure
		// is only logged.
		String url = URLConstant.LOTTERY_DRAW_SUCCESS_URL+activityId;
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
			}
		});
	}
	/**
	 * 分享handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler shareHandler = new Handler() {
		// The success toast and the reward request run here. The Handler is bound to the Looper of
		// the thread that built this object, so the work does not run on the SDK's callback
		// thread.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				ToastView.makeTextToast(activity, "分享成功", 0).show();
				if (isNeedAddChance) {
					shareSuccess(activityId);
				}
			}
				break;
			case 2: {
				ToastView.makeTextToast(activity, "分享取消", 0).show();
			}
				break;
			case 0: {
				ToastView.makeTextToast(activity, "分享失败", 0).show();
			}
				break;
			}
		}
	};

}
