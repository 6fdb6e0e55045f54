/*
 * Builds and shows a bottom-anchored share sheet for one news item, then runs whichever share or
 * favorite action the user taps. The constructor only stores the item's title, description, image
 * URL, link and the optional anchor views; creatPopupWindow must run next, because it inflates the
 * popup, reads the login id and a shared preferences editor, checks for WeChat and tints the
 * status bar. Each grid cell's click closes the popup and then either shares through ShareSDK
 * (WeChat friends or moments) or hands the item to NewsShareActivity. Share results travel from
 * MyPlatformActionListener through shareHandler into toasts. The favorite requests read and update
 * the FId field and the static NewsDatailsActivity.mCollectList1 list.
 */
package com.evvarix.jldd.view;

import android.annotation.TargetApi;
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
 * 分享
 *
 */
public class PopupWindowGoodsShare {

	/**
	 * Holds the same Activity as the activity field. It is cast to BaseActivity for the status bar
	 * tint, so callers must pass a BaseActivity or the cast throws.
	 */
	private Context context;
	private PopupWindow popupWindow;
	private View popupView;
	private View bgView;
	private String picUrl;
	private String programImgUrl;
	private String shareContent;
	/**
	 * Parallel to icon and indexed by grid position. The adapter takes its count from name.length,
	 * so both arrays need the same length and order: 0 and 1 are the WeChat targets and 2 goes
	 * through NewsShareActivity.
	 */
	private String[] name = { "微信好友", "微信朋友圈","新浪微博"};
	private int[] icon = { R.drawable.icon_share_friends,R.drawable.icon_share_pengyouquan
			,R.drawable.icon_share_sina};
	private String newsName;
	private String newsDescribe;
	private String shareUrl;
	private Activity activity;
	/**
	 * Static, so one editor is shared by every instance. It stays null until creatPopupWindow
	 * first runs, and the logout buttons in the favorite dialogs use it to clear the whole
	 * "loginuserid" file.
	 */
	private static SharedPreferences.Editor editor;
	/**
	 * An empty string means no logged-in user. It is filled from preferences in creatPopupWindow
	 * before the adapter is built.
	 */
	private String accountid = "";
	private boolean isQQInstalled;
	/**
	 * Set only by the package lookup in creatPopupWindow. Grid positions 0 and 1 refuse to share
	 * while it is false.
	 */
	private boolean weixinInstalled;
	private String imagePath;
	/**
	 * Id of the favorite record for this item. It is set from the collect list in getView or from
	 * an add response, and deleteFavorte appends it to the delete URL.
	 */
	private int FId;
	// 整个页面的一个布局
	private View wholeLayout;

	/**
	 * Only stores its arguments; nothing is shown until creatPopupWindow. bgView and wholeLayout
	 * may each be null, and which ones are non-null decides where the popup is anchored.
	 */
	public PopupWindowGoodsShare(Activity context, String picUrl,
			 String newsName,String newsDescribe, View bgView
			 ,String shareUrl, View wholeLayout) {
		this.context = context;
		this.activity = context;
		this.picUrl = picUrl;
		this.bgView = bgView;
		this.newsName = newsName;
		this.shareUrl = shareUrl;
		this.wholeLayout = wholeLayout;
		this.newsDescribe = newsDescribe;
	}
 
	// 创建PopupWindow
	public void creatPopupWindow() {
		// 找到popuwindow布局文件
		popupView = View.inflate(context, R.layout.popup_share, null);

		// 创建PopupWindow
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置动画
		popupWindow.setAnimationStyle(R.style.popupwindow);
		// 设置为可点击
		popupWindow.setTouchable(true);
		// 设置为可聚焦
		popupWindow.setFocusable(true);
		// 设置点击外部可以消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 不拦截触摸事件
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			// Returning false leaves every touch to the popup's normal handling. That handling
			// includes the outside-touch dismissal enabled above, which needs the non-null
			// background drawable set just before on older platform versions.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		//dismiss
		popupView.findViewById(R.id.btn_popupwindow_dimiss)
			.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing here fires the listener below, which does all cleanup, so this button
				// needs no cleanup of its own.
				popupWindow.dismiss();
				
			}
		});
		// PopupWindow消失监听方法
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Re-applies the translucent status bar and the tint colour after the popup
				// closes, using the same steps creatPopupWindow runs when it opens.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					setTranslucentStatus(true);
				}
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(BaseActivity) context);
				tintManager.setStatusBarTintEnabled(true);
				// 使用颜色资源
				tintManager.setStatusBarTintResource(R.color.mypageline);
				popupWindow.setFocusable(false);
				// Drops the inflated view; a later creatPopupWindow call always inflates a fresh
				// one.
				popupView = null;
				if (null != bgView) {
					bgView.setVisibility(View.GONE);
				}
			}

		});
		// Anchor order is bgView first, then wholeLayout, then the activity's window. Only bgView
		// is made visible here as a backdrop, and onDismiss hides it again.
		if (null != bgView) {
			bgView.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(bgView, Gravity.BOTTOM, 0, 0);
		}else if (null != wholeLayout) {
			popupWindow.showAtLocation(wholeLayout, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}

		// Runs after the popup is shown but before the adapter exists, because getView reads
		// accountid while binding cells.
		SharedPreferences userInfo = context.getSharedPreferences(
					"loginuserid", Context.MODE_PRIVATE);
		editor = userInfo.edit();
		accountid = userInfo.getString("userid", "");

		PopupWindowAdapter adapter = new PopupWindowAdapter();
		GridView shareGridView = (GridView) popupView
				.findViewById(R.id.gv_popupwindow_icons);
		shareGridView.setAdapter(adapter);

		if (!TextUtils.isEmpty(picUrl)) {
			ImageLoader.getInstance().loadImage(picUrl, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

		//判断用户是否安装了微信和QQ
		try {
			// getApplicationInfo throws NameNotFoundException when the WeChat package is absent,
			// and that catch is the only path that sets weixinInstalled to false.
			context.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_SHARED_LIBRARY_FILES);
			weixinInstalled = true;
			
		} catch (PackageManager.NameNotFoundException e) {
			weixinInstalled = false;
			e.printStackTrace();
		}  
		
		try{
			context.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_SHARED_LIBRARY_FILES);  
			isQQInstalled = true;
		}catch (PackageManager.NameNotFoundException e) {
			isQQInstalled = false;
			e.printStackTrace();
		}

		//默认分享内容
		shareContent = "分享测试";
		
		//沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Tints the status bar while the popup is open. The cast to BaseActivity here has the
			// same precondition as in onDismiss.
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager((BaseActivity)context);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.mypageline);
			
	}

	/**
	 * A value set before creatPopupWindow is overwritten, because that method assigns its default
	 * text to shareContent; call this afterwards for the value to stick.
	 */
	public void setShareContent(String shareStr){
		this.shareContent = shareStr;
	}
	
	private class PopupWindowAdapter extends BaseAdapter {
		private int CanShareNum;

		public PopupWindowAdapter() {
			// Fixed when the adapter is built: name has three entries, so the grid shows exactly
			// three cells.
			CanShareNum = name.length;
		}

		@Override
		public int getCount() {
			return CanShareNum;
		}

		@Override
		public Object getItem(int position) {
			// Cells are bound straight from the name and icon arrays by position, so no item
			// object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			ImageView iv;
			TextView tv;

			public ViewHolder(View v) {
				iv = (ImageView) v.findViewById(R.id.iv_popupwindow_item);
				tv = (TextView) v.findViewById(R.id.tv_popupwindow_item);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Standard holder recycling. A new cell is inflated only when convertView is null;
			// otherwise the holder stored in its tag is reused, and the icon, text and click
			// listener are rebound each time.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.item_popup_program_share, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iv.setImageDrawable(context.getResources().getDrawable(
					icon[position]));
			holder.tv.setText(name[position]);
			
			
			if (!accountid.equals("")) {
				if (position == 3) {
					if (null != NewsDatailsActivity.mCollectList1) {
						for (int j = 0; j < NewsDatailsActivity.mCollectList1
								.size(); j++) {
							if (NewsDatailsActivity.info_id == NewsDatailsActivity.mCollectList1
									.get(j).getData().getInfoID()
									&& NewsDatailsActivity.columnType_id == NewsDatailsActivity.mCollectList1
											.get(j).getData().getColumnTypeId()) {
								holder.tv.setText("取消收藏");
								holder.iv.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.img_collect));
								FId = NewsDatailsActivity.mCollectList1.get(j).getFId();

							}
						}
					}// 取消收藏
				}
			}

			// 点击到分享界面
			holder.iv.setOnClickListener(new View.OnClickListener() {

				// The popup closes and bgView is hidden before the switch, so even the
				// install-WeChat toast appears after the sheet is gone.
				@Override
				public void onClick(View v) {

					// 初始化SDK
					ShareSDK.initSDK(context);

					// 隐藏popuwindow
					popupWindow.setFocusable(false);
					popupWindow.dismiss();
					if (null != bgView) {
						bgView.setVisibility(View.GONE);
					}
					popupView = null;

					// 分享界面的参数
					Intent i = new Intent(context, NewsShareActivity.class);
					// The intent is filled on every click, but only position 2 starts it.
					i.putExtra("newsName", newsName);
					i.putExtra("newsDescribe", newsDescribe);
					i.putExtra("picUrl", picUrl);
					i.putExtra("shareUrl", shareUrl);
					Platform.ShareParams sp = null;
					Platform plat = null;
					
					switch (position) {
					case 0:// 微信好友

						
						// Without WeChat the click only shows a toast; no share params or platform
						// are created.
						if (!weixinInstalled) {
							ToastView.makeTextToast(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
							break;
						}
						
						
						//初始化SDK
						ShareSDK.initSDK(context);
						
						try {
							// Builds the params before fetching the platform; the listener is
							// attached before share() so results reach shareHandler.
							sp = getWechatShareParams();
							// 获取微信好友平台
							plat = ShareSDK.getPlatform(context, Wechat.NAME);
							plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
						} catch (Exception e) {
							System.out.println("eeeeeeeeeeeeeeeeeerrrrrrrrrrooooooooooooorrrrrrrrr");
							e.printStackTrace();
							//根据平台名称来获取平台对象
							plat = ShareSDK.getPlatform(context, Wechat.NAME);
							if(plat == null)
							{
								ToastView.makeTextToast(activity, "暂不支持", Toast.LENGTH_SHORT).show();
								break;
							}
							plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
						}
						// 执行分享
						plat.share(sp);
						break;
					case 1:// 微信朋友圈
						
						if (!weixinInstalled) {
							ToastView.makeTextToast(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
							break;
						}
						
						ShareSDK.initSDK(context);
						
						try {
							// Same flow as position 0, but with moments params and the
							// WechatMoments platform.
							sp = getWechatMomentsShareParams();
							plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
							plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
						} catch (Exception e) {
							e.printStackTrace();
							plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
							if(plat == null)
							{
								ToastView.makeTextToast(activity, "暂不支持", Toast.LENGTH_SHORT).show();
								break;
							}
							plat.setPlatformActionListener(new MyPlatformActionListener()); // 设置分享事件回调
						}
						plat.share(sp);
						break;
					case 2:// 新浪微博
						// This position does not use ShareSDK here. It passes the item fields plus
						// shareType 0 to NewsShareActivity.
						i.putExtra("shareType", 0);
						context.startActivity(i);
						break;
					case 3:

						if (accountid.equals("")) {
							JlddUtil.startActivity(activity,
									LoginActivity.class, false);
						} else {
							Favorite mFavorite = new Favorite();
							mFavorite.setColumnTypeId(NewsDatailsActivity.columnType_id);
							mFavorite.setInfoId(NewsDatailsActivity.info_id);
							mFavorite.setFGId(1);
							if (holder.tv.getText().toString().trim()
									.equals("取消收藏")) {
								deleteFavorte();
							} else {
								favoriteRequest(URLConstant.FAVORITE_ADDFAVORITE,
										mFavorite, 1);
							}

						}
						break;
					}
				}
			});

			return convertView;
		}

	}

	
	
	/**
	 * POSTs the favorite with cookies. Only AddOrDel 1 has success handling, which parses a
	 * FavoriteResult; any other value does nothing with the response.
	 */
	public void favoriteRequest(String url, Favorite favorite,
			final int AddOrDel) {

		// Sets the cookie store on every call, before sending, so the request carries the current
		// session.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(url, favorite,new RequestCallBack<String>() {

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
							// Success needs both a FINISH conclusion and an empty remark. A FINISH
							// with a non-empty remark shows nothing and leaves the list untouched.
							if (mFavoriteResult.getConclusion() == ConstantResultState.FINISH) {
								MyCollectPageModel myCollectPageModel = new MyCollectPageModel();
								// Gson turned data into a generic object, so it is written back to
								// JSON and parsed again to get a typed MyCollectPageModel.
								myCollectPageModel = gson.fromJson(
										gson.toJson(mFavoriteResult.getData()),
										MyCollectPageModel.class);
								if (mFavoriteResult.getRemark().equals("")) {
									FId = myCollectPageModel.getFId();
									// Adding the record to the static list lets later getView
									// calls find it by info and column ids, and lets deleteFavorte
									// remove it by FId.
									NewsDatailsActivity.mCollectList1
											.add(myCollectPageModel);
									ToastView.makeTextToast(activity,
											"收藏成功", Toast.LENGTH_SHORT).show();
									popupWindow.setFocusable(false);
									popupWindow.dismiss();
									popupView = null;
									if (null != bgView) {
										bgView.setVisibility(View.GONE);
									}

								}
							} else if (mFavoriteResult.getConclusion() == -31) {

								// Conclusions -31 and -55 open identical dialogs. The positive
								// button calls JlddUtil.oldlistLogin and the negative one wipes
								// the login preferences.
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,
										"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录",
										new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												JlddUtil.oldlistLogin(context);
												oldloginDialog.dismiss();
											}
										});
								oldloginDialog.setNegativeBtn("退出账号",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// clear followed by commit removes every key in the
												// "loginuserid" file, userid included, and writes
												// synchronously. It relies on the static editor set
												// by creatPopupWindow.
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
											public void onClick(View arg0) {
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
								// Any other conclusion only toasts the failure; the list and the
								// popup are left as they are.
								ToastView.makeTextToast(activity, "收藏失败",
										Toast.LENGTH_SHORT).show();
							}

						}

					}

				});
	}

	/**
	 * Sends a GET to DELINTERPOLATION_URL with the current FId appended; for example, FId 42 adds
	 * "42" to the end of the base URL. It uses whatever FId was last set.
	 */
	private void deleteFavorte() {

		StringBuilder builder = new StringBuilder(URLConstant.DELINTERPOLATION_URL);
		builder.append(FId);

		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(builder.toString(),new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network failure is only logged, and the list is not changed.
						LogUtil.i("arg1", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						Gson gson = new Gson();

						FavoriteDelResult favoriteDelResult = gson.fromJson(
								arg0.result, FavoriteDelResult.class);
						if (favoriteDelResult.getConclusion() == ConstantResultState.FINISH) {
							if (favoriteDelResult.getRemark().equals("")) {
								// Walks the shared list and removes an entry whose FId matches the
								// deleted one, so getView stops showing this item as collected.
								for (int i = 0; i < NewsDatailsActivity.mCollectList1
										.size(); i++) {
									if (FId == NewsDatailsActivity.mCollectList1
											.get(i).getFId()) {
										NewsDatailsActivity.mCollectList1
												.remove(i);
									}
								}
								// dismiss also fires the onDismiss listener, which repeats the
								// bgView hiding and popupView reset done here.
								popupWindow.setFocusable(false);
								popupWindow.dismiss();
								popupView = null;
								if (null != bgView) {
									bgView.setVisibility(View.GONE);
								}
								// Like the add path, success needs both FINISH and an empty
								// remark; this toast shows only then.
								ToastView.makeTextToast(activity, "取消成功",Toast.LENGTH_SHORT).show();
							}
						} else if (favoriteDelResult.getConclusion() == -31) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context,
									"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",
									new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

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
						} else if (favoriteDelResult.getConclusion() == -55) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context,
									"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",
									new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {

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

	/**
	 * Copies the constructor's title, description, link and image URL into WeChat friend params.
	 * Null fields pass through unchanged.
	 */
	private Platform.ShareParams getWechatShareParams() {
		
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = 4;
		sp.title = newsName;
		sp.text = newsDescribe;
		sp.url = shareUrl;
		sp.imageUrl = picUrl;

		return sp;
	}

	private Platform.ShareParams getWechatMomentsShareParams() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.shareType = 4;
		sp.title = newsName;
		// Moments text is the title plus a fixed suffix, not newsDescribe as in the friends
		// params.
		sp.text = newsName + " (分享来自@点点吉林)";
		sp.url = shareUrl;
		sp.imageUrl = picUrl;

		return sp;
	}

	// 分享回调
	private Handler shareHandler = new Handler() {
		// Reads only arg1: 0 is failure, 1 success and 2 cancel, and any other value shows
		// nothing. The Handler was created without a Looper argument, so it runs on the looper of
		// the thread that built this object.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0: { // 失败
				ToastView.makeTextToast(activity, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			}
			case 1: { // 成功
				ToastView.makeTextToast(activity, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: { // 取消
				ToastView.makeTextToast(activity, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};

	/**
	 * Turns ShareSDK callbacks into shareHandler messages so the toasts are posted to the
	 * handler's thread. arg1 carries the result code, and arg2 and obj carry the SDK's action code
	 * and platform.
	 */
	class MyPlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 2;
			msg.arg2 = arg1;
			msg.obj = arg0;
			shareHandler.sendMessage(msg);

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 1;
			msg.arg2 = arg1;
			msg.obj = arg0;
			shareHandler.sendMessage(msg);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// Re-initialises the SDK and removes the platform's stored account after an error. Any
			// exception there is caught, so the failure message is still sent.
			arg2.printStackTrace();
			try {
				ShareSDK.initSDK(context);
				arg0.removeAccount();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = shareHandler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = arg1;
			msg.obj = arg0;
			shareHandler.sendMessage(msg);
		}

	}

	/**
	 * 设置沉浸式状态栏
	 * 
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Casts the context to Activity, sets or clears the FLAG_TRANSLUCENT_STATUS bit on the
		// window attributes, and applies them with setAttributes. Every shown call passes true, so
		// the bit is only ever ORed in.
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Changing winParams alone does not affect the window; setAttributes is what applies the
		// changed flags.
		win.setAttributes(winParams);

	}

}
