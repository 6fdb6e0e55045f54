/*
 * Shows the user's subscribed vehicles for traffic-violation lookup, reloading the list on every
 * resume through a cookie-carrying GET whose JSON Gson parses into SubscribeRecordInfo. The
 * response's conclusion code picks the branch: 1 fills subscribeRecords and the adapter, -31 and
 * -55 offer re-login or sign-out, and any other value shows a failure toast. Each row's swipe menu
 * either opens AddCarActivity with the record's fields or, after confirmation, sends a delete
 * request whose success posts DEL_INITMY to mHandler to drop that row. Before each request
 * showDialogTools replaces favortedialog, and that request's callbacks dismiss it;
 * subscribeRecords is indexed by list position for taps and menus.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.IlleagalQueryAdapter;
import com.evvarix.jldd.beans.SubscribeRecordData;
import com.evvarix.jldd.beans.SubscribeRecordInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.JlddUtil.LoginListener;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sc.swipe.SwipeMenu;
import com.sc.swipe.SwipeMenuCreator;
import com.sc.swipe.SwipeMenuItem;
import com.sc.swipe.SwipeMenuListView;
import com.sc.swipe.SwipeMenuListView.OnMenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 违章查询
 * @description 违章查询类
 *
 */
public class IllegalQueryActivity extends BaseActivity implements OnClickListener {
	/**
	 * Same object as this, kept so code inside anonymous listeners can pass the activity as a
	 * Context instead of the listener.
	 */
	private IllegalQueryActivity activity = this;// 上下文对象
	private Button addButton;// 添加按钮
	private Button addcar_btn; // 加载视图添加按钮
	private SwipeMenuListView miqListView; // 车辆列表
	private LinearLayout cariqView; // 无车辆视图
	private IlleagalQueryAdapter madapter;// 适配器
	/**
	 * Message codes read by mHandler: DEL_INITMY after a successful delete, INIT_INITMY after a
	 * successful load.
	 */
	private static int DEL_INITMY = 23;
	private static int INIT_INITMY = 24;
    private RelativeLayout loadingView;
    /**
     * Holds the last parsed response; each load or delete overwrites it.
     */
    private SubscribeRecordInfo mySubscribeRecordInfo;
    /**
     * Null until the first showDialogTools call; the callbacks of each request dismiss it.
     */
    private AlertDialog favortedialog = null;
    /**
     * Row positions of the list view index this list. A successful load replaces the reference
     * rather than refilling it.
     */
    private List<SubscribeRecordData> subscribeRecords = new ArrayList<SubscribeRecordData>();// 获取订阅车辆
    private Context context;
    /**
     * Row index handed from the delete callback to mHandler, which removes that position.
     */
    private int post;
    /**
     * Editor for the "loginuserid" preferences; clearing and committing it signs the user out.
     */
    private Editor logineditor;// 清空用户信息，实例化当前用户编辑
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断日夜状态设置相应的主题
		nightSharedPreferences = activity.getSharedPreferences("usersetnight",
				MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			activity.setTheme(R.style.NightMode);
		}else{
			activity.setTheme(R.style.LightMode);
		}
		// Registered with MyApplication so that mypageinfoexit can include this screen.
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.activity_illegalquery);
		context = IllegalQueryActivity.this;
		setNeedBackGesture(true);
		// initview must run first because initData attaches the adapter to miqListView, which
		// initview looks up. No data is fetched here; onResume does that.
		initview();
		initData();
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		SharedPreferences sharedPreferences= getSharedPreferences("loginuserid", MODE_PRIVATE);  
		logineditor = sharedPreferences.edit();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		TextView titleTv = (TextView) findViewById(R.id.title_name);
		titleTv.setText("违章查询");
		addButton = (Button) findViewById(R.id.title_btn2);
		addButton.setText("添加");
		addButton.setOnClickListener(this);
		addcar_btn = (Button) findViewById(R.id.addcar_btn);
		addcar_btn.setOnClickListener(this);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		miqListView = (SwipeMenuListView)findViewById(R.id.sl_none_car);
		cariqView = (LinearLayout)findViewById(R.id.ll_no_car);
		loadingView=(RelativeLayout)findViewById(R.id.loadingView);
		loadingView.setOnClickListener(this);
		// 编辑和删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				editItem.setBackground(R.color.greenbgedit_color);
				// set item width
				editItem.setWidth(dp2px(60));
				// set a icon
				editItem.setIcon(R.drawable.img_service_queryrules_editcar);
				// add to menu
				menu.addMenuItem(editItem);
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.redbgdel_color);
				// set item width
				deleteItem.setWidth(dp2px(60));
				// set a icon
				deleteItem.setIcon(R.drawable.img_service_queryrules_deletecar);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		miqListView.setMenuCreator(creator);
		miqListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// index is the item's position in the menu built by the creator above.
				switch (index) {
				case 0:
					// open  编辑车辆信息
					Intent updateintent = new Intent();
					updateintent.putExtra("updatesr", subscribeRecords.get(position).getSubscribeRecord().getSubscribeID());
					updateintent.putExtra("buttextstr",
							"修改保存");
					updateintent.putExtra("updatecityname",
							subscribeRecords.get(position).getSubscribeRecord().getCityName());
					updateintent.putExtra("updatecityid",
							subscribeRecords.get(position).getSubscribeRecord().getCity_id());
					updateintent.putExtra("updatehphm", subscribeRecords.get(position)
							.getSubscribeRecord().getHphm());
					updateintent.putExtra("updateengineno", subscribeRecords.get(position)
							.getSubscribeRecord().getEngineno());
					updateintent.putExtra("updateclassno", subscribeRecords.get(position)
							.getSubscribeRecord().getClassno());
					updateintent.putExtra("updatecartype", subscribeRecords.get(position)
							.getSubscribeRecord().getCar_type());
					updateintent.putExtra("updateremark", subscribeRecords.get(position)
							.getSubscribeRecord().getRemark());
					updateintent.setClass(activity, AddCarActivity.class);
					startActivity(updateintent);
					break;
				case 1:
					// delete 删除车辆信息
					final int delpos = position;
					final ConfirmDialog delCommontDialog = new ConfirmDialog(context,
							"您确认要删除"+ subscribeRecords.get(position)
							.getSubscribeRecord().getHphm());
					delCommontDialog.setPositiveBtn("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Concatenating with "" turns the ID into the string that delCardata
							// appends to the delete URL.
							delCardata(""+ subscribeRecords.get(delpos)
									.getSubscribeRecord().getSubscribeID(),delpos);
							delCommontDialog.dismiss();
						}
					});
					delCommontDialog.setNegativeBtn("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
							delCommontDialog.dismiss();
						}
					});
					delCommontDialog.show();
					break;
				}
				/**
				 * 返回false，在本次滑动弹起的时候，会回弹
				 * 返回true，在本次滑动弹起的时候，不会回弹
				 */
				return false;
			}
		});
		miqListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The record screen opens only when isClickAllowed() holds. The flag is set to true after
				// every tap either way.
				if(isClickAllowed()){
					// 跳转违章记录页面
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putParcelable("subscribeRecordsitem",
							subscribeRecords.get(position).getSubscribeRecord());
					data.putParcelable("tj", subscribeRecords.get(position).getTj());
					data.putSerializable("list",(Serializable) subscribeRecords.get(position).getList());
					intent.putExtra("data", data);
					intent.setClass(IllegalQueryActivity.this,
							ViolationRecordActivity.class);
					startActivity(intent);
				}
				setClickAllowed(true);
			}
		});
	}
	/**
	 * 获得返回监听
	 * 
	 * @return 返回监听
	 */
	protected OnClickListener getOnBackClickListener() {
		// Back goes through MyApplication.mypageinfoexit instead of finish().
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}

		};
		return onClickListener;
	}

	/**
	 * Converts using the display metrics and truncates toward zero, so 60 dp at a density of 1.5
	 * gives 90 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 透明状态栏
	 * 
	 * @param on
	 *            开关
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit, leaving the other flags as they are,
		// then reapplies the attributes.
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
	 * 初始化数据
	 */	
	private void initData() {
		// The adapter holds no rows until initMyCarData passes it data through setDatas.
		madapter = new IlleagalQueryAdapter(this,imageLoader);
		miqListView.setAdapter(madapter);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means records added or edited in AddCarActivity appear when
		// the user comes back.
		initMyCarData();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog so its window does not outlive the activity.
		if (favortedialog != null) {
			favortedialog.dismiss();
		}
		super.onDestroy();
	}
	private void delCardata(String carsubscribeID, final int pos) {
		// The subscribe ID is appended directly to the delete endpoint.
		String url = URLConstant.DEL_SUBSCRIBERECORD+carsubscribeID;
		// The loading dialog appears before the request; every callback branch below dismisses it.
		showDialogTools();
		// The cookie store is attached before each request so the session cookie is sent with it.
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				JlddUtil.toast(activity, "删除车辆失败,请检查网络!");
				favortedialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					mySubscribeRecordInfo = new Gson().fromJson(
							responseInfo.result, SubscribeRecordInfo.class);
					// Both -31 and -55 lead to the same re-login prompt; 1 is success and any
					// other value is failure.
					int con = mySubscribeRecordInfo.getConclusion();
					switch (con) {					
					case -31://未登录
						favortedialog.dismiss();
						final ConfirmDialog oldloginDialog=new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// On this delete path, a successful re-login only closes the
								// prompt; the delete is not sent again.
								JlddUtil.oldLogin(context, new LoginListener() {
									@Override
									public void loginSuccess() {
										oldloginDialog.dismiss();
										
									}
								});
							}
						});
						oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Signing out wipes every "loginuserid" entry, commits
								// synchronously, then calls mypageinfoexit.
								logineditor.clear();//清空
								logineditor.commit();
								oldloginDialog.dismiss();
								MyApplication.getInstance().mypageinfoexit();
							}
						});
						oldloginDialog.show();
						break;
					case -55://未登录在其他设备登录提示
						favortedialog.dismiss();
						final ConfirmDialog oldloginDialog1=new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog1.setPositiveBtn("立即登录", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JlddUtil.oldLogin(context, new LoginListener() {
									@Override
									public void loginSuccess() {
										oldloginDialog1.dismiss();
										
									}
								});
							}
						});
						oldloginDialog1.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								logineditor.clear();//清空
								logineditor.commit();
								oldloginDialog1.dismiss();
								MyApplication.getInstance().mypageinfoexit();
							}
						});
						oldloginDialog1.show();
						break;
					case 1: // 1为成功
						// The position is stored before the message is sent because mHandler
						// handles it later on the main thread and reads post, not the message.
						post = pos;
						Message msg = new Message();
						msg.what = DEL_INITMY;
						mHandler.sendMessage(msg);
						favortedialog.dismiss();
						JlddUtil.toast(activity, "您已删除该车辆信息");
						break;
					default: // 其余为失败
						favortedialog.dismiss();
						JlddUtil.toast(activity, "删除车辆失败");
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
					favortedialog.dismiss();
					JlddUtil.toast(activity, "删除车辆失败");
				}
			}

		});
	
	}
	/**
	 * 车辆查询记录信息获取
	 * 
	 */
	private void initMyCarData(){
		String url = URLConstant.GET_SUBSCRIBERECORD;
		showDialogTools();
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendGetCookie(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				JlddUtil.toast(activity, "获取信息失败,请检查网络!");
				favortedialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					mySubscribeRecordInfo = new Gson().fromJson(
							responseInfo.result, SubscribeRecordInfo.class);
					int con = mySubscribeRecordInfo.getConclusion();
					switch (con) {					
					case -31://未登录
						favortedialog.dismiss();
						final ConfirmDialog oldloginDialog=new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JlddUtil.oldLogin(context, new LoginListener() {
									@Override
									public void loginSuccess() {
										oldloginDialog.dismiss();
										// Unlike the delete path, a successful re-login here
										// fetches the list again.
										initMyCarData();
									}
								});
							}
						});
						oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								logineditor.clear();//清空
								logineditor.commit();
								oldloginDialog.dismiss();
								MyApplication.getInstance().mypageinfoexit();
							}
						});
						oldloginDialog.show();
						break;
					case -55://未登录在其他设备登录提示
						favortedialog.dismiss();
						final ConfirmDialog oldloginDialog1=new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
						oldloginDialog1.setPositiveBtn("立即登录", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JlddUtil.oldLogin(context, new LoginListener() {
									@Override
									public void loginSuccess() {
										oldloginDialog1.dismiss();
										initMyCarData();
									}
								});
							}
						});
						oldloginDialog1.setNegativeBtn("退出账号", new OnClickListener() {
							@Override
							public void onClick(View v) {
								logineditor.clear();//清空
								logineditor.commit();
								oldloginDialog1.dismiss();
								MyApplication.getInstance().mypageinfoexit();
							}
						});
						oldloginDialog1.show();
						break;
					case 1: // 1为成功
						favortedialog.dismiss();
						// The old list is cleared, then the reference is replaced by the response
						// data. Null data becomes an empty list so later get and remove calls have
						// a list to work on.
						subscribeRecords.clear();
						subscribeRecords = mySubscribeRecordInfo.getData();
						if (subscribeRecords == null) {
							subscribeRecords = new ArrayList<SubscribeRecordData>();
						}
						// The adapter is given the new list only when it has rows. Whether the
						// empty view shows is decided afterwards in mHandler from the adapter's
						// own list.
						if (subscribeRecords != null&&subscribeRecords.size()!=0) {
							cariqView.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
							madapter.setDatas(subscribeRecords);
							madapter.notifyDataSetChanged();
						}
						// The visibility update is left to the INIT_INITMY branch of mHandler.
						Message msg=new Message();
						msg.what=INIT_INITMY;
						mHandler.sendMessage(msg);
						break;
					default: // 其余为失败
						favortedialog.dismiss();
						JlddUtil.toast(activity, "该用户违章查询订阅信息失败");
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
					favortedialog.dismiss();
					JlddUtil.toast(activity, "获取信息失败");
				}
			}

		});
	
	}
	 /**
     * 创建Dialog
     */
    private void showDialogTools() {
        // Every request replaces the field, so each callback dismisses whichever loading dialog
        // this screen showed most recently.
        favortedialog = new AlertDialog.Builder(this).create();
        favortedialog.show();
        // The custom layout is set after show() so the content AlertDialog installs on showing
        // does not replace it. It is stretched to full width and centered.
        favortedialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow();
        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
    /**
     * Created during field initialization on the main thread, so the default constructor binds it
     * to the main looper and the view updates below run there. Both message kinds end by choosing
     * between the list and the empty view from the adapter's list size.
     */
    private final Handler mHandler = new Handler() {
  	 
		public void handleMessage(android.os.Message msg) {
			if (msg.what == DEL_INITMY) {
				// Drops the deleted row at post from the adapter's list and from subscribeRecords.
				madapter.getCarIllInfoList().remove(post);
				subscribeRecords.remove(post); // row taps and swipe menus index this list
				// Once no rows remain, the no-car view and loadingView are shown again, for
				// example after deleting the only vehicle.
				if (madapter.getCarIllInfoList().size()>0) {
					cariqView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
				}else {
					cariqView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.VISIBLE);
				}
				madapter.notifyDataSetChanged();
			}
			if (msg.what == INIT_INITMY) {
				if (madapter.getCarIllInfoList().size()>0) {
					cariqView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
				}else {
					cariqView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.VISIBLE);
				}
				madapter.notifyDataSetChanged();				
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
		// Both add buttons open AddCarActivity without the "updatesr" or other edit extras that
		// the swipe menu's edit item passes.
		Intent intent=new Intent();
		switch (v.getId()) {
		// 点击添加按钮跳转到添加页面进行新车添加
		case R.id.title_btn2:
			intent.setClass(activity, AddCarActivity.class);
			startActivity(intent);
			break;
		case R.id.addcar_btn:
			intent.setClass(activity, AddCarActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
