/*
 * Shows an Android screen where the user picks up to ten personal tags from server-supplied
 * candidate groups or creates new ones, then saves the chosen IDs. Startup fetches the user's
 * saved tags, then requests a candidate group, passing the comma-separated IDs of groups already
 * shown, kept in shared preferences. Both responses meet in the main-thread handler, which builds
 * chips in two FlowLayouts. Chosen names, chosen IDs and the chips in mytag_vessel stay
 * index-aligned, and so do candidate names, candidate IDs and the chips in tag_vessel; removing
 * and restoring chips depends on that alignment. Session codes -31 and -55 open a prompt to log in
 * again or log out. The title button sends the chosen IDs and closes the screen on success.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.AddUserTagResult;
import com.evvarix.jldd.beans.GetMyTag;
import com.evvarix.jldd.beans.GetMyTagModel;
import com.evvarix.jldd.beans.GetTagType;
import com.evvarix.jldd.beans.GetTagTypeModel;
import com.evvarix.jldd.beans.UpdateUserTagResult;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.FlowLayout;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyLabelActivity extends BaseActivity {
	private MyLabelActivity activity = this;
	private Context context;
	private Button titleBtn;
	private Button reg_dianbut;
	private FlowLayout tag_vessel,mytag_vessel;
	private RelativeLayout labelyout;
	/**
	 * Candidate tag names; entry i matches child i of tag_vessel and ID i in myId, which the
	 * restore handler built in AddTag relies on.
	 */
	List<String> mTagList = new ArrayList<String>();
//我的标签
	List<String> myTagStrList = new ArrayList<String>();
	private TextView addTag, forachange,usertagtypename;
	private RelativeLayout my_lablelayout;
	private ProgressBar loading;
	private EditText inputTag;
	/**
	 * Candidate tags from the latest group response; turned into chips each time message 200 is
	 * handled.
	 */
	private List<GetTagTypeModel> userTaglist;
	private RelativeLayout mylabel_layout;
	/**
	 * ID of the candidate group last returned, as a string; requestAddUserTag files new tags under
	 * this group.
	 */
	private String susertagtypeid;
	/**
	 * Shared list from MyApplication of group IDs already shown; initData appends each new group
	 * and empties the list when the server repeats one.
	 */
	protected List mChangeLabels;
	List<String> mAddLabels = new ArrayList<String>();
	/**
	 * Restore handler; each AddTag call replaces it, so the instance made for the last candidate
	 * chip receives the removal messages.
	 */
	private Handler mHandler;
	private boolean ismylabel;
	private SharedPreferences.Editor editor;
	private SharedPreferences mySharedPreferences;
	/**
	 * IDs of the chosen tags, in the same order as myTagStrList and the children of mytag_vessel;
	 * the title button sends them.
	 */
	List<Integer> myTageId = new ArrayList<Integer>();
	private GetMyTag mGetMyTage;
	private List<GetMyTagModel> myTaglist;
	/**
	 * Candidate tag IDs, aligned with mTagList by index.
	 */
	List<Integer> myId = new ArrayList<Integer>();
	/**
	 * Comma-separated group IDs read from the "mylabellistStr" preference; it stays empty until
	 * initView reads it, so the first group request appends nothing to the URL.
	 */
	private String mylabellist="";
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private int sdk;
	private boolean onclick=false;
	/**
	 * Insert position for the next chosen chip, read from myTagStrList.size() right before use.
	 */
	private int myLabelnum=0;
	private SharedPreferences.Editor logineditor;
	private AlertDialog favortedialog;
	private GetTagType mGetTagType;
	private ImageView mylabelimg;
	/**
	 * Milliseconds during which the change-batch button ignores repeated taps.
	 */
	public static final int MIN_CLICK_DELAY_TIME =2000;
	/**
	 * The what code for messages carrying a newly created tag: arg1 holds the server ID, obj holds
	 * the text.
	 */
	private int ADDTAG=17;
	private long loginClickTime=0;
	private TextView reload;
	/**
	 * Set once the saved tags have been turned into chips, so later group refreshes do not add
	 * them again.
	 */
	private boolean itemupdate=false;
	/**
	 * The theme must be set before setContentView so the night or light style applies to the
	 * inflated views. Without a network only the reload button is offered and tapping it starts
	 * loading; otherwise loading starts at once. initView runs later, from the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		// 夜间模式
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		mySharedPreferences = getSharedPreferences("mylabelactivity",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		SharedPreferences sharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
		logineditor = sharedPreferences.edit();
		setContentView(R.layout.acti_label);
		my_lablelayout = (RelativeLayout) findViewById(R.id.mycoll_imgemptyimg);
		mylabelimg=(ImageView)findViewById(R.id.mylabelimg);
		
		reload = (TextView) findViewById(R.id.reload);
		reload.setOnClickListener(onReload);
		loading = (ProgressBar) findViewById(R.id.loading);
		context=this;
		// When offline, initView has not run, so the title and tag views get no listeners until a
		// reload succeeds.
		if (!NetworkTool.checkNetState(MyLabelActivity.this)) {
			reload.setVisibility(View.VISIBLE);
			mylabelimg.setVisibility(View.GONE);
			Toast.makeText(MyLabelActivity.this, "请检查网络", Toast.LENGTH_SHORT)
					.show();
		} else {
			setNeedBackGesture(true);
			context=this;
			initMyLabelData();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 透明状态栏
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		}
	}
	/**
	 * Sets or clears only the translucent status bar bit, leaving the window's other flags
	 * unchanged.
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
	 * Rebinds views and listeners. It is called from the handler on every group response, so each
	 * refresh replaces the click listeners set here. It also reloads the stored group list into
	 * mylabellist.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		mySharedPreferences = getSharedPreferences("mylabelactivity",
				Context.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		mylabellist = mySharedPreferences.getString("mylabellistStr", "");
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("标签");
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		labelyout = (RelativeLayout) findViewById(R.id.labelyout);
		backBtn.setOnClickListener(getOnBackClickListener());
		mylabel_layout = (RelativeLayout) findViewById(R.id.mylabel_layout);
		usertagtypename = (TextView) findViewById(R.id.usertagtypename);
		if (isNight) {
			usertagtypename.setTextColor(getResources().getColor(R.color.dayuserlablebg));
		} else {
			usertagtypename.setTextColor(getResources().getColor(R.color.mainblack));
		}
		tag_vessel = (FlowLayout) findViewById(R.id.tag_vessel);
		mytag_vessel = (FlowLayout) findViewById(R.id.mytag_vessel);
		forachange = (TextView) findViewById(R.id.forachange);
		addTag = (TextView) findViewById(R.id.add_tag);
		inputTag = (EditText) findViewById(R.id.input_tag);
		sdk = Build.VERSION.SDK_INT;
		if (isNight) {
			if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
				inputTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_night));
			} else {
				inputTag.setBackground(getResources().getDrawable(R.drawable.bg_edittext_night));
			}
		} else {
			if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
				inputTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext_normal));
			} else {
				inputTag.setBackground(getResources().getDrawable(R.drawable.bg_edittext_normal));
			}
		}
		
		titleBtn = (Button) findViewById(R.id.title_btn2);
		// Tapping the background leaves delete mode: every chosen chip loses its selected state
		// and close icon, and its tap handler becomes a no-op, so a tag can be deleted only right
		// after a long press.
		labelyout.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				 for (int itag = 0; itag < mytag_vessel.getChildCount(); itag++) {
						View localView = mytag_vessel.getChildAt(itag);
						localView.setSelected(false);
						localView.setBackground(getResources().getDrawable(R.drawable.myset_mylabel));
						((TextView) localView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						localView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						});
			 }
			}
		});
		titleBtn.setOnClickListener(titleBtnOnClick);
		addTag.setOnClickListener(addTagOnClick);
		forachange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps within 2000 ms of the last accepted tap are ignored. Example: a tap at
				// 10000 ms is accepted, one at 11500 is ignored, and one at 12100 is accepted.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
					loginClickTime = currentTime;
					onclick = true;
					// The old candidate chips are removed before the next group is fetched,
					// because the handler adds the new ones to the same container.
					for (int i1 = 0; i1 < mAlldelViewss.size(); i1++) {
						TextView child = mAlldelViewss.get(i1);
						tag_vessel.removeView(child);
					}
					tag_vessel.invalidate();
					tag_vessel.postInvalidate();
					// The stored list is read again because initData updated it when the previous
					// group arrived.
					mylabellist=mySharedPreferences.getString("mylabellistStr","");
					initData(mylabellist);
				}
			}
		});
		reload.setOnClickListener(onReload);
	}

	private View.OnClickListener addTagOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Blank or whitespace-only input is ignored. The field is cleared before the request,
			// so the text lives on only in the callback.
			if (!TextUtils.isEmpty(inputTag.getText())&&inputTag.getText().toString().trim().length()!=0) {
				String tagContent = inputTag.getText().toString().trim();
				inputTag.setText("");
				
				requestAddUserTag(tagContent);
			}
		}
	};

	private View.OnClickListener titleBtnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Joins the chosen IDs with commas and no trailing comma, so [3, 7, 9] gives "3,7,9";
			// with nothing chosen the string is empty.
			StringBuffer fidListstr = new StringBuffer();
			for (int i = 0; i < myTageId.size(); i++) {
				if (i < myTageId.size() - 1) {
					fidListstr.append(myTageId.get(i));
					fidListstr.append(",");
				} else {
					fidListstr.append(myTageId.get(i));
				}
			}
			updateUserTag(fidListstr.toString());
		}
	};
	private View.OnClickListener onReload = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			initMyLabelData();
		}
	};

	/**
	 * Saves the chosen IDs as listStr with the session cookie while a dialog is shown. On success
	 * the screen closes; -31 and -55 ask the user to log in again or log out; any other result or
	 * a network failure shows an error and dismisses the dialog.
	 */
	private void updateUserTag(String fidListstr) {
		StringBuilder url = new StringBuilder(URLConstant.UPDATE_USER_TAG_URL);
		url.append("listStr=");

		if (fidListstr.trim().length() == 0) {
			url.append("");
		} else {
			url.append(fidListstr);
		}
		showDialogTools();
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastView.makeImgAndTextToast(
								MyLabelActivity.this,
								getResources().getDrawable(
												R.drawable.image_error),"请求失败", 1000).show();
						favortedialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						UpdateUserTagResult updateUserTagResult = new Gson().fromJson(arg0.result, UpdateUserTagResult.class);
						if (updateUserTagResult
								.getConclusion() == ConstantResultState.FINISH) {
							ToastView.makeImgAndTextToast(
											MyLabelActivity.this,
											getResources().getDrawable(
													R.drawable.image_ok),"成功", 1000).show();
							favortedialog.dismiss();
							// Finishing is posted with a 1 ms delay so it runs after this callback
							// has returned.
							Handler newhandler = new Handler();
							newhandler.postDelayed(new Runnable() {
								public void run() {
									MyLabelActivity.this
											.finish();
								}

							}, 1);

						}else if (updateUserTagResult
								.getConclusion() == -31) {
							// Shown when the session has been displaced. A successful re-login
							// dismisses both dialogs but leaves the screen open without resending;
							// the log-out button clears the login preferences, broadcasts
							// "myinfofinish" and closes the screen.
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(context,
													new JlddUtil.LoginListener() {
														@Override
														public void loginSuccess() {
															oldloginDialog.dismiss();
															favortedialog.dismiss();
															
														
														}

													});

										}

									});
							oldloginDialog.setNegativeBtn("退出账号",new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											logineditor.clear();
											logineditor.commit();
											oldloginDialog.dismiss();
											favortedialog.dismiss();
											Intent mIntent = new Intent();
											mIntent.setAction("myinfofinish");
											sendBroadcast(mIntent);
											MyLabelActivity.this.finish();
										}

									});
							oldloginDialog.show();

						}else if (updateUserTagResult
								.getConclusion() == -55) {
							final ConfirmDialog oldloginDialog = new ConfirmDialog(
									context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(context, new JlddUtil.LoginListener() {
														@Override
														public void loginSuccess() {
															oldloginDialog.dismiss();
															favortedialog.dismiss();
														}
													});
											// Unlike the -31 branch, this closes the prompt right
											// after login starts, before login succeeds.
											oldloginDialog.dismiss();
										}
									});
							oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											logineditor.clear();
											logineditor.commit();
											oldloginDialog.dismiss();
											favortedialog.dismiss();
											Intent mIntent = new Intent();
											mIntent.setAction("myinfofinish");
											sendBroadcast(mIntent);
											MyLabelActivity.this.finish();
										}

									});
							oldloginDialog.show();
						}else {
							ToastView.makeImgAndTextToast(MyLabelActivity.this, 
									getResources().getDrawable(R.drawable.image_error), "请求失败", 1000).show();
							favortedialog.dismiss();

						}
						
					}

				});
	}
	/**
	 * Adds a tag created on the server to the chosen list. With ten already chosen (size 10, more
	 * than 9) it only shows a toast. Otherwise the ID and name are appended and the chip goes at
	 * index size, which keeps the list and chip order the same.
	 */
	private void addUserTag(int typedId, String tagContent) {
		myLabelnum = myTagStrList.size();
		if (myTagStrList.size()> 9) {
			JlddUtil.toast(activity, "选中内容不能大于10条!");
		} else {
			myTageId.add(typedId);
			myTagStrList.add(tagContent);
			AddMyTag(tagContent, myLabelnum++);
		}
	}
	/**
	 * Creates a tag under the current group without a cookie, URL-encoding the name. A success
	 * with a non-zero ID goes to the main-thread handler as message ADDTAG, which appends the tag;
	 * a zero ID or another conclusion shows an error.
	 */
	private void requestAddUserTag(final String tagContent) {
		StringBuilder url = new StringBuilder(URLConstant.ADD_USER_TAG_URL);
		url.append("userTagTypeID=");
		url.append(susertagtypeid);
		url.append("&");
		url.append("userTagName=");
		url.append(android.net.Uri.encode(tagContent));
		MyHttpUtils.sendGet(url.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				JlddUtil.toast(activity, "请求失败,请检查网络!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				AddUserTagResult addUserTagResult = new Gson().fromJson(
						responseInfo.result, AddUserTagResult.class);
				if (addUserTagResult.getConclusion() == ConstantResultState.FINISH) {
					if (addUserTagResult.getData() != 0) {
						Message msg=new Message();
						msg.what=ADDTAG;
						msg.arg1=addUserTagResult.getData();
						msg.obj=tagContent;
						handler.sendMessage(msg);
					} else {
						JlddUtil.toast(activity, "请求错误");
					}
				} else {
					JlddUtil.toast(activity, "请求错误");
				}
			}
		});
	}
	/*
	 * 根据标签化类型Typeid获取标签 list
	 */
	private List<TextView> mAlldelViewss = new ArrayList<TextView>();
	/**
	 * Fetches one candidate group by appending listStr to the URL. On conclusion 1 it records the
	 * group in mChangeLabels and in the "mylabellistStr" preference, then sends message 200 so the
	 * handler draws the chips; -31 only shows a toast. A network failure or a parse error shows
	 * the reload button.
	 */
	private void initData(final String listStr) {
		loading.setVisibility(View.VISIBLE);
		 String url = URLConstant.GETTAGTYPE_URL + listStr; 
		MyHttpUtils.sendGet(url, new RequestCallBack<String>() {
			public void onFailure(HttpException arg0, String arg1) {
				JlddUtil.toast(activity, "请求失败,请检查网络!");
				reload.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
			}
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					mGetTagType = new Gson().fromJson(result,GetTagType.class);
					int con = mGetTagType.getConclusion();
					switch (con) {
					case -31:
						JlddUtil.toast(activity, "会话状态缺失");
						break;
					case 1:
						userTaglist = mGetTagType.getData().getUserTaglist();
						mChangeLabels=MyApplication.getApp().getmChangeLabels();
						susertagtypeid=mGetTagType.getData().getUserTagTypeID()+"";
						// Wrapping both sides in commas matches whole IDs only: with listStr
						// "14,25" and group 4 the test is ",14,25,".contains(",4,"), which is
						// false. A repeated group clears the stored preferences and mChangeLabels,
						// so the cycle starts again with this group.
						if(("," + listStr + ",").contains("," + susertagtypeid + ",")){
							editor.clear();
							editor.commit();
							mChangeLabels.clear();
							
						}
						mChangeLabels.add(mGetTagType.getData().getUserTagTypeID());
						// Joins the IDs, so [4, 5, 6] is stored as "4,5,6", which the next
						// change-batch tap sends back.
						StringBuffer fidListstr = new StringBuffer();
						for (int i = 0; i < mChangeLabels.size(); i++) {
							if (i < mChangeLabels.size() - 1) {
								fidListstr.append(mChangeLabels.get(i));
								fidListstr.append(",");
							} else {
								fidListstr.append(mChangeLabels.get(i));
							}
						}
						editor.putString("mylabellistStr",fidListstr.toString());
						editor.commit();
						
					
					
						Message msg = new Message();
						msg.what = 200;
						handler.sendMessage(msg);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
					reload.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Loads the user's saved tags with the session cookie into myTaglist, then requests a
	 * candidate group with mylabellist. The group request runs after any conclusion or parse
	 * error, but not after a network failure. The handler builds the chips for the saved tags
	 * later.
	 */
	private void initMyLabelData() {
		loading.setVisibility(View.VISIBLE);
		String url = URLConstant.GETUSERTAG_URL;
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url, new RequestCallBack<String>() {
					public void onFailure(HttpException arg0, String arg1) {
						JlddUtil.toast(activity,
								"获取标签失败,请检查网络!");
						reload.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							mGetMyTage = new Gson().fromJson(result,GetMyTag.class);
							int con = mGetMyTage.getConclusion();
							switch (con) {
							// -31 and -55 show the same prompt. After a re-login the reload button
							// appears, so the user taps it to fetch again; logging out clears the
							// login data, broadcasts "myinfofinish" and closes the screen.
							case -31:
								final ConfirmDialog oldloginDialog = new ConfirmDialog(
										context,  "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldLogin(context,new JlddUtil.LoginListener() {
															@Override
															public void loginSuccess() {
																oldloginDialog.dismiss();
																reload.setVisibility(View.VISIBLE);
																loading.setVisibility(View.GONE);
																mylabelimg.setVisibility(View.GONE);
																
															}
														});

											}
										});
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												logineditor.clear();
												logineditor.commit();
												oldloginDialog.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyLabelActivity.this.finish();
											}

										});
								oldloginDialog.show();
								break;
							case -55:
								final ConfirmDialog oldloginDialog1 = new ConfirmDialog(
										context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												JlddUtil.oldLogin(context,new JlddUtil.LoginListener() {
															@Override
															public void loginSuccess() {
																oldloginDialog1.dismiss();
																reload.setVisibility(View.VISIBLE);
																loading.setVisibility(View.GONE);
																mylabelimg.setVisibility(View.GONE);
																
															}

														});

											}

										});
								oldloginDialog1.setNegativeBtn("退出账号", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												logineditor.clear();
												logineditor.commit();
												oldloginDialog1.dismiss();
												Intent mIntent = new Intent();
												mIntent.setAction("myinfofinish");
												sendBroadcast(mIntent);
												MyLabelActivity.this.finish();
											}

										});
								oldloginDialog1.show();
								break;
							case 1:
								myTaglist = mGetMyTage.getData();
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.getStackTrace();
						}
						initData(mylabellist);
						
					}
				});
	}
	/**
	 * 添加标签
	 */
	@SuppressLint("NewApi")
	public void AddTag(final String tag,final int i) {
		// Creates a candidate chip at index i of tag_vessel and records it in mAlldelViewss so the
		// change-batch button can remove it. A chip whose text equals an already chosen tag is
		// styled as selected and disabled, so it cannot be chosen twice until it is restored.
		final TextView mTag = new TextView(this);
		mTag.setText("  "+tag+"   ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setPadding(10, 10, 10, 10);
		mTag.setTextColor(getResources().getColor(R.color.my_lableno_next));
		// The loop stops at the first match; until then each pass sets the unselected border,
		// which the match then overrides.
		if (myTagStrList.size() != 0) {
			for (int j = 0; j < myTagStrList.size(); j++) {
				if (tag.equals(myTagStrList.get(j))) {
					mTag.setBackground(getResources().getDrawable(
							R.drawable.textview_bgyes));
					mTag.setTextColor(getResources().getColor(R.color.my_lableyes_next));
					mTag.setEnabled(false);
					break;
				}else{
					mTag.setBackground(getResources().getDrawable(R.drawable.textview_border));
				}
			}
		}else{
			mTag.setBackground(getResources().getDrawable(R.drawable.textview_border));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 20, 10);
		tag_vessel.addView(mTag,i,params);
		mAlldelViewss.add(mTag);
		// Restores a candidate after its chosen chip is deleted. Message 0 carries the tag text,
		// and the child at the same index as the matching mTagList entry is enabled and restyled
		// as unselected.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					for (int i = 0; i < tag_vessel.getChildCount(); i++) {
						View localView = tag_vessel.getChildAt(i);
						if (msg.obj.equals(mTagList.get(i))) {
							localView.setEnabled(true);
							localView.setBackground(getResources().getDrawable(R.drawable.textview_border));
							((TextView) localView).setTextColor(getResources().getColor(R.color.my_lableno_next));
							tag_vessel.invalidate();
							tag_vessel.postInvalidate();
						}
					}

				}
				super.handleMessage(msg);
			}

		};
		// A tap marks the chip as chosen and disables it, so it gets no further clicks. With ten
		// tags already chosen only the toast appears. Otherwise the ID at position i in myId and
		// the name are appended, and a chip is added at the end of mytag_vessel.
		mTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ismylabel) {
					mTag.setEnabled(true);
					mTag.setBackground(getResources().getDrawable(R.drawable.textview_border));
					ismylabel = false;
				} else if (myTagStrList.size() <= 9) {
					mTag.setEnabled(false);
					mTag.setBackground(getResources().getDrawable(R.drawable.textview_bgyes));
					mTag.setTextColor(getResources().getColor(R.color.my_lableyes_next));
				} 
				myLabelnum = myTagStrList.size();
				if(myTagStrList.size()>9){
					JlddUtil.toast(activity, "选中内容不能大于10条!");
				}else{
					
				myTageId.add(myId.get(i));
				myTagStrList.add(tag);
				AddMyTag(tag, myLabelnum++);
				}
			}
		});
	}
	

	/** 
	 * 	添加我的标签
	 * 
	 * @param i
	 */
	@SuppressLint("NewApi")
	public void AddMyTag(String tag, int i) {
		// Inserts a chosen chip at index i in mytag_vessel and hides the empty-state layout. A
		// long press turns on delete mode for that chip only.
		final TextView mTag = new TextView(this);
		mTag.setText("  "+tag+"   ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(12);
		mTag.setPadding(10, 10, 10, 10);
		my_lablelayout = (RelativeLayout) findViewById(R.id.mycoll_imgemptyimg);
		my_lablelayout.setVisibility(View.GONE);
		mTag.setBackground(getResources().getDrawable(
				R.drawable.myset_mylabel));
		mTag.setTextColor(getResources().getColor(R.color.my_lable_textcolor));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 20, 10);
		mTag.setSelected(false);
		mTag.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The pressed chip's index is used to remove the same index from myTagStrList and
				// myTageId, so those lists must stay in child order. Example: with A, B and C
				// chosen, a long press on B gives index 1; a tap then removes B from both lists
				// and from the view, and sends "B" to mHandler to re-enable its candidate chip.
				for (int itag = 0; itag < mytag_vessel.getChildCount(); itag++) {
					final View localView = mytag_vessel.getChildAt(itag);
					final int itagnum=itag;
					if (localView == v) {
						localView.setSelected(true);
						((TextView) localView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagcha, 0);
						localView.setBackground(getResources().getDrawable(R.drawable.myset_itemmylabel));
						localView.setOnClickListener(new View.OnClickListener() {
							 @Override
							public void onClick(View v) {
                            	 	String temp = myTagStrList.get(itagnum);
									myTagStrList.remove(itagnum);
									myTageId.remove(itagnum);
								    mytag_vessel.removeView(localView);
									mytag_vessel.invalidate();
									mytag_vessel
											.postInvalidate();
									Message msg=new Message();
									msg.what=0;
									msg.obj=temp;
									mHandler.sendMessage(msg);
								}
							});
						
					} else {
						localView.setSelected(false);
						localView.setBackground(getResources().getDrawable(R.drawable.myset_mylabel));
						((TextView) localView).setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
						localView.setOnClickListener(new View.OnClickListener() {
							 @Override
							public void onClick(View v) {
							}
						});
					}
				}
				return true;
			}
		});
		mytag_vessel.addView(mTag,i,params);
	}
	private void showDialogTools() {
		// The dialog is held in a field. Each request replaces it, and the callbacks
		// dismiss whichever instance is current.
		favortedialog = new AlertDialog.Builder(this).create();
		// show() comes before the window content is replaced, because AlertDialog installs its own
		// layout when it is first shown.
		favortedialog.show();
		favortedialog.getWindow()
				.clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
    }
	/**
	 * Joins the network callbacks to the UI. It is created as a field while the activity is built
	 * on the UI thread, so handleMessage runs on that thread.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 if(msg.what==ADDTAG){
				 addUserTag(msg.arg1, msg.obj.toString());
				  }
			// Message 200 follows each group response. It rebinds views and draws the saved tags
			// only on the first pass after myTaglist has loaded. It then rebuilds the candidate
			// names, IDs and chips from userTaglist, with index i shared by mTagList, myId and
			// tag_vessel, and hides the loading, reload and empty-state views.
			if (msg.what == 200) {
				initView();
				usertagtypename.setText(mGetTagType.getData().getUserTagTypeName());
				if(!itemupdate && myTaglist != null){
					for (int i = 0; i < myTaglist.size(); i++) {
						myTagStrList.add(myTaglist.get(i).getUserTagName());
						myTageId.add(myTaglist.get(i).getUserTagID());
						AddMyTag(myTagStrList.get(i), i);
					}
					mytag_vessel.invalidate();
					mytag_vessel.postInvalidate();
					itemupdate=true;
				}
				
				mTagList.clear();
				myId.clear();
				for (int i = 0; i < userTaglist.size(); i++) {
					mTagList.add(userTaglist.get(i).getUserTagName());
					myId.add(userTaglist.get(i).getUserTagID());
					AddTag(mTagList.get(i), i);
				}
				tag_vessel.invalidate();
				tag_vessel.postInvalidate();
				my_lablelayout = (RelativeLayout) findViewById(R.id.mycoll_imgemptyimg);
				my_lablelayout.setVisibility(View.GONE);
				reload.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}

	};
	
	/*
	 * 标题栏返回事件
	 */
	protected View.OnClickListener getOnBackClickListener() {
		// Closes the screen without saving.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLabelActivity.this.finish();
			}
		};
	}
}
