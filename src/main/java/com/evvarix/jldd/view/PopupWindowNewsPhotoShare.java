/*
 * Shows a bottom popup with a grid of share targets for a photo news item, and sends a tap either
 * to a WeChat share through ShareSDK or to NewsShareActivity. The constructor only stores the
 * item's title, description, image URL, link and views. creatPopupWindow must run first: it
 * inflates and shows the popup, reads the stored user id and checks whether WeChat is installed,
 * and the grid's click handlers rely on those values. Share results come back on
 * MyPlatformActionListener, which posts a coded message to shareHandler, and shareHandler turns it
 * into a toast. favoriteRequest posts a favorite to the server and, on success, adds the returned
 * record to NewsPhotoArticleActivity.mCollectList1 and closes the popup; conclusion codes -31 and
 * -55 open a dialog asking the user to log in again.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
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

public class PopupWindowNewsPhotoShare {
	private Activity activity;
	private Context context;
	private PopupWindow popupWindow;
	private View popupView;
	private String shareContent;

	/**
	 * name and icon are parallel arrays indexed by grid position, and the adapter's cell count is
	 * name.length, which is 3. Position 0 shares to a WeChat friend, 1 to WeChat Moments and 2
	 * goes through NewsShareActivity, so reordering one array without the other mismatches labels,
	 * icons and switch cases.
	 */
	private String[] name = new String[] { "微信好友", "微信朋友圈", "新浪微博" };
	private int[] icon = new int[] { R.drawable.icon_share_friends, R.drawable.icon_share_pengyouquan,
			R.drawable.icon_share_sina };
	private String shareUrl;
	private String picUrl;
	private View bgView;
	private View wholeLayout;
	private String imagePath;

	private boolean weixinInstalled;
	private String newsName,newsDescribe;
	private String programImgUrl;
	/**
	 * Static, so every instance shares it, and each creatPopupWindow call replaces it. The "退出账号"
	 * dialog buttons use it to clear every entry in the "loginuserid" preferences file.
	 */
	private static SharedPreferences.Editor editor;

	private boolean isQQInstalled;
	/**
	 * An empty string means no logged-in user; creatPopupWindow overwrites it from preferences,
	 * using "" when the key is absent.
	 */
	private String accountid="";
	 /** 收藏记录的id*/
	 private int FId;
	/**
	 * Stores the arguments and builds no UI; context and activity refer to the same Activity.
	 * bgView and wholeLayout may be null, and creatPopupWindow then falls back to the next anchor.
	 */
	public PopupWindowNewsPhotoShare(Activity context, String picUrl, String newsName,String newsDescribe,
			View bgView, String shareUrl,View wholeLayout) {
		super();
		this.context = context;
		activity=context;
		this.picUrl = picUrl;
		this.bgView = bgView;
		this.newsName=newsName;
		this.shareUrl = shareUrl;
		this.wholeLayout=wholeLayout;
		this.newsDescribe=newsDescribe;
	}

	public void creatPopupWindow() {
		popupView = View.inflate(context, R.layout.popup_share, null);
		// The last argument makes the popup focusable, so it receives the back key and can be
		// dismissed with it.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindow);
		// 必须设置透明背景色才会对outsideTouchable起作用
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Returning false leaves every touch to PopupWindow's own handling, so outside taps still
		// dismiss it through the transparent background set above.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupView.findViewById(R.id.btn_popupwindow_dimiss).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Runs however the popup closes (back key, outside tap, the cancel button or dismiss()
		// from a handler), so the dimming view is always hidden again.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.setFocusable(false);
				popupView = null;
				if (bgView != null) {
					bgView.setVisibility(View.GONE);
				}
			}
		});
		// The anchor is preferred in this order: bgView (also made visible as the dimming layer),
		// then wholeLayout, then the activity's window.
		if (bgView != null) {
			bgView.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
		} else if (wholeLayout != null) {
			popupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		 // accountid is read before the adapter is attached at the GridView below, so getView and
		 // the click handlers see the current login state.
		 SharedPreferences sharedPreferences = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		 editor = sharedPreferences.edit();
		 accountid = sharedPreferences.getString("userid", "");

		PopupWindowAdapter adapter = new PopupWindowAdapter();
		GridView gv = (GridView) popupView.findViewById(R.id.gv_popupwindow_icons);
		gv.setAdapter(adapter);

		if (!TextUtils.isEmpty(picUrl)) {
			ImageLoader.getInstance().loadImage(picUrl, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) {
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}
		
		
		// getApplicationInfo throws NameNotFoundException when the package is absent, which sets
		// the flag to false. The check runs once per creatPopupWindow, and the WeChat grid cells
		// read the result on each tap.
		try{
			context.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
		}catch(NameNotFoundException e){
			weixinInstalled = false;
			e.printStackTrace();
		}
		
		
		try {
			context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_SHARED_LIBRARY_FILES);
			isQQInstalled = true;
		} catch (NameNotFoundException e) {
			isQQInstalled = false;
			e.printStackTrace();
		}
		
		shareContent = "分享测试";
		
	}

	public void setShareContent(String shareStr) {
		shareContent = shareStr;
	}
	/**
	 * Builds a webpage-card share for a WeChat friend: the news title, the description as body
	 * text, the link and the remote image URL as the thumbnail.
	 */
	private Platform.ShareParams getWechatShareParams(){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = newsName;
		sp.text = newsDescribe;
		sp.url = shareUrl;
		sp.imageUrl = picUrl;
		return sp;
	}
	/**
	 * Same as the friend card, except the text is the title plus a fixed source suffix; the
	 * description is not used here.
	 */
	private Platform.ShareParams getWechatMomentsShareParams(){
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.title = newsName;
		sp.text = newsName + " ("+"分享来自@点点吉林"+")";
		sp.url = shareUrl;
		sp.imageUrl = picUrl;
		return sp;
	}
	
	/**
	 * onFailure only logs. Only AddOrDel == 1 is handled, so any other value parses nothing. On
	 * FINISH with an empty remark, the record is kept in mCollectList1, FId is saved and the popup
	 * is closed by hand. A non-empty remark does nothing and leaves the popup open.
	 */
	public void favoriteRequest(String url, Favorite favorite, final int AddOrDel) {
		// Each request in this class calls setCookieStore with the activity immediately before
		// sending.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, favorite, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				if (AddOrDel == 1) {
					FavoriteResult mFavoriteResult = gson.fromJson(responseInfo.result, FavoriteResult.class);
					if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
						MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
						// Re-serializes the data field to JSON and parses it as
						// MyCollectPageModel, turning whatever object Gson produced for data into
						// the typed model.
						myCollectPageModel = gson.fromJson(gson.toJson(mFavoriteResult.getData()), MyCollectPageModel.class);
						 if (mFavoriteResult.getRemark().equals("")) {
							 FId = myCollectPageModel.getFId();
							 NewsPhotoArticleActivity.mCollectList1.add(myCollectPageModel);
							 ToastView.makeTextToast(activity, "收藏成功", 0).show();
							 popupWindow.setFocusable(false);
							 popupWindow.dismiss();
							 popupView = null;
							 if (bgView != null) {
								 bgView.setVisibility(View.GONE);
							 }
						 }
					} else if (mFavoriteResult.getConclusion() == -31) {
						final ConfirmDialog oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
							@Override
							public void onClick(View v) {
								JlddUtil.oldlistLogin(context);
								oldloginDialog.dismiss();
							}
						});
						oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								editor.clear().commit();
								oldloginDialog.dismiss();
							}
						});
						oldloginDialog.show();
					} else if (mFavoriteResult.getConclusion() == -55) {
						final ConfirmDialog oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
							@Override
							public void onClick(View v) {
								JlddUtil.oldlistLogin(context);
								oldloginDialog.dismiss();
							}
						});
						oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								editor.clear().commit();
								oldloginDialog.dismiss();
							}
						});
						oldloginDialog.show();
					} else {
						ToastView.makeTextToast(activity, "收藏失败", 0).show();
					}
					
				}
			}
		});
	}
	/**
	 * Builds the delete URL by appending the saved FId to DELINTERPOLATION_URL and sends it as a
	 * GET. The conclusion codes are handled like favoriteRequest's, but there is no failure toast
	 * for other codes.
	 */
	private void deleteFavorte() {
		StringBuilder url = new StringBuilder(URLConstant.DELINTERPOLATION_URL);
		url.append(FId);
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtil.i("arg1", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				FavoriteDelResult favoriteDelResult = gson.fromJson(responseInfo.result, FavoriteDelResult.class);
				if (favoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
					if (favoriteDelResult.getRemark().equals("")) {
						for (int i = 0; i < NewsPhotoArticleActivity.mCollectList1.size(); i++) {
							if (FId == NewsPhotoArticleActivity.mCollectList1.get(i).getFId()) {
								NewsPhotoArticleActivity.mCollectList1.remove(i);

							}
						}
						popupWindow.setFocusable(false);
						popupWindow.dismiss();
						popupView = null;
						if (bgView != null) {
							bgView.setVisibility(View.GONE);
						}
						ToastView.makeTextToast(activity, "取消成功", 0).show();
					}
				} else if (favoriteDelResult.getConclusion() == -31) {
					final ConfirmDialog oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
					oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
						@Override
						public void onClick(View v) {
							JlddUtil.oldlistLogin(context);
							oldloginDialog.dismiss();
						}
					});
					oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
						@Override
						public void onClick(View v) {
							editor.clear().commit();
							oldloginDialog.dismiss();
						}
					});
					oldloginDialog.show();
				} else if (favoriteDelResult.getConclusion() == -55) {
					final ConfirmDialog oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
					oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
						@Override
						public void onClick(View v) {
							JlddUtil.oldlistLogin(context);
							oldloginDialog.dismiss();
						}
					});
					oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
						@Override
						public void onClick(View v) {
							editor.clear().commit();
							oldloginDialog.dismiss();
						}
					});
					oldloginDialog.show();
				}
			}
		});
	}
	/**
	 * Supplies one cell per entry in name; each cell shows the icon and label at its position, and
	 * tapping the icon performs that position's action.
	 */
	private class PopupWindowAdapter extends BaseAdapter {
		/**
		 * Fixed when the adapter is created, so it stays 3 unless the name array is changed.
		 */
		private int CanShareNum = name.length;

		@Override
		public int getCount() {
			return CanShareNum;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their ViewHolder in the view tag, so the image and text views
			// are looked up only when a cell is first inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_popup_program_share, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.iv.setImageDrawable(context.getResources().getDrawable(icon[position]));
			holder.tv.setText(name[position]);
			if (!accountid.equals("") && position==3 && NewsPhotoArticleActivity.mCollectList1 != null) {
				for (int i = 0; i < NewsPhotoArticleActivity.mCollectList1.size(); i++) {
					if (NewsPhotoArticleActivity.info_id == NewsPhotoArticleActivity.mCollectList1.get(i).getData().getInfoID()
							&& NewsPhotoArticleActivity.columnType_id == NewsPhotoArticleActivity.mCollectList1.get(i).getData().getColumnTypeId()) {
						holder.tv.setText("取消收藏");
						holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.img_collect));
						FId = NewsPhotoArticleActivity.mCollectList1.get(i).getFId();
					}
				}
			}
			// A new listener is attached on every getView, so a recycled cell acts on the position
			// it is showing now, not the one it was inflated for.
			holder.iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is closed before any action, so it is gone even when sharing then
					// fails or shows a toast. popupView is cleared here as well as in onDismiss.
					ShareSDK.initSDK(context);
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					if (bgView != null) {
						bgView.setVisibility(View.GONE);
					}
					popupView = null;

					// Built on every tap, but only position 2 starts it; the extras let
					// NewsShareActivity build the share itself.
					final Intent intent = new Intent(context, NewsShareActivity.class); 
					//用于第三方无法设置分享内容的分享
					intent.putExtra("newsName", newsName);
					intent.putExtra("newsDescribe", newsDescribe);
					intent.putExtra("picUrl",picUrl);
					intent.putExtra("shareUrl",shareUrl);
					Platform plat;
					Platform.ShareParams sp=null;
					switch (position) {
						case 0:
							if (!weixinInstalled) {
								ToastView.makeTextToast(activity, "请先安装微信", 0).show();
							}else{
								ShareSDK.initSDK(context);
								// If building the params or getting the platform throws, the catch
								// asks ShareSDK for the platform again; a null platform shows a
								// "not supported" toast and returns without sharing.
								try {
									sp = getWechatShareParams();
									plat = ShareSDK.getPlatform(context, Wechat.NAME);
									plat.setPlatformActionListener(new MyPlatformActionListener());
								} catch (Exception e) {
									e.printStackTrace();
									plat = ShareSDK.getPlatform(context, Wechat.NAME);
									if(plat==null){
										ToastView.makeTextToast(activity, "暂不支持", 0).show();
										return;
									}
									plat.setPlatformActionListener(new MyPlatformActionListener());
								}
								// The share completes asynchronously, and its outcome arrives on
								// MyPlatformActionListener.
								plat.share(sp);
							}
							break;
						case 1:
							if (!weixinInstalled) {
								ToastView.makeTextToast(activity, "请先安装微信", 0).show();
							}else{
								ShareSDK.initSDK(context);
								try {
									sp = getWechatMomentsShareParams();
									plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
									plat.setPlatformActionListener(new MyPlatformActionListener());
								} catch (Exception e) {
									e.printStackTrace();
									plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
									if(plat==null){
										ToastView.makeTextToast(activity, "暂不支持", 0).show();
										return;
									}
									plat.setPlatformActionListener(new MyPlatformActionListener());
								}
								plat.share(sp);
							}
							break;
						case 2:
							// Position 2 hands off to NewsShareActivity with shareType 0 and does
							// not check whether the target app is installed.
							intent.putExtra("shareType", 0);
							context.startActivity(intent);  
						break;
						case 3:
							if (accountid.equals("")) {
								JlddUtil.startActivity(activity, LoginActivity.class, false);
							} else {
								Favorite favorite = new Favorite();
								favorite.setColumnTypeId(NewsPhotoArticleActivity.columnType_id);
								favorite.setInfoId(NewsPhotoArticleActivity.info_id);
								favorite.setFGId(1);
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

		private class ViewHolder {
			public ViewHolder(View v) {
				iv = (ImageView) v.findViewById(R.id.iv_popupwindow_item);
				tv = (TextView) v.findViewById(R.id.tv_popupwindow_item);
			}
			ImageView iv;
			TextView tv;
		}
	}

	/** 执行分享的消息处理 */
	private Handler shareHandler = new Handler() {
		// Handler() binds to the looper of the thread that built this object, so ShareSDK
		// callbacks from other threads show their toasts there. arg1 codes: 0 failure, 1 success,
		// 2 cancelled; any other value is ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				ToastView.makeTextToast(activity, "分享失败", 0).show();
				break;
			case 1:
				ToastView.makeTextToast(activity, "分享成功", 0).show();
				break;
			case 2:
				ToastView.makeTextToast(activity, "分享取消", 0).show();
				break;
			}
		}
	};

	/** 执行分享的回调 */
	class MyPlatformActionListener implements PlatformActionListener{
		/**
		 * All three callbacks post one message carrying the action code in arg2 and the platform
		 * in obj, though handleMessage reads only arg1.
		 */
		@Override
		public void onCancel(Platform plat, int action) {
			// obtainMessage takes a pooled Message that is already targeted at shareHandler, so
			// sendMessage delivers it there.
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 2;
			msg.arg2 = action;
			Object obj = plat;
			msg.obj = obj;
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 1;
			msg.arg2 = action;
			Object obj = plat;
			msg.obj = obj;
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// Before reporting failure, it removes the platform's stored account so the next share
			// starts a fresh authorization; any exception from that is printed and does not stop
			// the failure message.
			t.printStackTrace();
			try {
				ShareSDK.initSDK(context);
				plat.removeAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = action;
			Object obj = plat;
			msg.obj = obj;
			shareHandler.sendMessage(msg);
		}
	}
}
