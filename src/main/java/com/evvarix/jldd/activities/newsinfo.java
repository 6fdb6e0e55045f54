/*
 * Shows and edits the logged-in user's nickname, sex and birthday in a list header, with the
 * user's saved addresses as the list rows. onCreate picks a theme from the "usersetnight"
 * preferences and inflates the header. initview then binds the views and opens the "loginuserid"
 * preferences, and initData reads the stored values and sets up the date picker. Tapping sex
 * toggles it, the birthday is picked in an inline panel and applied with btn_ok, and the address
 * icon opens newsetInfo, whose static isUpdate flag makes onResume reload the addresses. The title
 * back button posts any changed fields, saves them on success and finishes with result 20000.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.newinfoadapter;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.beans.newInfoBeans;
import com.evvarix.jldd.beans.newInfoModel;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class newsinfo extends BaseActivity implements OnClickListener {
	private ListView mListView;
	private View mHeader;
	private List<String> list = new ArrayList<String>();
	private SharedPreferences loginSharedPreferences;
	private TextView order_name, order_city, order_phono;
	private Button btn_cancel, btn_ok;
	/**
	 * A detached row inflated from newinfocitylist; initview reads the order_* and moren_* views
	 * from it, and it is not added to the list here.
	 */
	private View convertView;
	private Context context;
	private String addr_list;
	private ImageView moren_img, info_addressimg;
	private TextView moren_text;
	private newinfoadapter mnewinfoadapter;
	private Editor logineditor;
	private SimpleDateFormat sdf1;
	private Date curDate;
	/**
	 * username, userdate and usersex keep the values loaded from preferences and are the baseline
	 * the back button compares against; userdate_temp holds the picker's choice until btn_ok
	 * confirms it.
	 */
	private String username, userdate, userdate_temp, usersex;
	private TextView info_textsex, info_textdate;
	private DatePicker datePicker;
	newInfoBeans mynewInfoBeans = new newInfoBeans();
	private newsinfo activity = this;
	private RelativeLayout datebtn, sexbtn, date_layout;
	private ImageView info_nicknameline, info_sexline, info_dateline;
	private EditText info_textnickname;
	private String c_id;
	private String userjson;
	private AlertDialog favortedialog;
	/**
	 * Becomes true on the first picker change, so confirming without moving the picker leaves the
	 * shown date untouched.
	 */
	private boolean isupdatetime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be chosen before setContentView, or the inflated views would not pick
		// up the night or light style attributes.
		mySharedPreferences = getSharedPreferences("usersetnight", Activity.MODE_PRIVATE);
		isNight = mySharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.newinfo);
		setNeedBackGesture(true);
		// 状态栏半透明
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		context = this;
		mListView = (ListView) findViewById(R.id.myinfopage_lists);
		// Inflated with the list as parent but not attached, so it gets list layout params and is
		// then added once as a header.
		mHeader = LayoutInflater.from(this).inflate(R.layout.newinfoheader, mListView, false);
		convertView = LayoutInflater.from(context).inflate(R.layout.newinfocitylist, mListView, false);
		mListView.addHeaderView(mHeader);
		// initview must run first: it opens loginSharedPreferences and binds info_textdate and
		// info_textnickname, which initData uses.
		initview();
		initData();
	}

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

	private void initData() {
		userjson = loginSharedPreferences.getString("userjson", "");
		c_id = loginSharedPreferences.getString("userid", "");
		username = loginSharedPreferences.getString("nickname", "");
		usersex = loginSharedPreferences.getString("sex", "");
		userdate = loginSharedPreferences.getString("birthday", "");
		addr_list = loginSharedPreferences.getString("addr_list", "");
		// With no stored addresses no adapter is set, so the list shows only the header.
		if (!addr_list.equals("")) {
			goGson(addr_list);
		}
		if (userdate.equals("")) {
			sdf1 = new SimpleDateFormat("yyyy.MM.dd");// 格式化时间
			curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String date = sdf1.format(curDate);
			info_textdate.setText(date);
			// date_array holds year, month and day strings; the parsing below relies on the text
			// having exactly this dot-separated three-part shape.
			date_array = split(date, ".");
		} else {
			info_textdate.setText(userdate);
			date_array = split(userdate, ".");
		}
		info_textnickname.setText(username);
		Editable etext = info_textnickname.getText();
		// Places the cursor after the last character of the loaded nickname.
		Selection.setSelection(etext, etext.length());
		info_textnickname.setFocusable(true);
		info_textnickname.setFocusableInTouchMode(true);
		info_textnickname.requestFocus();
		info_textnickname.findFocus();
		info_textsex.setText(usersex);
		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		// Stored months are one-based and DatePicker months are zero-based, so a stored "03"
		// parses to 3 and is passed as 2.
		datePicker.init(Integer.parseInt(date_array[0]), Integer.parseInt(date_array[1]) - 1,
				Integer.parseInt(date_array[2]), new OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Only records the choice; the visible date label changes when btn_ok is
						// pressed.
						isupdatetime = true;
						Calendar calendar = Calendar.getInstance();
						// Calendar also takes a zero-based month, and formatting with MM turns it
						// back into one-based text.
						calendar.set(year, monthOfYear, dayOfMonth);
						SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
						userdate_temp = format.format(calendar.getTime()).toString().trim();
					}
				});
	}

	private void goGson(String addrJson) {
		Gson gson = new Gson();
		List<LoginModelsList> addrs;
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// LoginModelsList objects rather than generic maps.
		addrs = gson.fromJson(addrJson, new TypeToken<List<LoginModelsList>>() {
		}.getType());
		mnewinfoadapter = new newinfoadapter(context, addrs, addr_list, activity);
		mListView.setAdapter(mnewinfoadapter);

	}

	/**
	 * Splits on the literal separator without regular expressions and keeps empty pieces, trailing
	 * ones included: "a..b." with "." gives "a", "", "b", "". Null input returns null.
	 */
	public static String[] split(String source, String separator) {
		if (source == null || separator == null) {
			return null;
		}
		ArrayList<String> result = new ArrayList<String>();
		while (true) {
			int index = source.indexOf(separator);
			if (index != -1) {
				result.add(source.substring(0, index));
				source = source.substring(index + separator.length());
			} else {
				result.add(source);
				break;
			}
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Filled by initData and read only there.
	 */
	String[] date_array;

	private void initview() {

		// The same editor is reused later by the back handler to save a successful edit.
		loginSharedPreferences = getSharedPreferences("loginuserid", Activity.MODE_PRIVATE);
		logineditor = loginSharedPreferences.edit();
		((TextView) findViewById(R.id.title_name)).setText("个人信息");
		LinearLayout reg_dianbut = (LinearLayout) findViewById(R.id.title_btn1_lay);
		// The title back button uses the checking listener below, unlike the system back key.
		reg_dianbut.setOnClickListener(this.getOnBackClickListener());
		((Button) findViewById(R.id.title_btn2)).setVisibility(View.GONE);
		datebtn = (RelativeLayout) mHeader.findViewById(R.id.datebtn);
		datebtn.setOnClickListener(this);
		sexbtn = (RelativeLayout) mHeader.findViewById(R.id.sexbtn);
		sexbtn.setOnClickListener(this);
		info_addressimg = (ImageView) mHeader.findViewById(R.id.info_addressimg);
		info_addressimg.setOnClickListener(this);
		info_nicknameline = (ImageView) mHeader.findViewById(R.id.info_nicknameline);
		info_sexline = (ImageView) mHeader.findViewById(R.id.info_sexline);
		info_dateline = (ImageView) mHeader.findViewById(R.id.info_dateline);
		date_layout = (RelativeLayout) findViewById(R.id.date_layout);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		info_textnickname = (EditText) mHeader.findViewById(R.id.info_textnickname);
		// Returns false so the EditText still handles the touch itself after the cursor is moved
		// to the end.
		info_textnickname.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Editable etext = info_textnickname.getText();
				Selection.setSelection(etext, etext.length());
				info_textnickname.setFocusable(true);
				info_textnickname.setFocusableInTouchMode(true);
				info_textnickname.requestFocus();
				info_textnickname.findFocus();
				return false;
			}
		});
		info_textnickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The three underline images mark the selected field; focusing the nickname also
				// closes the date panel.
				if (hasFocus) {
					date_layout.setVisibility(View.GONE);
					info_nicknameline.setBackgroundResource(R.color.newstatusbar_bg);
					info_sexline.setBackgroundResource(R.color.gray);
					info_dateline.setBackgroundResource(R.color.gray);
				}

			}
		});
		info_textsex = (TextView) mHeader.findViewById(R.id.info_textsex);
		info_textdate = (TextView) mHeader.findViewById(R.id.info_textdate);
		order_name = (TextView) convertView.findViewById(R.id.order_name);
		order_city = (TextView) convertView.findViewById(R.id.order_city);
		order_phono = (TextView) convertView.findViewById(R.id.order_phono);
		moren_text = (TextView) convertView.findViewById(R.id.moren_text);
		moren_img = (ImageView) convertView.findViewById(R.id.moren_img);
	}

	@Override
	public void onBackPressed() {
		Intent myintent = new Intent();
		myintent.putExtra("result", 20001);
		activity.setResult(20000, myintent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static on newsetInfo and is cleared after reloading, so each raised flag
		// triggers one rebuild of the list.
		if (newsetInfo.isUpdate) {
			addr_list = loginSharedPreferences.getString("addr_list", "");
			// goGson builds and sets a fresh adapter from the re-read JSON.
			goGson(addr_list);
			mnewinfoadapter.notifyDataSetChanged();
			newsetInfo.isUpdate = false;
		}
	}

	protected OnClickListener getOnBackClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the nickname, date and sex texts all match the values loaded from
				// preferences (or the default date shown when none is stored), this leaves
				// without sending a request.
				if (username.equals(info_textnickname.getText().toString().trim())
						&& (userdate.equals("") ? sdf1.format(curDate) : userdate)
								.equals(info_textdate.getText().toString().trim())
						&& usersex.equals(info_textsex.getText().toString().trim())) {
					Intent myintent = new Intent();
					myintent.putExtra("result", 20001);
					activity.setResult(20000, myintent);
					finish();
				} else {
					// The blocking dialog is shown before the request, and each callback path
					// dismisses it.
					showDialogTools();
					mynewInfoBeans.setC_id(c_id);
					mynewInfoBeans.setNickname(info_textnickname.getText().toString().trim());
					// The server gets "1" for 男 and "0" for any other label, including an empty
					// one, while preferences keep the label text itself.
					if (info_textsex.getText().toString().equals("男")) {
						mynewInfoBeans.setSex("1");
					} else {
						mynewInfoBeans.setSex("0");
					}

					mynewInfoBeans.setBirthday(info_textdate.getText().toString().trim());
					// Asynchronous; the activity stays open until a callback finishes it.
					MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS + NewURLConstant.EDITUSER_URL, mynewInfoBeans,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										Gson gson = new Gson();
										newInfoModel mnewInfoModel = gson.fromJson(responseInfo.result,
												newInfoModel.class);
										// Only status 1 counts as success; saving to preferences
										// then makes the next comparison use the new values.
										if (mnewInfoModel.getStatus() == 1) {
											favortedialog.dismiss();
											logineditor.putString("birthday", info_textdate.getText().toString().trim());
											logineditor.putString("nickname", info_textnickname.getText().toString().trim());
											logineditor.putString("sex", info_textsex.getText().toString().trim());
											logineditor.commit();
											Intent myintent = new Intent();
											myintent.putExtra("result", 20001);
											activity.setResult(20000, myintent);
											finish();
										} else {
											favortedialog.dismiss();
											JlddUtil.toast(activity, "修改个人信息失败!");
										}
									} catch (Exception e) {
										e.printStackTrace();
										favortedialog.dismiss();
										JlddUtil.toast(activity, "修改个人信息失败!");
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									JlddUtil.toast(activity, "修改个人信息失败,请检查网络!");
									favortedialog.dismiss();
								}
							});
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sexbtn:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard, and making the nickname unfocusable drops its focus; its touch
			// listener makes it focusable again.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			info_textnickname.setFocusable(false);
			date_layout.setVisibility(View.GONE);
			// Any text other than 男, including an empty label, becomes 男.
			if (info_textsex.getText().toString().equals("男")) {
				info_textsex.setText("女");
			} else {
				info_textsex.setText("男");
			}
			info_nicknameline.setBackgroundResource(R.color.gray);
			info_sexline.setBackgroundResource(R.color.newstatusbar_bg);
			info_dateline.setBackgroundResource(R.color.gray);
			break;
		case R.id.datebtn:
			// The picker is an inline panel in the layout, not a dialog.
			date_layout.setVisibility(View.VISIBLE);
			info_textnickname.setFocusable(false);
			info_nicknameline.setBackgroundResource(R.color.gray);
			info_sexline.setBackgroundResource(R.color.gray);
			info_dateline.setBackgroundResource(R.color.newstatusbar_bg);
			break;
		case R.id.info_addressimg:
			date_layout.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(activity, newsetInfo.class);
			Bundle bundle = new Bundle();
			// newsetInfo receives the current address JSON from preferences; when it sets
			// isUpdate, onResume picks up the change.
			bundle.putInt("listitem", 11);
			bundle.putString("listgosn", loginSharedPreferences.getString("addr_list", ""));
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case R.id.btn_cancel:
			date_layout.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			// Without a picker change userdate_temp is still null, so this guard keeps the label
			// from being cleared.
			if (isupdatetime) {
				info_textdate.setText(userdate_temp);
			}
			date_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void showDialogTools() {
		// show() comes before the window is changed, so the content and layout set below replace
		// the default dialog body; setCancelable(false) leaves dismissal to the request callbacks.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.setCancelable(false);
		// Clearing this flag lets the dialog window work with the soft input method instead of
		// being kept apart from it.
		favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
	}
}
