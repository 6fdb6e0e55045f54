/*
 * Shows the signed-in user's saved items in a list and lets the user open one or delete several.
 * onResume calls initData, which posts to the collection URL, refills mCollectList and sends a
 * DETAIL_INITMY message to mHandler, which then sets the empty-state views and adds a footer once.
 * The edit button flips the shared display flag, which moves the adapter and row clicks between
 * opening an item and checking it. The delete button sends the checked ids as one GET request, and
 * a successful reply posts the same message again. Conclusion codes -31 and -55 open a dialog
 * offering to log in again or sign out.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.MyCollectPageListAdapter;
import com.evvarix.jldd.beans.DelFavoritesBean;
import com.evvarix.jldd.beans.LoginResultFrom;
import com.evvarix.jldd.beans.MyCollectPageBean;
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BaseActivity implements
		OnItemClickListener {
	private LinearLayout backBtn;
	/**
	 * Alias for the outer instance, so anonymous callbacks can pass the activity to toasts and the
	 * cookie helper.
	 */
	private MyCollectionActivity activity = MyCollectionActivity.this;
	/**
	 * Backing list handed to the adapter in initView; initData clears and refills this same
	 * object, and onItemClick reads rows from it by position.
	 */
	protected List<MyCollectPageModel> mCollectList = new ArrayList<MyCollectPageModel>();
	protected List<DelFavoritesBean> mDelFavorites = new ArrayList<DelFavoritesBean>();
	/**
	 * Ids collected for the delete request; the delete handler joins them with commas to form the
	 * query suffix.
	 */
	protected List<Integer> mDelFavoritess = new ArrayList<Integer>();

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	private Button reg_dianbut;
	private Button mycollectdel_btn;
	private ListView mycollectpagelistview;
	
	/**
	 * Message code that mHandler.handleMessage matches on; both initData and the delete callback
	 * send it.
	 */
	private static int DETAIL_INITMY = 19;
	/**
	 * Progress dialog shown while a delete request is in flight; showDialogTools replaces it on
	 * each call.
	 */
	private AlertDialog favortedialog;
	private MyCollectPageListAdapter mMyCollectPageListAdapter;
	private ListView lvListView = null;
	private LinearLayout loadingLayout;
	
	private ImageView mycoll_imgempty;
	private TextView mycoll_textstr;
	
	/**
	 * True while in edit mode; read by the edit button to toggle and by onItemClick to decide
	 * between checking and opening a row.
	 */
	private boolean display;
	/**
	 * Set by the network callbacks just before they post DETAIL_INITMY: true when at least one
	 * item remains, false when none do.
	 */
	private boolean imgdisplay;
	private Context context;
	private boolean isNight;
	private SharedPreferences nightSharedPreferences;
	
	private RelativeLayout my_collectlayout;
	private ProgressBar loading;
	/**
	 * Editor over the "loginuserid" preferences; the sign-out buttons clear and commit it.
	 */
	private Editor editor;

	/**
	 * The theme is read from the "usersetnight" preferences and set before setContentView, because
	 * a theme applied after the layout is inflated would not reach those views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.acti_mycollectpage);
		context=this;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Registers the finish receiver, which onDestroy unregisters; the two calls must stay
		// paired.
		moldloginBoradcastReceiver();
		// initView must run before onResume, which touches the views it looks up.
		initView();
		setNeedBackGesture(true);
		// The translucent-status flag only exists from KitKat on, so older devices skip it and
		// only set the tint.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 通知栏所需颜色
	}

	/**
	 * Runs on first show and on every return to the screen, so the list is fetched again each
	 * time. my_collectlayout is made visible and the empty text and image are hidden until
	 * mHandler decides which ones to show.
	 */
	protected void onResume() {
		super.onResume();
		my_collectlayout.setVisibility(View.VISIBLE);
		mycoll_textstr.setVisibility(View.GONE);
		mycoll_imgempty.setVisibility(View.GONE);
		initData();
	}

	/**
	 * Sets or clears only the translucent status bit in the window flags, leaving all other flags
	 * as they were, then writes the attributes back.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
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
	 * Shared layout parameters used when intdate builds the list footer.
	 */
	private LayoutParams mLayoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams FFlayoutParams = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	/**
	 * Builds the footer row that says there is no more content. It stores the row in loadingLayout
	 * so mHandler can add it and later remove the same view. It also sets margins on the shared
	 * FFlayoutParams field.
	 */
	private void intdate() {
		LinearLayout linear1 = new LinearLayout(this);
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(this);
		tv.setText("没有更多内容了");
		tv.setTextSize(16);
		tv.setTextColor(0xff797979);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		FFlayoutParams.setMargins(10, 20, 10, 20);
		linear1.addView(tv, FFlayoutParams);
		linear1.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(linear1, mLayoutParams);
		loadingLayout.setGravity(Gravity.CENTER);
	}

	/**
	 * Finds the title-bar and list views, wires the edit and delete buttons, and creates the
	 * adapter over mCollectList with the image options. The edit button starts hidden until
	 * mHandler finds data.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("我的收藏");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setText("编辑");
		reg_dianbut.setVisibility(View.GONE);
		backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		mycoll_textstr=(TextView) findViewById(R.id.mycoll_textstr);
		mycoll_imgempty=(ImageView) findViewById(R.id.mycoll_imgempty);
		mycollectdel_btn=(Button) findViewById(R.id.mycollectdel_btn);
		my_collectlayout=(RelativeLayout) findViewById(R.id.my_collectlayout);
		// Toggles edit mode: entering shows checkboxes and the delete button and labels the button
		// "取消"; leaving hides them and restores "编辑". Either way the adapter is told to redraw.
		reg_dianbut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (display == false) {
					mMyCollectPageListAdapter.setDisplay(true);
					reg_dianbut.setText("取消");
					mycollectdel_btn.setVisibility(View.VISIBLE);
					display = true;
				} else {
					mMyCollectPageListAdapter.setDisplay(false);
					reg_dianbut.setText("编辑");
					mycollectdel_btn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
					display = false;
				}
				mMyCollectPageListAdapter.notifyDataSetChanged();
			}
		});
		mycollectpagelistview = (ListView) findViewById(R.id.mycollectpage_lists);
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diandianxinwenxiaotu) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.diandianxinwenxiaotu) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.diandianxinwenxiaotu) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
		// Same list view as mycollectpagelistview, looked up again to attach the row-click
		// listener.
		lvListView = (ListView) findViewById(R.id.mycollectpage_lists);
		lvListView.setOnItemClickListener(this);
		mMyCollectPageListAdapter = new MyCollectPageListAdapter(this,
				mCollectList, mImageLoader, options);
		mycollectpagelistview.setAdapter(mMyCollectPageListAdapter);
		loading=(ProgressBar) findViewById(R.id.loading);
		// Deletes every checked row locally, then asks the server to delete the same ids while a
		// progress dialog is shown.
		mycollectdel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The check map is keyed by each row's index at the start of the loop, while the
				// adapter shrinks as rows are removed.
				Map<Integer, Boolean> map = mMyCollectPageListAdapter.getCheckMap();
				int count = mMyCollectPageListAdapter.getCount();
				for (int i = 0; i < count; i++) {
					// Subtracts how far getCount() has fallen since the loop began, so original
					// index i maps to the row's current position. For example, with three rows
					// where 0 and 2 are checked, and each removal taking one off the count, row 2
					// is read at position 1.
					int position = i
							- (count - mMyCollectPageListAdapter.getCount());
					if (map.get(i) != null && map.get(i) == true) {
						MyCollectPageModel bean = (MyCollectPageModel) mMyCollectPageListAdapter
								.getItem(position);
						DelFavoritesBean delfavorites = new DelFavoritesBean();
						delfavorites.setFgId(bean.getFgId());
						delfavorites.setfId(bean.getFId());
						delfavorites.setColumnTypeId(bean.getData()
								.getColumnTypeId());
						mDelFavorites.add(delfavorites);
						mDelFavoritess.add(bean.getFId());
						mMyCollectPageListAdapter.getCheckMap().remove(i);
						mMyCollectPageListAdapter.remove(position);
					}
				}
				// Joins the ids with commas and no trailing separator, e.g. ids 5 and 8 give
				// "5,8".
				StringBuffer fidListstr = new StringBuffer();
				for(int i = 0;i < mDelFavoritess.size();i++){
					if(i<(mDelFavoritess.size()-1)){
						fidListstr.append(mDelFavoritess.get(i));
						fidListstr.append(",");
					}else{
						fidListstr.append(mDelFavoritess.get(i));
					}
				}
				// This must run before the request is sent, because every branch of the callback
				// calls dismiss() on favortedialog.
				showDialogTools();
				// Cookies are set before the request so the call carries the login session.
				MyHttpUtils.setCookieStore(activity);
				MyHttpUtils.sendGetCookie(URLConstant.DELINTERPOLATION_URL
						+ fidListstr.toString(),
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								JlddUtil.toast(activity, "请求失败,请检查网络!");
								favortedialog.dismiss();
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									LoginResultFrom mLoginResultFrom = new Gson()
											.fromJson(responseInfo.result,
													LoginResultFrom.class);
									// 1 means deleted; -55 and -31 get the log-in-again dialog;
									// any other code only closes the progress dialog.
									int con = mLoginResultFrom.getConclusion();
									switch (con) {
									case 1:
										favortedialog.dismiss();
										// The adapter count after the local removals decides
										// whether mHandler shows the list or the empty state.
										int countend = mMyCollectPageListAdapter.getCount();
										if(countend==0){
											imgdisplay=false;
										}else{
											imgdisplay=true;
										}
										Message msg = new Message();
										msg.what = DETAIL_INITMY;
										mHandler.sendMessage(msg);
										JlddUtil.toast(activity, "您已删除收藏");
										break;
									case -55:
										favortedialog.dismiss();
										final ConfirmDialog oldloginDialog1=new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							            oldloginDialog1.setPositiveBtn("立即登录", new OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {
												@Override
												public void loginSuccess() {
													initData();
												}
											});
											oldloginDialog1.dismiss();
										}
										});
												oldloginDialog1.setNegativeBtn("退出账号", new OnClickListener() {
												@Override
												public void onClick(View v) {
													// In this flow, signing out only clears the stored
													// login and leaves via the application object; no
													// logout request is sent.
													editor.clear();
													editor.commit();
													oldloginDialog1.dismiss();
													loading.setVisibility(View.VISIBLE);
													MyApplication.getInstance().mypageinfoexit();
												}
										});
										oldloginDialog1.show();
										break;
									case -31:
										favortedialog.dismiss();
					                    final ConfirmDialog oldloginDialog =new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
					                    oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {
													@Override
													public void loginSuccess() {
														initData();
													}
												});
												oldloginDialog.dismiss();
											}
										});
					                    oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
											@Override
											public void onClick(View v) {
												editor.clear();
												editor.commit();
												oldloginDialog.dismiss();
												loading.setVisibility(View.VISIBLE);
												MyApplication.getInstance().mypageinfoexit();
											}
					                    });
					                    oldloginDialog.show();
										break;
									default:
										favortedialog.dismiss();
										break;
									}
								} catch (Exception e) {
									// A parse failure is only logged, so the progress dialog stays
									// open in that case.
									LogUtil.e("数据解析失败",
											e.getMessage() + e.getCause());
								}
							}
						});
				// Runs right after the request is queued, so the locally removed rows vanish
				// without waiting for the reply.
				mMyCollectPageListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rows whose tag is not the adapter's ViewHolder are ignored. setClickAllowed(true) runs after
	 * either branch, whatever isClickAllowed returned.
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout,
			int position, long id) {
		// 处理item条目的点击事件
		if (itemLayout.getTag() instanceof MyCollectPageListAdapter.ViewHolder) {
			MyCollectPageListAdapter.ViewHolder holder = (MyCollectPageListAdapter.ViewHolder) itemLayout
					.getTag();
			if (isClickAllowed()) {
				// 处于非删除操作模式下，跳转
				if (display) {
					// In edit mode a tap only flips the row's checkbox, which the delete handler
					// later reads through the check map.
					holder.cbCheck.toggle();
				} else {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					// Passes the item's id, type and title, plus a fixed column_id of 1 and go_of
					// of 101, inside one "data" bundle.
					data.putInt("infoId", mCollectList.get(position).getData()
							.getInfoID());
					data.putInt("column_id", 1);
					data.putInt("columnType_id", mCollectList.get(position)
							.getData().getColumnTypeId());
					data.putString("title", mCollectList.get(position).getData()
							.getListItemTitle());
					data.putInt("go_of", 101);
					intent.putExtra("data", data);
					// Content scheme 2 opens the photo article screen; every other value, 1
					// included, opens the article details screen.
					if (mCollectList.get(position).getData()
							.getContentSchemeID() == 2) {
						intent.setClass(this, NewsPhotoArticleActivity.class);
					} else if (1 == mCollectList.get(position).getData()
							.getContentSchemeID()) {
						intent.setClass(this, NewsDatailsActivity.class);
					} else {
						intent.setClass(this, NewsDatailsActivity.class);
					}
					startActivity(intent);
				}
			}
			setClickAllowed(true);
		}
	}
	
	/**
	 * Closes this screen when a "myinfofinish" broadcast arrives.
	 */
	private BroadcastReceiver moldBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("myinfofinish")) {
				MyCollectionActivity.this.finish();
			}
		}
	};
	
	public void moldloginBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("myinfofinish");
		registerReceiver(moldBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(moldBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Fetches the collection with a cookie-bearing POST and no parameters. The loading bar is
	 * shown first, and each handled outcome hides it again or hands over to mHandler.
	 */
	private void initData() {
		loading.setVisibility(View.VISIBLE);
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.INTERPOLATION_URL, null,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("获取数据", responseInfo.result);
						try {
							MyCollectPageBean mMyCollectPageBean = new Gson()
									.fromJson(responseInfo.result,
											MyCollectPageBean.class);
							if (mMyCollectPageBean.getConclusion() == 1) {
								List<MyCollectPageModel> data = mMyCollectPageBean
										.getData();
								// Cleared and refilled in place, so the object the adapter was
								// built with now holds exactly the server's list.
								mCollectList.clear();
								for (MyCollectPageModel mycollectPageModel : data) {
									mCollectList.add(mycollectPageModel);
								}
								// An empty reply sets imgdisplay to false, which sends mHandler
								// down its empty-state branch.
								if(mCollectList.size()==0){
									imgdisplay=false;
								}else{
									imgdisplay=true;
								}
								Message msg = new Message();
								msg.what = DETAIL_INITMY;
								mHandler.sendMessage(msg);
								mMyCollectPageListAdapter.notifyDataSetChanged();
							} else if (mMyCollectPageBean.getConclusion() == -31) {
								loading.setVisibility(View.GONE);
            					// On this path the dialog's sign-out button also calls the logout
            					// URL and exits only once that call succeeds. Logging in again
            					// reruns initData.
            					final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
            					oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {
											@Override
											public void loginSuccess() {
												initData();
											}
										});
										oldloginDialog.dismiss();
									}
								});
            					oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
									@Override
									public void onClick(View v) {
										// The stored login is cleared before the logout request
										// and again once it succeeds.
										editor.clear();
										editor.commit();
										oldloginDialog.dismiss();
										loading.setVisibility(View.VISIBLE);
										String url = URLConstant.LOGOUT_URL;
										MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException arg0,String arg1) {
												loading.setVisibility(View.GONE);
											}
											@Override
											public void onSuccess(ResponseInfo<String>arg0) {
												editor.clear();
												editor.commit();
												loading.setVisibility(View.GONE);
												MyApplication.getInstance().mypageinfoexit();
											}
										});
									}
            					});
            					oldloginDialog.show();
							} else if (mMyCollectPageBean.getConclusion() == -55) {
							     loading.setVisibility(View.GONE);
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {
											@Override
											public void loginSuccess() {
												initData();
											}
										});
										oldloginDialog.dismiss();
									}
								});
								oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										oldloginDialog.dismiss();
										loading.setVisibility(View.VISIBLE);
										String url = URLConstant.LOGOUT_URL;
										MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException arg0,String arg1) {
												loading.setVisibility(View.GONE);
											}
											@Override
											public void onSuccess(ResponseInfo<String>arg0) {
												editor.clear();
												editor.commit();
												loading.setVisibility(View.GONE);
												MyApplication.getInstance().mypageinfoexit();
											}
										});
									}
								});
								oldloginDialog.show();
							}else {
								LogUtil.e("数据解析失败", "返回数据有误");
								Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT).show();
								loading.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
						}
					}
				});
	}

	/**
	 * Runs the DETAIL_INITMY message on the thread that created the activity and sets the screen
	 * from imgdisplay. True shows the edit button and hides my_collectlayout; false hides both
	 * buttons and shows my_collectlayout.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DETAIL_INITMY) {
				if (imgdisplay == true) {
					my_collectlayout.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					reg_dianbut.setVisibility(View.VISIBLE);
					mycoll_textstr.setVisibility(View.VISIBLE);
					if(mCollectList.size()!=0){
						// twoadd limits the footer to a single addition. The adapter is set again
						// after addFooterView so the list is rebuilt with the footer.
						if(twoadd){
							intdate();
							mycollectpagelistview.addFooterView(loadingLayout, null, false);
							mycollectpagelistview.setTextFilterEnabled(true);
							mycollectpagelistview.setAdapter(mMyCollectPageListAdapter);
							twoadd=false;
						}
					}else{
						// With no items the footer view is taken back off the list.
						mycollectpagelistview.removeFooterView(loadingLayout);
					}
					mycoll_imgempty.setVisibility(View.VISIBLE);
				} else {
					reg_dianbut.setVisibility(View.GONE);
					mycollectdel_btn.setVisibility(View.GONE);
					my_collectlayout.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					if(mCollectList.size()!=0){
						if(twoadd){
							intdate();
							mycollectpagelistview.addFooterView(loadingLayout, null, false);
							mycollectpagelistview.setTextFilterEnabled(true);
							mycollectpagelistview.setAdapter(mMyCollectPageListAdapter);
							twoadd=false;
						}
					}else{
						mycollectpagelistview.removeFooterView(loadingLayout);
					}
					mycoll_textstr.setVisibility(View.VISIBLE);
					mycoll_imgempty.setVisibility(View.VISIBLE);
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Starts true and is cleared by mHandler once the footer has been added.
	 */
	private boolean twoadd=true;

	/**
	 * Shows a centred, full-width dialog with the item_newsinfobind layout. Clearing
	 * FLAG_ALT_FOCUSABLE_IM lets the dialog's window take part in input-method focus.
	 */
	private void showDialogTools() {
		// Each call replaces favortedialog.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		// The custom content is set after show(), because AlertDialog installs its own layout the
		// first time it is shown and would replace content set earlier.
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * The back button calls MyApplication.mypageinfoexit instead of finish().
	 */
	protected OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}

}
