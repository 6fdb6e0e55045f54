/*
 * Shows the signed-in user's own comments, lets the user tick several and delete them on the
 * server, and opens the related article when a row is tapped. onCreate picks the day or night
 * theme and builds the views through initView. onResume calls initData on every visit; it fetches
 * all comments with the session cookie, keeps only those whose critic ID matches the stored user
 * ID, and posts MYDETAIL_INIT to mHandler, which switches between the list and the empty-state
 * layout. The edit button flips the shared display flag: the adapter uses it to show check boxes,
 * and onItemClick uses it to toggle a box instead of navigating. Server conclusions -31 and -55
 * open the same re-login dialog in both requests.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.MyEstimateListAdapter;
import com.evvarix.jldd.beans.DelEstimateBean;
import com.evvarix.jldd.beans.DelEstimateModel;
import com.evvarix.jldd.beans.MyEstimateListBean;
import com.evvarix.jldd.beans.MyEstimateModel;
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

import org.json.JSONObject;

public class MyEstimateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept so the anonymous listeners and callbacks below can reach the activity, where "this"
	 * would mean the callback object.
	 */
	private MyEstimateActivity activity = this;
    
	/** 我的评论列表 */
	protected List<MyEstimateModel> mEstimateList = new ArrayList<MyEstimateModel>();
	/**
	 * Built on mEstimateList itself, so clearing or refilling that list and then calling
	 * notifyDataSetChanged is how the rows change.
	 */
	private MyEstimateListAdapter mMyEstimateListAdapter;

	/** 列表刷新消息标识 */
	private static int MYDETAIL_INIT = 18;
	private ProgressBar loading;
	/**
	 * Request body for the delete call; its deletes list is pointed at delfavorites whenever a
	 * checked row is found.
	 */
	protected DelEstimateBean mDelEstimates =new DelEstimateBean();
	/**
	 * Cleared at the start of each delete press, so one request carries only the rows ticked for
	 * that press.
	 */
	protected List<DelEstimateModel> delfavorites =new ArrayList<DelEstimateModel>();
	private ListView myEstimatelistview = null;
	private LinearLayout loadingLayout;
	/**
	 * myestimatedel_btn is visible only in edit mode; reg_dianbut is the title-bar toggle between
	 * "编辑" and "取消".
	 */
	private Button myestimatedel_btn, reg_dianbut;

	// 缓存图片
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private RelativeLayout my_estimatelayout;
	private ImageView myesti_imgempty;
	private TextView myesti_textstr;
	/**
	 * User ID read from the "loginuserid" preferences in initView; 0 when no ID is stored.
	 */
	private int accountid;
	private LinearLayout backBtn;
	
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private Context context;
	/**
	 * Editor for the "loginuserid" preferences; clearing it is how the log-out buttons below drop
	 * the stored login.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取是否夜间模式设置
		nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
		// Defaults to day mode when the key has never been written.
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme has to be set before setContentView so the inflated views take its attributes.
		if (isNight) {
			// 夜间模式
			setTheme(R.style.NightMode);
		} else {
			// 日间模式
			setTheme(R.style.LightMode);
		}
		
		MyApplication.getInstance().addpageinfoActivity(this);

		setContentView(R.layout.acti_myestimatepage);
		
		context = this;
		// 获取用户登陆信息
        SharedPreferences userInfo = this.getSharedPreferences("loginuserid", Context.MODE_PRIVATE); 
        editor = userInfo.edit();
		
		// Must run here, because onResume and the handler use the views that initView looks up.
		initView();
		setNeedBackGesture(true);

		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), hence this guard and the
		// @TargetApi on setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	// Resets to the empty-state layout with its text and image hidden; the handler sets the
    	// final state once the response arrives.
    	my_estimatelayout.setVisibility(View.VISIBLE);
		myesti_textstr.setVisibility(View.GONE);
		myesti_imgempty.setVisibility(View.GONE);
    	
    	// Runs on every resume, so coming back from an article reloads the list.
    	initData();
    }
	
	/**
	 * display is true while edit mode is on; imgdisplay is set just before MYDETAIL_INIT is posted
	 * and is true when rows remain.
	 */
	private boolean display;
	private boolean imgdisplay;
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the status bit and AND-NOT clears it, leaving every other window flag as it
			// was.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Reused by intdate for the footer; FFlayoutParams gets its margins set again on each intdate
	 * call.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

	/**
	 * The footer must be added only once. This flag stays false while the footer is attached, so
	 * later reloads do not stack footers.
	 */
	private boolean twoadde=true;
	/**
	 * 初始化列表底部的提示
	 */
	private void intdate() {
		// 添加列表底部提示
		LinearLayout layout = new LinearLayout(this);
		// Builds the footer: a grey centred hint text inside a horizontal row, wrapped in
		// loadingLayout.
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tview = new TextView(this); // 没有更多内容提示文字
		tview.setText("没有更多内容了");
		tview.setTextSize(16);
		tview.setTextColor(0xff797979);
		tview.setGravity(Gravity.CENTER_VERTICAL);
		FFlayoutParams.setMargins(10, 20, 10, 20);
		layout.addView(tview, FFlayoutParams);
		layout.setGravity(Gravity.CENTER);
		// Each call replaces loadingLayout with a new instance, so a later removeFooterView acts
		// on the newest footer.
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(layout, mLayoutParams);
		loadingLayout.setGravity(Gravity.CENTER);
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("我的评论");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setText("编辑");
		reg_dianbut.setVisibility(View.GONE);
		backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		myesti_textstr=(TextView)findViewById(R.id.myesti_textstr);
		myesti_imgempty=(ImageView)findViewById(R.id.myesti_imgempty);
		myestimatedel_btn=(Button)findViewById(R.id.myestimatedel_btn);
		my_estimatelayout=(RelativeLayout)findViewById(R.id.my_estimatelayout);
		SharedPreferences usarinfo = activity.getSharedPreferences("loginuserid",Context.MODE_PRIVATE);
		// The leading "0" makes an empty preference parse as 0, while "25" becomes "025" and
		// parses as 25. A non-numeric ID would throw NumberFormatException.
		accountid=Integer.parseInt("0" + usarinfo.getString("userid", ""));
		reg_dianbut.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles edit mode. Entering it makes the adapter draw check boxes and shows the
				// delete button; leaving it hides them again.
				if (!display) {
					
					mMyEstimateListAdapter.setDisplay(true);
					reg_dianbut.setText("取消");
					myestimatedel_btn.setVisibility(View.VISIBLE);
					display = true;
			    } else {
					
					mMyEstimateListAdapter.setDisplay(false);
					reg_dianbut.setText("编辑");
					myestimatedel_btn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
					display = false;
				}
				// Redraws every row so the check boxes appear or disappear at once.
				mMyEstimateListAdapter.notifyDataSetChanged();
			}
		});
		mImageLoader = ImageLoader.getInstance();
		// The same placeholder is used for loading, empty URI and failure. Images are cached in
		// memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.diandianxinwenxiaotu)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.diandianxinwenxiaotu)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.diandianxinwenxiaotu)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		myEstimatelistview = (ListView) findViewById(R.id.myestimatepage_lists);
		myEstimatelistview.setOnItemClickListener(this);
		mMyEstimateListAdapter = new MyEstimateListAdapter(this, mEstimateList,
				mImageLoader, options);
		myEstimatelistview.setAdapter(mMyEstimateListAdapter);
		
		loading = (ProgressBar) findViewById(R.id.loading);
		/** 删除我的评论列表 */
		myestimatedel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check map is keyed by the row index at the time the box was ticked; rows
				// with no entry count as unchecked.
				Map<Integer, Boolean> map = mMyEstimateListAdapter.getCheckMap();
				delfavorites.clear();
			    // count is captured before the loop, while getCount() shrinks with each removal,
			    // so position = i minus the rows already removed. With 4 rows and rows 1 and 2
			    // ticked: i=1 gives position 1 and removes it, leaving 3 rows; then i=2 gives
			    // 2-(4-3)=1, which is where the old row 2 now sits.
			    int count = mMyEstimateListAdapter.getCount();
			    for (int i = 0; i < count; i++) {
		         int position = i - (count - mMyEstimateListAdapter.getCount());
		          // The null check covers rows that were never ticked; comparing the Boolean with
		          // true unboxes it.
		          if (map.get(i) != null && map.get(i) == true) {
		        	  MyEstimateModel bean = (MyEstimateModel) mMyEstimateListAdapter.getItem(position);
		        	  DelEstimateModel delEstimateModel =new DelEstimateModel();
		        	  delEstimateModel.setDeleteCommentID(bean.getCommentID());
		        	  delEstimateModel.setAboutOriginaltID(bean.getOriginaltID());
		        	  delEstimateModel.setColumnTypeId(bean.getColumnTypeId());
		        	  delfavorites.add(delEstimateModel);
		        	  mDelEstimates.setDeletes(delfavorites);
		        	  // Rows leave the adapter here, before the request is sent; the failure
		        	  // callback only dismisses the dialog.
		        	  mMyEstimateListAdapter.getCheckMap().remove(i);
		        	  mMyEstimateListAdapter.remove(position);
		          }
		          
				}
				// Opens the progress dialog; every branch of both callbacks dismisses it.
				showDialogTools();
				// The cookie store is set before each request so the session goes with it.
				MyHttpUtils.setCookieStore(activity);
				MyHttpUtils.sendPostCookie(URLConstant.DELETEMYCOMMENTS_URL, mDelEstimates,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								JlddUtil.toast(activity, "请求失败,请检查网络!");
								favortedialog.dismiss();

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);
									// getInt throws if "conclusion" is absent, which lands in the
									// catch below and dismisses the dialog.
									int con = json.getInt("conclusion");
									switch (con) {
									case 1:
										favortedialog.dismiss();
										// Counts the rows again after the removals so the handler
										// can choose between the list and the empty state.
										int countend = mMyEstimateListAdapter.getCount();
										if (countend==0) {
											imgdisplay = false;
										}else {
											imgdisplay = true;
										}
										Message msg = new Message();
										msg.what = MYDETAIL_INIT;
										mHandler.sendMessage(msg);
										JlddUtil.toast(activity, "您已删除评论");
										break;

									// -31 and -55 get identical handling: a dialog offering to log
									// in again, which reloads on success, or to log out.
									case -31:
										favortedialog.dismiss();
										final ConfirmDialog oldloginDialog =new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
										oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
												// 旧用户登录接口调用
												JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {

													@Override
													public void loginSuccess() {
														initData();
													}
												});
												oldloginDialog.dismiss();
											}
										});
										oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
										        // 清除用户登录信息
										        editor.clear();
										        editor.commit();
												
												oldloginDialog.dismiss();
												// Shows the spinner while the application-level exit
												// call runs.
												loading.setVisibility(View.VISIBLE);
												 MyApplication.getInstance().mypageinfoexit();
											}
										});
										oldloginDialog.show();
										break;
									case -55:
										favortedialog.dismiss();
										final ConfirmDialog oldloginDialog1 =new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
										oldloginDialog1.setPositiveBtn("立即登录", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												
												// 旧用户登录接口调用
												JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {

													@Override
													public void loginSuccess() {
														initData();
													}
												});
												oldloginDialog1.dismiss();
											}
										});
										oldloginDialog1.setNegativeBtn("退出账号", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
										        // 清除用户登录信息
										        editor.clear();
										        editor.commit();
												
												oldloginDialog1.dismiss();
												loading.setVisibility(View.VISIBLE);
												 MyApplication.getInstance().mypageinfoexit();
											}
										});
										oldloginDialog1.show();
										break;
									// Any other conclusion only closes the progress dialog, with
									// no toast and no refresh.
									default:
										favortedialog.dismiss();
										break;
									}
								} catch (Exception e) {
									LogUtil.e("数据解析失败", e.getMessage()+ e.getCause());
									favortedialog.dismiss();
								}
							}
						});
				// Runs as soon as sendPostCookie returns, so the local removals show before the
				// server answers.
				mMyEstimateListAdapter.notifyDataSetChanged();
			}
		});
	}
	private void initData() {
		// Stays visible until the handler, a failure or an error path hides it.
		loading.setVisibility(View.VISIBLE);
		// 配置cookie
		MyHttpUtils.setCookieStore(activity);
		// 发送Get请求
		MyHttpUtils.sendGetCookie(URLConstant.MYALLCOMMENTS_URL,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						JlddUtil.toast(activity, "请求失败,请检查网络!");
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("获取数据", responseInfo.result);
						try {
							Gson gson = new Gson();
							MyEstimateListBean mMyEstimatePageBean = gson
									.fromJson(responseInfo.result,
											MyEstimateListBean.class);
							if (mMyEstimatePageBean.getConclusion() == 1) {
								List<MyEstimateModel> data = mMyEstimatePageBean
										.getData();
								LogUtil.d("data2", data.toString());
								// Cleared before refilling so repeated resumes do not duplicate
								// rows.
								mEstimateList.clear();// 清空我的评论集合
								LogUtil.d("data2", "清空");	
								for (MyEstimateModel myestimatePageModel : data) {
									// Keeps only comments written by the stored user; with
									// accountid 0, only entries whose critic ID is 0 pass.
									if (accountid == myestimatePageModel.getCriticsID()) {
										mEstimateList.add(myestimatePageModel);
									}
								}
								
								// An empty result sends the handler down its empty-state branch.
								if (mEstimateList.size()==0) {
									imgdisplay = false;
								}else {
									imgdisplay = true;
								}
								Message msg = new Message();
								msg.what = MYDETAIL_INIT;
								mHandler.sendMessage(msg);
								mMyEstimateListAdapter.notifyDataSetChanged();// 通知Listview更新

							} else if (mMyEstimatePageBean.getConclusion() == -31) {
								// The spinner is hidden before the re-login dialog opens.
								loading.setVisibility(View.GONE);
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// 旧用户登录接口调用
										JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {

											@Override
											public void loginSuccess() {
												initData();
											}
										});
										oldloginDialog.dismiss();
									}
								});
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
								        // 清除用户登录信息
								        editor.clear();
								        editor.commit();
										
										oldloginDialog.dismiss();
										loading.setVisibility(View.VISIBLE);
										 MyApplication.getInstance().mypageinfoexit();
									}
								});
								oldloginDialog.show();
							} else if (mMyEstimatePageBean.getConclusion() == -55) {
								loading.setVisibility(View.GONE);
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// 旧用户登录接口调用
										JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {

											@Override
											public void loginSuccess() {
												initData();
											}
										});
										oldloginDialog.dismiss();
									}
								});
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
								        // 清除用户登录信息
								        editor.clear();
								        editor.commit();
										
										oldloginDialog.dismiss();
										loading.setVisibility(View.VISIBLE);
										 MyApplication.getInstance().mypageinfoexit();
									}
								});
								oldloginDialog.show();
							} else {
								// Any other conclusion just shows a short failure toast.
								Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT).show();
								loading.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// Parse errors, including a null bean from Gson, end here: the error
							// is logged, a toast shown and the spinner hidden.
							LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
							Toast.makeText(activity, "请求数据失败", Toast.LENGTH_SHORT).show();
							loading.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * A Handler created without a Looper binds to the thread that builds the activity, so
	 * handleMessage runs on the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MYDETAIL_INIT) {
				// Rows present: hide the empty layout and the spinner, and offer the edit button.
				if(imgdisplay){
					my_estimatelayout.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					reg_dianbut.setVisibility(View.VISIBLE);
					if (mEstimateList.size() != 0) {
						// Setting the adapter again after addFooterView wraps it with the footer,
						// which older platform versions require for footers added after
						// setAdapter.
						if (twoadde) {
							intdate();
							myEstimatelistview.addFooterView(loadingLayout,
									null, false);
							myEstimatelistview.setTextFilterEnabled(true);
							myEstimatelistview.setAdapter(mMyEstimateListAdapter);
							twoadde=false;
						}
					} else {
						// With no rows the footer is taken off the list.
						myEstimatelistview.removeFooterView(loadingLayout);
					}
					// Both branches end by making the empty-state text and image visible.
					myesti_textstr.setVisibility(View.VISIBLE);
					myesti_imgempty.setVisibility(View.VISIBLE);
				}else{
					// No rows: hide both edit and delete buttons and show the empty layout.
					reg_dianbut.setVisibility(View.GONE);
					myestimatedel_btn.setVisibility(View.GONE);
					my_estimatelayout.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					if (mEstimateList.size() != 0) {
						if (twoadde) {
							intdate();
							myEstimatelistview.addFooterView(loadingLayout,
									null, false);
							myEstimatelistview.setTextFilterEnabled(true);
							myEstimatelistview.setAdapter(mMyEstimateListAdapter);
							twoadde=false;
						}
					} else {
						myEstimatelistview.removeFooterView(loadingLayout);
						// Reset so the footer is added again once rows come back.
						twoadde=true;
					}
					myesti_textstr.setVisibility(View.VISIBLE);
					myesti_imgempty.setVisibility(View.VISIBLE);
					
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 获取标题返回按钮点击监听器
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Back leaves the screen through the application-level exit call rather than
				// finish().
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}
	/**
	 * Held per activity instance. Each delete press replaces it with
	 * a new dialog.
	 */
	private AlertDialog favortedialog;
	private void showDialogTools() {
		// A new dialog every call. show() must come before getWindow().setContentView so the
		// dialog window exists, and clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear
		// over it.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);

		// Stretches the dialog to full screen width with its height fitted to the content.
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
		Object itemtag = itemLayout.getTag();
		// The footer carries no ViewHolder tag, so taps on it are ignored.
		if (itemtag instanceof MyEstimateListAdapter.ViewHolder) {
			MyEstimateListAdapter.ViewHolder holder = (MyEstimateListAdapter.ViewHolder) itemLayout.getTag();
			if (isClickAllowed()) {
				if(display){
					// In edit mode a tap only toggles the row's check box.
					holder.cbdelCheck.toggle();
					}else{
						Intent intent = new Intent();
						Bundle data = new Bundle();
						// position indexes mEstimateList directly; the list has no header and the
						// footer comes after the data rows, so data positions line up.
						data.putInt("infoId", mEstimateList.get(position).getOriginaltID());
						data.putInt("column_id", 1);
						data.putInt("columnType_id", mEstimateList.get(position).getColumnTypeId());
						data.putString("title", "");
						data.putInt("go_of", 101);
						intent.putExtra("data", data);
						
						//新闻详情跳转
						if(mEstimateList.get(position).getContentSchemeID() == 2){
							intent.setClass(this,NewsPhotoArticleActivity.class);
						}else if(mEstimateList.get(position).getContentSchemeID() == 1){
							intent.setClass(this,NewsDatailsActivity.class);
						}else{
							intent.setClass(this,NewsDatailsActivity.class);
						}
						startActivity(intent);
					}
			}
			// Clicks are allowed again after every tapped row, whether or not this tap went
			// through.
			setClickAllowed(true);
		}
	}
}
