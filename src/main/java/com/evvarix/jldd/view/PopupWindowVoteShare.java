/*
 * Shows a bottom share sheet over an activity with three share targets in a grid, and also sends
 * add-favorite and remove-favorite requests whose results update
 * NewsDatailsActivity.mCollectList1. The constructor only stores the news fields and views.
 * creatPopupWindow must run before anything else: it inflates and shows the sheet, reads the login
 * preferences into the static editor and accountid, and probes installed packages. Grid taps hand
 * Wechat and WechatMoments shares to ShareSDK, whose callbacks pass through
 * MyPlatformActionListener into shareHandler for toasts, while the third entry starts
 * NewsShareActivity. Showing the sheet darkens the status bar tint, and dismissing it restores the
 * tint.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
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
 * 新闻详情分享控件类
 * 
 */
public class PopupWindowVoteShare {
	/**
	 * context and activity hold the same object passed to the constructor. The status bar code
	 * casts context to Activity and BaseActivity, so that object must be a BaseActivity.
	 */
	private Context context;
	/**
	 * creatPopupWindow inflates popupView afresh, and every dismissal path sets it to null, so its
	 * child views can only be looked up in between. bgView is an optional backdrop that is visible
	 * while the sheet is up and hidden on dismissal.
	 */
	private View popupView, bgView;
	private PopupWindow popupWindow;
	private String shareContent;
	private String imagePath;
	private String newsName;
	private String newsDescribe;
	private String picUrl;
	private String shareUrl;// 分享链接
	private String programImgUrl;
	private boolean weixinInstalled;
	private boolean isQQInstalled;
	private Activity activity;
	private View wholeLayout;
	/**
	 * Holds the id from the last successful add. deleteFavorte appends it to the delete URL and
	 * matches list entries against it. It stays 0 until an add succeeds.
	 */
	private int FId;// 接口返回的收藏项目id号
	/**
	 * Being static, this is shared by all instances. creatPopupWindow sets it, and the sign-out
	 * button in the dialogs uses it to clear the "loginuserid" preferences.
	 */
	private static Editor editor;
	private String accountid;
	/**
	 * 平台名称
	 */
	private String[] name = { "微信好友", "微信朋友圈", "新浪微博"

	};

	/**
	 * Runs parallel to name: grid position i shows icon[i] with name[i]. getCount uses
	 * name.length, so both arrays need the same length, which is three.
	 */
	private int[] icon = { R.drawable.icon_share_friends,
			R.drawable.icon_share_pengyouquan, R.drawable.icon_share_sina

	};

	/**
	 * Only stores values; no view work happens until creatPopupWindow. bgView and wholeLayout may
	 * be null, which changes where the sheet is anchored.
	 */
	public PopupWindowVoteShare(Activity object, String url, String newsName,
			String newsDescribe, View bgView, String shareUrl, View wholeLayout) {
		super();
		this.context = object;
		this.activity = object;
		this.picUrl = url;
		this.bgView = bgView;
		this.newsName = newsName;
		this.shareUrl = shareUrl;
		this.wholeLayout = wholeLayout;
		this.newsDescribe = newsDescribe;
	}

	/**
	 * 此方法用于初始化popupWindow
	 */
	public void creatPopupWindow() {

		// Inflated with no parent, the sheet takes its size from the PopupWindow below: full width
		// and content height.
		popupView = View.inflate(context, R.layout.popup_share, null);

		// 窗口显示布局的 宽高
		popupWindow = new PopupWindow(popupView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindow);

		// 不设置 就不能获取焦点
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty background drawable lets the window see touches outside its bounds. Together
		// with setOutsideTouchable, this makes an outside tap dismiss the sheet.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Returning false passes every touch on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		View dimiss = popupView.findViewById(R.id.btn_popupwindow_dimiss);
		dimiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Runs on every dismissal, including outside taps and the back key, so the cleanup lives
		// here. The translucent flag is set again, the tint goes back to actionbar_bg, and the
		// backdrop is hidden.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(BaseActivity) context);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.actionbar_bg);// 通知栏所需颜色
				popupWindow.setFocusable(false);
				popupView = null;
				if (bgView != null) {
					bgView.setVisibility(View.GONE);
				}
			}
		});
		// The anchor is bgView if there is one, and it is shown first as the backdrop. Otherwise
		// wholeLayout is used, and the activity's window is the last resort.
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

		// Read after the sheet is shown. editor is kept for the sign-out button, and accountid is
		// "" when no user id is stored.
		SharedPreferences preferences = context.getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		// 获取编辑器
		editor = preferences.edit();
		accountid = preferences.getString("userid", "");

		// The adapter's click handlers read fields such as weixinInstalled at tap time, not at
		// bind time, so the grid can be attached before the package checks below have run.
		PopupWindowAdapter adapter = new PopupWindowAdapter();
		GridView gv = (GridView) popupView.findViewById(R.id.gv_popupwindow_icons);
		gv.setAdapter(adapter);

		if (!TextUtils.isEmpty(picUrl)) {

			ImageLoader.getInstance().loadImage(picUrl,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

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
		// getApplicationInfo throws NameNotFoundException when the package is absent, so reaching
		// the next line means it is installed. weixinInstalled gates grid entries 0 and 1.
		try {
			context.getPackageManager().getApplicationInfo("com.tencent.mm",
					PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			weixinInstalled = false;
			e.printStackTrace();
		}
		// Runs the same probe for a second package and records the result in isQQInstalled.
		try {
			context.getPackageManager().getApplicationInfo(
					"com.tencent.mobileqq", PackageManager.GET_SHARED_LIBRARY_FILES);
			isQQInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isQQInstalled = false;
			e.printStackTrace();
		}

		shareContent = "分享测试";
		// Sets the status bar to actionbar_bg_dark while the sheet is up; onDismiss switches it
		// back to actionbar_bg.
		if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				(BaseActivity) context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.actionbar_bg_dark);// 通知栏所需颜色
	}

	/**
	 * creatPopupWindow overwrites shareContent with a fixed text, so this must be called after
	 * that method for the value to last.
	 */
	public void setShareContent(String shareStr) {
		shareContent = shareStr;
	}

	/**
	 * Backs the icon grid. Each cell carries its own click handler, which does the whole share for
	 * its position.
	 */
	private class PopupWindowAdapter extends BaseAdapter {
		private int CanShareNum;

		public PopupWindowAdapter() {
			super();

			// The count is fixed at construction from name.length, giving three cells.
			CanShareNum = name.length;
		}

		@Override
		public int getCount() {

			return CanShareNum;
		}

		@Override
		public Object getItem(int position) {

			// No item objects exist; a cell is identified only by its position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Reuses the ViewHolder stored in the view's tag when the grid recycles a cell, so
			// findViewById runs once per inflated cell.
			ViewHolder holder = null;
			if (view == null) {
				view = View.inflate(context,
						R.layout.item_popup_program_share, null);

				holder = new ViewHolder(view);

				view.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
			}

			// position indexes icon and name directly, so it must stay below the length of both
			// arrays.
			holder.iv.setImageDrawable(context.getResources().getDrawable(
					icon[position]));
			holder.tv.setText(name[position]);

			// 为图标添加点击事件监听
			holder.iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every tap first closes the sheet, hides the backdrop and clears popupView,
					// then picks a target by position. The intent is built on every tap but only
					// started for position 2.
					ShareSDK.initSDK(context);
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					if (bgView != null) {
						bgView.setVisibility(View.GONE);
					}
					popupView = null;
					Intent intent = new Intent(context,
							NewsShareActivity.class);
					intent.putExtra("newsName", newsName);
					intent.putExtra("newsDescribe", newsDescribe);
					intent.putExtra("picUrl", picUrl);
					intent.putExtra("shareUrl", shareUrl);

					Platform plat = null;
					Platform.ShareParams sp = null;
					// Position 0 shares a web page to Wechat, 1 to WechatMoments, and 2 opens
					// NewsShareActivity. When weixinInstalled is false, positions 0 and 1 only
					// show a toast.
					switch (position) {
					case 0:// 微信好友
						if (weixinInstalled) {
							ShareSDK.initSDK(context);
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
								}
								plat.setPlatformActionListener(new MyPlatformActionListener());
							}
							// Hands sp to ShareSDK; the outcome comes back later through
							// MyPlatformActionListener into shareHandler.
							plat.share(sp);

						} else {
							ToastView.makeTextToast(activity, "请先安装微信",
									Toast.LENGTH_SHORT).show();
						}

						break;
					case 1:// 微信朋友圈

						if (weixinInstalled) {
							ShareSDK.initSDK(context);
							try {
								sp = getWechatMomentsShareParams();
								plat = ShareSDK.getPlatform(context,
										WechatMoments.NAME);
								plat.setPlatformActionListener(new MyPlatformActionListener());
							} catch (Exception e) {
								// Same recovery as case 0, but for WechatMoments.
								e.printStackTrace();
								plat = ShareSDK.getPlatform(context,
										WechatMoments.NAME);
								if (plat == null) {
									ToastView.makeTextToast(activity, "暂不支持",
											Toast.LENGTH_SHORT).show();
									break;
								}
								plat.setPlatformActionListener(new MyPlatformActionListener());
							}
							plat.share(sp);

						} else {
							ToastView.makeTextToast(activity, "请先安装微信",
									Toast.LENGTH_SHORT).show();
						}

						break;
					case 2:// 新浪微博
						// This entry always passes shareType 0 along with the news extras.
						intent.putExtra("shareType", 0);
						context.startActivity(intent);
						break;
					}

				}

			});
			return view;
		}

		private class ViewHolder {
			ImageView iv;
			TextView tv;

			public ViewHolder(View v) {
				iv = (ImageView) v.findViewById(R.id.iv_popupwindow_item);
				tv = (TextView) v.findViewById(R.id.tv_popupwindow_item);
			}
		}

	}

	/**
	 * Turns listener results into toasts by msg.arg1: 1 is success, 2 is cancel and 0 is failure,
	 * and other values are ignored. A no-argument Handler binds to the looper of the thread that
	 * creates this object, so the toasts run there whatever thread the callbacks arrive on.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1: {
				// 成功
				ToastView.makeTextToast(activity, "分享成功", Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case 2: {
				// 取消
				ToastView.makeTextToast(activity, "分享取消", Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case 0: {
				// 失败
				ToastView.makeTextToast(activity, "分享失败", Toast.LENGTH_SHORT)
						.show();
			}
				break;
			}
		}
	};

	/**
	 * Each callback fills a Message with the outcome code for shareHandler in arg1, the action in
	 * arg2 and the platform in obj.
	 */
	class MyPlatformActionListener implements PlatformActionListener {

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
			// Any exception from removeAccount is caught, so the failure message is still sent
			// afterwards.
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

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 2;
			msg.arg2 = action;
			msg.obj = plat;
			shareHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置分享信息
	 */
	private Platform.ShareParams getWechatShareParams() {
		// Both param builders share a web page using shareUrl and picUrl. Here the text is
		// newsDescribe, while the moments builder uses the title plus a suffix.
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = newsName;
		sp.text = newsDescribe;
		sp.url = shareUrl;
		sp.imageUrl = picUrl;

		return sp;
	}

	/**
	 * 设置分享信息
	 */
	private Platform.ShareParams getWechatMomentsShareParams() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = newsName;
		// The text is newsName followed by a fixed suffix, so newsDescribe is not part of the
		// moments share.
		sp.text = newsName + " (分享来自@点点吉林)";
		sp.url = shareUrl;
		sp.imageUrl = picUrl;

		return sp;
	}

	/**
	 * Works as a toggle on one bit. With on true, the flags are ORed with FLAG_TRANSLUCENT_STATUS;
	 * with on false, they are ANDed with its complement, which clears only that bit and leaves
	 * every other flag as it was.
	 */
	private void setTranslucentStatus(boolean on) {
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
	 * 收藏请求
	 */
	public void favoriteRequest(String url, Favorite favorite,
			final int AddOrDel) {
		MyHttpUtils.setCookieStore(activity);
		// On success, only AddOrDel == 1 is handled, and any other value leaves the response
		// unparsed. A network failure is only logged.
		MyHttpUtils.sendPostCookie(url, favorite, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson gson = new Gson();
				if (AddOrDel == 1) {
					FavoriteResult mFavoriteResult = gson.fromJson(
							arg0.result, FavoriteResult.class);
					// On FINISH, getData is serialized back to JSON and parsed as
					// MyCollectPageModel. The add takes effect only when remark is "": FId is
					// saved, the model is appended to the shared list and the sheet is closed. A
					// non-empty remark changes nothing.
					if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
						MyCollectPageModel mCollectTempModel = new MyCollectPageModel();
						mCollectTempModel = gson.fromJson(
								gson.toJson(mFavoriteResult.getData()),
								MyCollectPageModel.class);
						if (mFavoriteResult.getRemark().equals("")) {
							FId = mCollectTempModel.getFId();// 将收藏项目的id号赋给FId，当点击移除收藏时，需要根据Id号移除
							NewsDatailsActivity.mCollectList1
									.add(mCollectTempModel);
							ToastView.makeTextToast(activity, "收藏成功",
									Toast.LENGTH_SHORT).show();
							popupWindow.setFocusable(false);
							popupWindow.dismiss();
							popupView = null;
							if (bgView != null) {
								bgView.setVisibility(View.GONE);
							}
						}
					} else if (mFavoriteResult.getConclusion() == -31) {
						// Conclusions -31 and -55 show the same dialog. The positive button calls
						// JlddUtil.oldlistLogin, and the negative button clears and commits every
						// "loginuserid" preference; both buttons then close the dialog.
						final ConfirmDialog oldloginDialog = new ConfirmDialog(
								context,
								"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog.setPositiveBtn("立即登录",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldlistLogin(context);
										oldloginDialog.dismiss();
									}
								});
						oldloginDialog.setNegativeBtn("退出账号",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										// editor is static and set by creatPopupWindow, so this
										// button relies on that method having run first.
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
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldlistLogin(context);
										oldloginDialog.dismiss();
									}
								});
						oldloginDialog.setNegativeBtn("退出账号",
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										oldloginDialog.dismiss();
									}
								});
						oldloginDialog.show();
					} else {
						// Any other conclusion for an add shows a failure toast.
						ToastView.makeTextToast(activity, "收藏失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	/**
	 * 取消收藏 url
	 */
	private void deleteFavorte() {
		// The URL is DELINTERPOLATION_URL with FId appended as decimal text; for example, FId 57
		// adds "57" at the end.
		StringBuilder url = new StringBuilder(URLConstant.DELINTERPOLATION_URL);
		url.append(FId);
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson gson = new Gson();
				FavoriteDelResult mFavoriteDelResult = gson.fromJson(
						arg0.result, FavoriteDelResult.class);
				// On FINISH with an empty remark, entries in NewsDatailsActivity.mCollectList1
				// whose FId matches are removed, the sheet is closed and a toast is shown.
				if (mFavoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
					if (mFavoriteDelResult.getRemark().equals("")) {
						// 移除收藏
						for (int i = 0; i < NewsDatailsActivity.mCollectList1
								.size(); i++)
							if (FId == NewsDatailsActivity.mCollectList1.get(i)
									.getFId()) {
								NewsDatailsActivity.mCollectList1.remove(i);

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
					// -31 and -55 show the same dialog as in favoriteRequest. Any other conclusion
					// gives no feedback.
					final ConfirmDialog oldloginDialog = new ConfirmDialog(
							context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
					oldloginDialog.setPositiveBtn("立即登录",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									JlddUtil.oldlistLogin(context);
									oldloginDialog.dismiss();
								}
							});
					oldloginDialog.setNegativeBtn("退出账号",
							new OnClickListener() {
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
							context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
					oldloginDialog.setPositiveBtn("立即登录",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									JlddUtil.oldlistLogin(context);
									oldloginDialog.dismiss();
								}
							});
					oldloginDialog.setNegativeBtn("退出账号",
							new OnClickListener() {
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

}
