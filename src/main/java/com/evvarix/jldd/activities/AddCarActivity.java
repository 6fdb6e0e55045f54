/*
 * Lets the user enter a vehicle and then either create a new subscription record on the server or
 * edit an existing one. The vehicle data is the plate prefix and number, frame number, engine
 * number, size class, remark and query city. The intent extra "updatesr" picks the mode: zero
 * means add, and any other value is the subscription id to edit, in which case onCreate fills the
 * form from further extras. The chosen city is shared through the "choicecityac" preferences:
 * onCreate writes it, onResume and onActivityResult refresh the displayed name, and a submit reads
 * the stored id back. Submitting shows a waiting dialog held in favortedialog, then posts a bean
 * through MyHttpUtils; the callback dismisses that dialog and acts on the numeric "conclusion" in
 * the JSON reply.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.IllegalChoiceCityDrawListAdapter;
import com.evvarix.jldd.beans.AddSubscribeRecordBean;
import com.evvarix.jldd.beans.UpdateSubscribeRecordBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.PopupWindowAddCarProvince;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the city button, the size selector, the two help
 * icons and the submit button; onClick dispatches on the view id.
 */
public class AddCarActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout	add_car_ciybtn;
	private TextView info_citysuo;
	private TextView info_suoxiecity;
	private EditText info_carcodeitem;
	private EditText info_framenumtext;
	private EditText info_enginenotext;
	private EditText info_carremarktext;
	/**
	 * Set to this in onCreate and used by the conflicting-login dialog and the re-login call,
	 * which run inside anonymous classes.
	 */
	private Context				context;
	private Intent mIntent;
	private SharedPreferences.Editor logineditor;
	private SharedPreferences			sharedPreferenceslogin;
	/**
	 * Label for the submit button in edit mode; add mode uses a fixed label instead.
	 */
	private String buttextstr;
	
	/**
	 * These fields are copied from the launch intent and are read only in onCreate, to fill the
	 * form when editing.
	 */
	private String updatehphm;
	private String updateengineno;
	private String updateclassno;
	private String updatecartype;
	private String updateremark;
	private String updatecityname;
	private int	updatecityid;
	/**
	 * Zero selects add mode; any other value selects edit mode and is passed to updateCarData as
	 * the subscription id.
	 */
	private int  updates;
	/**
	 * A new province popup is created on every tap of the plate prefix area.
	 */
	PopupWindowAddCarProvince menuWindow;
	/**
	 * One field is shared by the waiting dialog and the two help dialogs. Each show method
	 * overwrites it, and the response callbacks dismiss whatever it holds when they run.
	 */
	private AlertDialog favortedialog;
	// 是否是夜间模式
	private boolean isNight;
	private SharedPreferences		nightSharedPreferences;
	private Button addButton;

	private RelativeLayout addcars;
	private boolean sss=false;
	private View popLayoutView;
	private PopupWindow popWindow;
	private RelativeLayout city_models;
	private TextView car_small;
	private TextView car_big;
	//输入框中的选择城市名称
	private TextView info_textquerycity;
	//输入框中的选择城市id
	private int cityid;
	/**
	 * The conclusion code of the last reply. Because it is a field, a reply whose parsing throws
	 * is judged by the value left from an earlier reply, or by 0 before any reply, and 0 falls to
	 * the default failure branch.
	 */
	private int con;
	private Button chaxun_btn;
	private String querycitystr;
    /**
     * Lets anonymous listeners and callbacks reach the activity, since this inside them is the
     * listener itself.
     */
    private AddCarActivity activity = this;
    /**
     * Both beans are reused across submits, so a setter that is skipped on a later submit leaves
     * the earlier value in place; the car type is one example.
     */
    private AddSubscribeRecordBean myAddSubscribeRecord = new AddSubscribeRecordBean();
    private UpdateSubscribeRecordBean myUpdateSubscribeRecord = new UpdateSubscribeRecordBean();
	private SharedPreferences			sharedPreferences;
	private int accountid;
	/**
	 * Static, but reassigned in every onCreate from the "choicecityac" preferences.
	 */
	private static SharedPreferences.Editor editor;
	/**
	 * Used as the request code for the city chooser, not compared against resultCode.
	 */
	public static final int RESULT_QUERYCITY_OK = 1013;
	private ImageView info_enginenoimg;
	private ImageView info_framenumimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// 判断是否夜间模式
    	nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
    	isNight = nightSharedPreferences.getBoolean("isNight", false);
		// The theme has to be set before setContentView inflates the layout, otherwise the views
		// are built with the default theme.
		if (isNight)
			setTheme(R.style.NightMode);
		else
			setTheme(R.style.LightMode);
		
        // Registers this page with MyApplication; the back button and a successful submit both
        // call mypageinfoexit on the same instance.
        MyApplication.getInstance().addpageinfoActivity(this);
        setContentView(R.layout.activity_addcar);
        context = this;
        // 设置全局手势的变量
    	setNeedBackGesture(true);
    	 // The receiver registered here is released in onDestroy.
    	 maddcarBoradcastReceiver();
        // 4.4以上才可以使用
     		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
     			setTranslucentStatus(true);
     		}
 		// The status bar is tinted with statusbar_bg; on KitKat and above it has been made
 		// translucent just before this.
 		SystemBarTintManager tintManager = new SystemBarTintManager(this);
 		tintManager.setStatusBarTintEnabled(true);
 		// 使用颜色资源
 		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
 		
 		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("车辆信息");

		addButton = (Button) findViewById(R.id.title_btn2);
		addButton.setVisibility(View.GONE);

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		sharedPreferenceslogin = getSharedPreferences("loginuserid", MODE_PRIVATE);
    	// "0" is prepended so that a missing userid ("") parses as 0; a stored "57" becomes "057",
    	// which parses to 57.
    	accountid = Integer.parseInt("0" + sharedPreferenceslogin.getString("userid", ""));
    	// This editor is used only to clear the login preferences when the user chooses to log out
    	// from the conflicting-login dialog.
    	logineditor = sharedPreferenceslogin.edit();
		
		mIntent=getIntent();
		
		//车辆添加和修改的标志
		updates=mIntent.getIntExtra("updatesr", 0);
		buttextstr = mIntent.getStringExtra("buttextstr");
		//修改车辆信息的具体记录
		updatecityname=mIntent.getStringExtra("updatecityname");
		updatecityid=mIntent.getIntExtra("updatecityid", 0);
		updatehphm=mIntent.getStringExtra("updatehphm");
		updateengineno=mIntent.getStringExtra("updateengineno");
		updateclassno=mIntent.getStringExtra("updateclassno");
		updatecartype=mIntent.getStringExtra("updatecartype");
		updateremark=mIntent.getStringExtra("updateremark");
		
		addcars = (RelativeLayout) findViewById(R.id.addcars);
		// Tapping the plate prefix hides the soft keyboard first so it does not cover the province
		// popup, then shows that popup at the bottom of the safmain view.
		addcars.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
	             InputMethodManager.HIDE_NOT_ALWAYS);
				menuWindow = new PopupWindowAddCarProvince(AddCarActivity.this);
				menuWindow.showAtLocation((View) findViewById(R.id.safmain),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		add_car_ciybtn = (RelativeLayout) findViewById(R.id.add_car_ciybtn);
		add_car_ciybtn.setOnClickListener(this);
		info_citysuo = (TextView) findViewById(R.id.info_caritemtext);
		info_suoxiecity = (TextView) findViewById(R.id.info_suoxiecity);
		
		// 获取sharedPreferences对象
		sharedPreferences = getSharedPreferences("choicecityac",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		info_textquerycity =(TextView) findViewById(R.id.info_textquerycity);
		
		city_models = (RelativeLayout) findViewById(R.id.city_models);
		city_models.setOnClickListener(this);
		chaxun_btn = (Button) findViewById(R.id.chaxun_btn);
		
		info_carcodeitem = (EditText) findViewById(R.id.info_carcodeitem);
		// Focus starts on the plate number field.
		info_carcodeitem.requestFocus();
		info_framenumtext = (EditText) findViewById(R.id.info_framenumtext);
		info_enginenotext = (EditText) findViewById(R.id.info_enginenotext);
		info_carremarktext = (EditText) findViewById(R.id.info_carremarktext);
		
		//如果不是增加而是修改，就显示预先填写的文字
		if(updates!=0){
			// In edit mode the record's city is written into the preferences, so a submit sends
			// that city's id unless another city is picked.
			info_textquerycity.setText(updatecityname);
			editor.putString("illechoicecity", updatecityname);
			editor.putInt("illechoicecityid", updatecityid);
			editor.commit();
			chaxun_btn.setText(buttextstr);
			// The first character of the plate is the province prefix and the rest is the number.
			// For example "吉A12345" splits into "吉" and "A12345", and a submit joins them back
			// together.
			String newcityStr = updatehphm.substring(0, 1);
			info_suoxiecity.setText(newcityStr);
			String newStr = updatehphm.substring(1, updatehphm.length());
			info_carcodeitem.setText(newStr);
			info_enginenotext.setText(updateengineno);
			info_framenumtext.setText(updateclassno);
			//"01"是大型车，"02"是小型车
			if (updatecartype.equals("02")) {
				info_citysuo.setText("小型车");
			} else if(updatecartype.equals("01")){
				info_citysuo.setText("大型车");
			}
			info_carremarktext.setText(updateremark);
			//搜索的结果设成默认的城市吉林 679
		}else {
			// Overwrites any city left in the preferences by an earlier visit, so a new record
			// starts from the default city.
			info_textquerycity.setText("吉林");
			editor.putString("illechoicecity", "吉林");
			editor.putInt("illechoicecityid", 679);
			editor.commit();
			chaxun_btn.setText("开始查询");
		}
		// The listener is attached after the label is chosen; a click goes to add or update
		// depending on updates.
		chaxun_btn.setOnClickListener(this);
		
		info_enginenoimg = (ImageView) findViewById(R.id.info_enginenoimg);//发动机号点击弹出的
		info_enginenoimg.setOnClickListener(this);
		info_framenumimg = (ImageView) findViewById(R.id.info_framenumimg);//车架号点击弹出的
		info_framenumimg.setOnClickListener(this);
    }
    
    /**
     * Listens only for the action "addcarbr"; it is called once from onCreate.
     */
    public void maddcarBoradcastReceiver() {
        
        // 定义广播接受者要接受的事件类型
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("addcarbr");
        // 注册广播
        registerReceiver(maddcarBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate before the activity is torn down.
        unregisterReceiver(maddcarBroadcastReceiver);
        super.onDestroy();
    }

	/**
	 * Copies the "poppro" string extra of an "addcarbr" broadcast into the plate prefix view.
	 */
	private BroadcastReceiver maddcarBroadcastReceiver = new BroadcastReceiver() {     
		@Override
		public void onReceive(Context context, Intent intent) {	
			String action = intent.getAction(); 
			 final String city = intent.getStringExtra("poppro");
		 if(action.equals("addcarbr")){
			 info_suoxiecity.setText(city);
		 }
		}
	};
    
    /**
     * The back button calls mypageinfoexit rather than finishing only this activity.
     */
    protected OnClickListener getOnBackClickListener() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().mypageinfoexit();
			}
		};
		return listener;
	}
    /**
     * 设置全局的Translucent效果
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
		// Sets the translucent status flag by OR-ing it into the window flags, or clears it with
		// AND NOT; onCreate calls this only with true.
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
    
    @Override
	protected void onActivityResult(  
            int requestCode,int resultCode,Intent data)  
        {  
            super.onActivityResult(requestCode, resultCode, data);  
            // Any result code other than RESULT_CANCELED is handled as a selection.
            if (resultCode == RESULT_CANCELED) {  
                // CANCELLED  
            }  
            else{  
                // Only the city chooser's request code is handled, and its chosen name arrives in
                // the "querycityitemstr" extra.
                switch (requestCode) {  
                case AddCarActivity.RESULT_QUERYCITY_OK:  
                	querycitystr=data.getExtras().getString("querycityitemstr");  
	                // The placeholder text is turned into empty text with a hint, so the city name
	                // sent on the next submit is then empty.
	                if(querycitystr.equals("请选择一个城市")){
	                	info_textquerycity.setText("");
	                	 info_textquerycity.setHint("请选择一个城市");
						} else {
							info_textquerycity.setText(querycitystr);
						}	
                    break;
                }     
            }  
        }
    
    /**
	 * 显示pop
	 */
    private void showPopupWindow() {
        // The size popup is inflated on every call. It is made as wide as city_models so the
        // dropdown lines up under it, and it is focusable.
        popLayoutView = View.inflate(this, R.layout.pop_car_resolution, null);
        car_small = (TextView) popLayoutView.findViewById(R.id.car_small);
        car_big = (TextView) popLayoutView.findViewById(R.id.car_big);

        popWindow = new PopupWindow(popLayoutView, city_models.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touching outside the popup, or pressing back,
        // dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(city_models);

        car_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The chosen label goes into info_citysuo. A submit maps it to a code only when it
            	// equals "小型车" or "大型车" exactly.
            	info_citysuo.setText(car_small.getText());
                popWindow.dismiss();
            }
        });

        car_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	info_citysuo.setText(car_big.getText());
                popWindow.dismiss();
            }
        });
    }
    
    /**
	 * onResume
	 */
    @Override
	protected void onResume() {
		super.onResume();
		// cityChanged is a static flag shared with the city list adapter. It is cleared once the stored
		// city has been shown, so a single selection is applied only once.
		if (IllegalChoiceCityDrawListAdapter.cityChanged) {
			// The name is read back from the "choicecityac" preferences, and the placeholder gets
			// the same empty-text-with-hint handling as in onActivityResult.
			querycitystr = sharedPreferences.getString("illechoicecity", "");
			if(querycitystr.equals("请选择一个城市")){
				info_textquerycity.setText("");
            	info_textquerycity.setHint("请选择一个城市");
				} else {
					info_textquerycity.setText(querycitystr);
				}	
			IllegalChoiceCityDrawListAdapter.cityChanged = false;
		}
	}
    
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_models:
			showPopupWindow();
			break;
		case R.id.add_car_ciybtn:
            Intent intent = new Intent();
            intent.setClass(activity,
                    NewIllegalChoiceCityActivity.class);
            // Opens the city chooser; its answer comes back through onActivityResult with this
            // request code.
            startActivityForResult(intent,
                    AddCarActivity.RESULT_QUERYCITY_OK);
			break;
		case R.id.info_enginenoimg:
			showfadongjihao();
			break;
		case R.id.info_framenumimg:
			showchejiahao();
			break;
		case R.id.chaxun_btn:
			//判断是新增还是修改记录
			if (updates!=0) {
				updateCarData(updates);//修改carid
			} else {
				addCarData();
			}
		break;
		default:
			break;
		}
	}
    
    //编辑车辆记录(也就是修改车辆信息)
    private void updateCarData(int subscribeid) {
		// Builds the update bean from the form and posts it; subscribeid is the nonzero updates
		// value from the intent.
		String url=URLConstant.UPDATE_SUBSCRIBERECORD;
        // The waiting dialog must be shown before the request is sent, because both callbacks
        // dismiss favortedialog.
        showDialogTools();
        MyHttpUtils.setCookieStore(activity);
        myUpdateSubscribeRecord.setSubscribeID(subscribeid);
        myUpdateSubscribeRecord.setUserID(accountid);
        // The plate is rebuilt as prefix plus number, the reverse of the split done in onCreate.
        myUpdateSubscribeRecord.setHphm(info_suoxiecity.getText().toString()
                + info_carcodeitem.getText().toString());
        myUpdateSubscribeRecord.setClassno(info_framenumtext.getText().toString());
        myUpdateSubscribeRecord.setEngineno(info_enginenotext.getText().toString());
        // The city id comes from the preferences, while the city name sent below comes from the
        // text view.
        myUpdateSubscribeRecord.setCity_id(sharedPreferences.getInt(
                "illechoicecityid", 0));
        // "小型车"，"大型车"
        if (info_citysuo.getText().toString().equals("小型车")) {
        	myUpdateSubscribeRecord.setCar_type("02");
        } else if (info_citysuo.getText().toString().equals("大型车")) {
        	myUpdateSubscribeRecord.setCar_type("01");
        }
        myUpdateSubscribeRecord.setRemark(info_carremarktext.getText()
                .toString());
        myUpdateSubscribeRecord
                .setCityName(info_textquerycity.getText().toString());

        // The post runs asynchronously, and the callbacks below run after this method has
        // returned.
        MyHttpUtils.sendPostCookie(url, myUpdateSubscribeRecord,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(
                            HttpException arg0, String arg1) {
                    	JlddUtil.toast(
                                activity,
                                "修改失败,请检查网络!");
                    	// On a network failure the user sees a toast and the waiting dialog is
                    	// closed; the form stays as it was.
                    	favortedialog.dismiss();
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(
                                    responseInfo.result);
                            // The cast throws if "conclusion" is not an integer, and the catch
                            // then leaves con unchanged.
                            con = (Integer) jo.get("conclusion");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Every branch closes the waiting dialog first. Code 1 is success and
                            // exits the pages, 2 is the subscription limit, 3 is a duplicate
                            // plate, and 4 and 5 share one empty-field message. Codes -31 and -55
                            // open the conflicting-login dialog, and any other code gets a generic
                            // failure toast.
                            switch (con) {
                            	case 1:
	                            		favortedialog.dismiss();
	                            		JlddUtil
	                                    .toast(activity,
	                                            "成功");
	                            		MyApplication.getInstance()
		                                    .mypageinfoexit();
                            		break;
                                case 2:
                                	favortedialog.dismiss();
                                    JlddUtil.toast(activity,
                                            "该用户订阅数量已超过3辆,订阅失败");
                                    break;
                                case 3:
                                	favortedialog.dismiss();
                                	 JlddUtil.toast(activity,
                                             "车牌号已被当前用户订阅过");
                                    break;
                                case 4:
                                	favortedialog.dismiss();
                               	 	JlddUtil.toast(activity,
                                            "车牌号或车架号为空");
                                    break;
                                case 5:
                                	favortedialog.dismiss();
                               	 	JlddUtil.toast(activity,
                                           "车牌号或车架号为空");
                                    break;
                                case -31:
									// The code is stored on MyApplication before the login dialog
									// opens.
									MyApplication.erroclose = -31;
									favortedialog.dismiss();
                                	final ConfirmDialog oldloginDialog = new ConfirmDialog(
                							context,
                							"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                					oldloginDialog.setPositiveBtn("立即登录",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									// Re-login keeps the dialog open until loginSuccess
                									// dismisses it.
                									JlddUtil.oldLogin(context,
                											new JlddUtil.LoginListener() {
                										
                												@Override
                												public void loginSuccess() {
                											
                													oldloginDialog.dismiss();
                												}
                											});
                								}
                							});
                					oldloginDialog.setNegativeBtn("退出账号",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									// Logging out clears every entry in the
                									// "loginuserid" preferences, then closes the dialog
                									// and exits the pages.
                									logineditor.clear();
                									logineditor.commit();
                									oldloginDialog.dismiss();
                									MyApplication.getInstance().mypageinfoexit();
                									
                								}
                							});
                					oldloginDialog.show();
                					break;
								case -55:
									// Handled like -31; only the code stored in erroclose differs.
									MyApplication.erroclose = -55;
									favortedialog.dismiss();
                                	final ConfirmDialog oldloginDialog11 = new ConfirmDialog(
                							context,
                							"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                					oldloginDialog11.setPositiveBtn("立即登录",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									JlddUtil.oldLogin(context,
                											new JlddUtil.LoginListener() {
                										
                												@Override
                												public void loginSuccess() {
                											
                													oldloginDialog11.dismiss();
                												}
                											});
                								}
                							});
                					oldloginDialog11.setNegativeBtn("退出账号",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									logineditor.clear();
                									logineditor.commit();
                									oldloginDialog11.dismiss();
                									MyApplication.getInstance().mypageinfoexit();
                									
                								}
                							});
                					oldloginDialog11.show();
                					break;
                                default:
                                	favortedialog.dismiss();
                                	JlddUtil.toast(activity,
                                            "订阅失败");
                                    break;
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the reply is caught here, so no
                            // error reaches the user beyond what the branch already showed.
                            e.getStackTrace();
                        }
                    }
                });
    }
	
    //新增车辆记录(也就是add car)
    private void addCarData() {
		// Mirrors updateCarData without a subscription id; on success it exits the pages without a
		// toast.
		String url=URLConstant.ADD_SUBSCRIBERECORD;
        // Shown before the post so that favortedialog holds this waiting dialog when the callbacks
        // dismiss it.
        showDialogTools();
        MyHttpUtils.setCookieStore(activity);
        myAddSubscribeRecord.setUserID(accountid);
        myAddSubscribeRecord.setHphm(info_suoxiecity.getText().toString()
                + info_carcodeitem.getText().toString());
        myAddSubscribeRecord.setClassno(info_framenumtext.getText().toString());
        myAddSubscribeRecord.setEngineno(info_enginenotext.getText().toString());
        // As in an update, the city id is read from the preferences and the name from the text
        // view.
        myAddSubscribeRecord.setCity_id(sharedPreferences.getInt(
                "illechoicecityid", 0));
        // "小型车"，"大型车"
        if (info_citysuo.getText().toString().equals("小型车")) {
        	myAddSubscribeRecord.setCar_type("02");
        } else if (info_citysuo.getText().toString().equals("大型车")) {
        	myAddSubscribeRecord.setCar_type("01");
        }
        myAddSubscribeRecord.setRemark(info_carremarktext.getText()
                .toString());
        myAddSubscribeRecord
                .setCityName(info_textquerycity.getText().toString());

        MyHttpUtils.sendPostCookie(url, myAddSubscribeRecord,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(
                            HttpException arg0, String arg1) {
                    	JlddUtil.toast(
                                activity,
                                "添加失败,请检查网络!");
                    	favortedialog.dismiss();
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(
                                    responseInfo.result);
                            // A parse failure leaves con at its previous value, so the switch
                            // below still runs.
                            con = (Integer) jo.get("conclusion");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same outcome codes and branches as in updateCarData.
                            switch (con) {
                                case 1:
                                	favortedialog.dismiss();
                                    MyApplication.getInstance()
                                            .mypageinfoexit();
                                    break;
                                case 2:
                                	favortedialog.dismiss();
                                    JlddUtil.toast(activity,
                                            "该用户订阅数量已超过3辆,订阅失败");
                                    break;
                                case 3:
                                	favortedialog.dismiss();
                                	 JlddUtil.toast(activity,
                                             "车牌号已被当前用户订阅过");
                                    break;
                                case 4:
                                	favortedialog.dismiss();
                               	 	JlddUtil.toast(activity,
                                            "车牌号或车架号为空");
                                    break;
                                case 5:
                                	favortedialog.dismiss();
                               	 	JlddUtil.toast(activity,
                                           "车牌号或车架号为空");
                                    break;
                                case -31:
									MyApplication.erroclose = -31;
									favortedialog.dismiss();
                                	final ConfirmDialog oldloginDialog = new ConfirmDialog(
                							context,
                							"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                					oldloginDialog.setPositiveBtn("立即登录",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									JlddUtil.oldLogin(context,
                											new JlddUtil.LoginListener() {
                										
                												@Override
                												public void loginSuccess() {
                											
                													oldloginDialog.dismiss();
                												}
                											});
                								}
                							});
                					oldloginDialog.setNegativeBtn("退出账号",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									logineditor.clear();
                									logineditor.commit();
                									oldloginDialog.dismiss();
                									MyApplication.getInstance().mypageinfoexit();
                									
                								}
                							});
                					oldloginDialog.show();
                					break;
								case -55:
									// Handled like -31; only the code stored in erroclose differs.
									MyApplication.erroclose = -55;
									favortedialog.dismiss();
                                	final ConfirmDialog oldloginDialog11 = new ConfirmDialog(
                							context,
                							"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                					oldloginDialog11.setPositiveBtn("立即登录",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									JlddUtil.oldLogin(context,
                											new JlddUtil.LoginListener() {
                										
                												@Override
                												public void loginSuccess() {
                											
                													oldloginDialog11.dismiss();
                												}
                											});
                								}
                							});
                					oldloginDialog11.setNegativeBtn("退出账号",
                							new OnClickListener() {
                								@Override
                								public void onClick(View v) {
                									logineditor.clear();
                									logineditor.commit();
                									oldloginDialog11.dismiss();
                									MyApplication.getInstance().mypageinfoexit();
                									
                								}
                							});
                					oldloginDialog11.show();
                					break;
                                default:
                                	favortedialog.dismiss();
                                	JlddUtil.toast(activity,
                                            "订阅失败");
                                    break;
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
    }
    
    /**
     * Shows the frame number help layout in a full-width, centred dialog, replacing the reference
     * in favortedialog.
     */
    private void showchejiahao() {
    	favortedialog = new AlertDialog.Builder(this).create();
    	favortedialog.show();
    	// Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window work with the soft keyboard.
    	favortedialog.getWindow().clearFlags(
    			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	Window window = favortedialog.getWindow();
    	// 设置布局
    	window.setContentView(R.layout.item_layout_chejiahao);
    	window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
    			WindowManager.LayoutParams.WRAP_CONTENT);
    	window.setGravity(Gravity.CENTER);
    }
    /**
     * Same as showchejiahao but with the engine number help layout.
     */
    private void showfadongjihao() {
    	favortedialog = new AlertDialog.Builder(this).create();
    	favortedialog.show();
    	favortedialog.getWindow().clearFlags(
    			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	Window window = favortedialog.getWindow();
    	// 设置布局
    	window.setContentView(R.layout.item_layout_fadongji);
    	window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
    			WindowManager.LayoutParams.WRAP_CONTENT);
    	window.setGravity(Gravity.CENTER);
    }
    /**
     * Shows the waiting dialog used during a submit. It must run before sendPostCookie so the
     * callbacks dismiss this dialog.
     */
    private void showDialogTools() {
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}
}
