/*
 * Screen for adding a new delivery address or editing an existing one, chosen by the int extra
 * "listitem": 11 means add, and any other value (10 when the extra is missing) means edit the
 * address passed as "infoitem". Pressing save sends the form through MyHttpUtils.sendPostPHP to
 * the add or edit endpoint, with a dialog shown until the callback dismisses it. On success both
 * paths rewrite the "addr_list" JSON cached in the "loginuserid" preferences, set the static
 * isUpdate flag and finish. Focus and touch listeners keep only one input focusable at a time and
 * highlight that field's underline; the region comes from a SelectCityPopupWindow.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.beans.newSetInfoBeans;
import com.evvarix.jldd.beans.newSetInfoModel;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.CityPicker;
import com.evvarix.jldd.view.SelectCityPopupWindow;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class newsetInfo extends BaseActivity implements OnClickListener {
	private Context context;
	/**
	 * Request body for an edit; goGson also reuses this same object as the replacement entry in
	 * the cached list, so it must already hold the edited values when goGson runs.
	 */
	LoginModelsList mynewInfoBeans = new LoginModelsList();
	/**
	 * Request body for an add; its owner id comes from the "userid" preference.
	 */
	newSetInfoBeans mynewSetInfoBeans = new newSetInfoBeans();
	/**
	 * Underline images below the four fields; the active one is set to the newstatusbar_bg color
	 * and the rest to gray.
	 */
	private ImageView info_consigneeline, info_ordertelline, info_regionline, info_addressline;
	private TextView info_textregion;
	private EditText info_editconsignee, info_editordertel, info_editsetaddress;
	/**
	 * Holds "userid" and the cached "addr_list" JSON that both save paths rewrite through
	 * logineditor.
	 */
	private SharedPreferences loginSharedPreferences;
	/**
	 * The callbacks of whichever save request is running dismiss the dialog that showDialogTools
	 * created most recently.
	 */
	private AlertDialog favortedialog;
	private Editor logineditor;
	/**
	 * The address being edited; it is read only when itemnum is not 11, so in add mode it may be
	 * absent.
	 */
	private LoginModelsList mLoginModelsList;
	/**
	 * Mode switch and list index at once: 11 selects add mode, otherwise the value is the position
	 * in add_list that goGson replaces.
	 */
	private int itemnum;
	private String add_list;
	private RelativeLayout regionbtn;
	private SharedPreferences mySharedPreferences;

	/**
	 * Set to true after any successful add or edit; nothing in this class resets it.
	 */
	public static boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView because setTheme must run before the layout is
		// inflated to take effect.
		mySharedPreferences = getSharedPreferences("usersetnight", Activity.MODE_PRIVATE);
		isNight = mySharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);// 黑夜模式主题
		} else {
			setTheme(R.style.LightMode);// 白天模式主题
		}
		setContentView(R.layout.newsetinfo);
		this.setNeedBackGesture(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.setTranslucentStatus(true);
		}
		this.context = this;
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);

		loginSharedPreferences = context.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		logineditor = loginSharedPreferences.edit();
		Intent intent = getIntent();
		mLoginModelsList = (LoginModelsList) intent.getParcelableExtra("infoitem");
		// The default of 10 makes a launch without this extra behave as an edit.
		itemnum = intent.getIntExtra("listitem", 10);
		add_list = intent.getStringExtra("listgosn");
		initView();
		initData();
	}

	// 透明状态栏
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
	private void initView() {
		TextView title_textview = (TextView) this.findViewById(R.id.title_name);
		title_textview.setText("收货地址");
		LinearLayout reg_dianbut = (LinearLayout) this.findViewById(R.id.title_btn1_lay);
		reg_dianbut.setOnClickListener(getOnBackClickListener());
		Button title_btn2 = (Button) this.findViewById(R.id.title_btn2);
		title_btn2.setText("保存");
		title_btn2.setOnClickListener(this);
		regionbtn = (RelativeLayout) this.findViewById(R.id.regionbtn);
		regionbtn.setOnClickListener(this);
		info_consigneeline = (ImageView) this.findViewById(R.id.info_consigneeline);
		info_ordertelline = (ImageView) this.findViewById(R.id.info_ordertelline);
		info_regionline = (ImageView) this.findViewById(R.id.info_regionline);
		info_addressline = (ImageView) this.findViewById(R.id.info_addressline);

		info_editconsignee = (EditText) this.findViewById(R.id.info_editconsignee);
		// Moves the cursor to the end and makes the field focusable again, undoing the
		// setFocusable(false) that another field's focus listener or the region button applied;
		// returning false lets the EditText still handle the touch normally.
		info_editconsignee.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Editable etext = info_editconsignee.getText();
				Selection.setSelection(etext, etext.length());
				info_editconsignee.setFocusable(true);
				info_editconsignee.setFocusableInTouchMode(true);
				info_editconsignee.requestFocus();
				info_editconsignee.findFocus();
				return false;
			}
		});
		// When this field gains focus the other two inputs are made unfocusable and only this
		// field's underline is highlighted.
		info_editconsignee.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					info_editordertel.setFocusable(false);
					info_editsetaddress.setFocusable(false);
					info_consigneeline.setBackgroundResource(R.color.newstatusbar_bg);
					info_ordertelline.setBackgroundResource(R.color.gray);
					info_regionline.setBackgroundResource(R.color.gray);
					info_addressline.setBackgroundResource(R.color.gray);
				}
			}
		});

		info_editordertel = (EditText) this.findViewById(R.id.info_editordertel);
		info_editordertel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Editable etext = info_editordertel.getText();
				Selection.setSelection(etext, etext.length());
				info_editordertel.setFocusable(true);
				info_editordertel.setFocusableInTouchMode(true);
				info_editordertel.requestFocus();
				info_editordertel.findFocus();
				return false;
			}
		});
		// Same pattern for the phone field: it keeps focus, the consignee and address inputs lose
		// focusability, and the phone underline is highlighted.
		info_editordertel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					info_editconsignee.setFocusable(false);
					info_editsetaddress.setFocusable(false);
					info_consigneeline.setBackgroundResource(R.color.gray);
					info_ordertelline.setBackgroundResource(R.color.newstatusbar_bg);
					info_regionline.setBackgroundResource(R.color.gray);
					info_addressline.setBackgroundResource(R.color.gray);
				}
			}
		});

		info_textregion = (TextView) this.findViewById(R.id.info_textregion);

		info_editsetaddress = (EditText) this.findViewById(R.id.info_editsetaddress);
		info_editsetaddress.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Editable etext = info_editsetaddress.getText();
				Selection.setSelection(etext, etext.length());
				info_editsetaddress.setFocusable(true);
				info_editsetaddress.setFocusableInTouchMode(true);
				info_editsetaddress.requestFocus();
				info_editsetaddress.findFocus();
				return false;
			}
		});
		// Same pattern for the detailed address field, highlighting the last underline.
		info_editsetaddress.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					info_editordertel.setFocusable(false);
					info_editconsignee.setFocusable(false);
					info_consigneeline.setBackgroundResource(R.color.gray);
					info_ordertelline.setBackgroundResource(R.color.gray);
					info_regionline.setBackgroundResource(R.color.gray);
					info_addressline.setBackgroundResource(R.color.newstatusbar_bg);
				}
			}
		});
	}

	private void initData() {
		// Prefills the form only in edit mode; in add mode the fields stay empty. The cursor is
		// placed at the end of the consignee text.
		if (itemnum != 11) {
			info_editconsignee.setText(mLoginModelsList.getReceiver());
			info_editconsignee.setSelection(info_editconsignee.getText().length());
			info_editordertel.setText(mLoginModelsList.getTel());
			info_textregion.setText(mLoginModelsList.getRegion());
			info_editsetaddress.setText(mLoginModelsList.getReceipt_address());
		}
	}

	/**
	 * Parses the cached list JSON, rebuilds it with the entry at position replaced by
	 * mynewInfoBeans, and writes it back. The default-address flag is copied from the old entry
	 * because the edit form does not change it. Example: a list of 3 with position 1 keeps entries
	 * 0 and 2 and swaps entry 1; a position outside 0..size-1 leaves every entry unchanged.
	 */
	private void goGson(String str, int position) {
		Gson gson = new Gson();
		List<LoginModelsList> ps = gson.fromJson(str, new TypeToken<List<LoginModelsList>>() {
		}.getType());
		List<LoginModelsList> psmodel = new ArrayList<LoginModelsList>();
		for (int i = 0; i < ps.size(); i++) {
			if (position == i) {
				mynewInfoBeans.setDefault_addr(ps.get(i).getDefault_addr());
				psmodel.add(mynewInfoBeans);
			} else {
				psmodel.add(ps.get(i));
			}
		}
		logineditor.putString("addr_list", toGson(psmodel));
		logineditor.commit();
	}

	/**
	 * Copies just six fields (id, receiver, tel, region, address, default flag) into fresh
	 * objects, so only those are written to the cached JSON.
	 */
	private String toGson(List<LoginModelsList> addrList) {
		Gson gson = new Gson();
		List<LoginModelsList> addresses = new ArrayList<LoginModelsList>();
		for (int i = 0; i < addrList.size(); i++) {
			LoginModelsList p = new LoginModelsList();
			p.setC_ad_id(addrList.get(i).getC_ad_id());
			p.setReceiver(addrList.get(i).getReceiver());
			p.setTel(addrList.get(i).getTel());
			p.setRegion(addrList.get(i).getRegion());
			p.setReceipt_address(addrList.get(i).getReceipt_address());
			p.setDefault_addr(addrList.get(i).getDefault_addr());
			addresses.add(p);
		}
		return gson.toJson(addresses);
	}

	SelectCityPopupWindow cityWindow;

	/**
	 * Every button in the city popup closes it, but only btn_determine copies the static
	 * CityPicker.cityitem into the region text.
	 */
	private OnClickListener cityitemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			cityWindow.dismiss();
			switch (v.getId()) {
				case R.id.btn_determine:
					info_textregion.setText(CityPicker.cityitem);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Reads the trimmed form values and sends them with the user id to the add endpoint; the
	 * dialog opened first is dismissed in each callback branch.
	 */
	private void addItemData() {
		this.showDialogTools();
		mynewSetInfoBeans.setC_id(loginSharedPreferences.getString("userid", ""));
		mynewSetInfoBeans.setReceiver(info_editconsignee.getText().toString().trim());
		mynewSetInfoBeans.setTel(info_editordertel.getText().toString().trim());
		mynewSetInfoBeans.setRegion(info_textregion.getText().toString().trim());
		mynewSetInfoBeans.setReceipt_address(info_editsetaddress.getText().toString().trim());

		String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.ADDADDRESS_URL;
		MyHttpUtils.sendPostPHP(url, mynewSetInfoBeans, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 进行简单的解析 获取信息
				try {
					Gson gson = new Gson();
					// The response is mapped onto newSetInfoModel; a status of 1 means success,
					// and any other value shows the server's msg.
					newSetInfoModel mnewSetInfoModel = gson.fromJson(responseInfo.result, newSetInfoModel.class);
					int con = mnewSetInfoModel.getStatus();
					if (con == 1) {
						favortedialog.dismiss();
						isUpdate = true;
						// On success the cache is replaced by the full list the server returns,
						// not patched locally as in the edit path.
						logineditor.putString("addr_list", toGson(mnewSetInfoModel.getData().getAddr_list()));
						logineditor.commit();
						JlddUtil.toast(context, "添加地址成功");
						finish();
					} else {
						favortedialog.dismiss();
						JlddUtil.toast(context, mnewSetInfoModel.getMsg());
					}

				} catch (Exception e) {
					e.printStackTrace();
					favortedialog.dismiss();
					JlddUtil.toast(context, "添加地址失败");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				favortedialog.dismiss();
				JlddUtil.toast(context, "添加地址失败,请检查网络");

			}
		});
	}

	private void setItemData() {
		this.showDialogTools();
		// The id from the original item identifies which server record the edit applies to.
		mynewInfoBeans.setC_ad_id(mLoginModelsList.getC_ad_id());
		mynewInfoBeans.setReceiver(info_editconsignee.getText().toString().trim());
		mynewInfoBeans.setTel(info_editordertel.getText().toString().trim());
		mynewInfoBeans.setRegion(info_textregion.getText().toString().trim());
		mynewInfoBeans.setReceipt_address(info_editsetaddress.getText().toString().trim());
		String url = NewURLConstant.BASE_URL_NEWS + NewURLConstant.EDITADDRESS_URL;
		MyHttpUtils.sendPostPHP(url, mynewInfoBeans, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 进行简单的解析 获取信息
				try {
					JSONObject obj;
					obj = new JSONObject(responseInfo.result);
					// Only status and msg are read here, with JSONObject instead of a model class.
					int con = obj.getInt("status");
					if (con == 1) {
						favortedialog.dismiss();
						// The cache is rebuilt from the list JSON passed at launch plus this one
						// edited entry, not from a server response.
						goGson(add_list, itemnum);
						isUpdate = true;
						JlddUtil.toast(context, "修改成功");
						finish();
					} else {
						favortedialog.dismiss();
						JlddUtil.toast(context, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					favortedialog.dismiss();
					JlddUtil.toast(context, "修改失败");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				favortedialog.dismiss();
				JlddUtil.toast(context, "修改失败,请检查网络");

			}
		});
	}

	private void showDialogTools() {
		// A new dialog is made for each save, replacing the previous reference.
		favortedialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout goes
		// into a window that already exists.
		favortedialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM changes how the dialog window interacts with the soft
		// keyboard.
		favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	protected OnClickListener getOnBackClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		};
	}

	/**
	 * Highlights the consignee underline on each text change; textWatcher1 and textWatcher2 below
	 * do the same for the phone and address underlines.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable edt) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int befor, int count) {
			info_consigneeline.setBackgroundResource(R.color.newstatusbar_bg);
			info_ordertelline.setBackgroundResource(R.color.gray);
			info_regionline.setBackgroundResource(R.color.gray);
			info_addressline.setBackgroundResource(R.color.gray);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	private TextWatcher textWatcher1 = new TextWatcher() {
		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable edt) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int befor, int count) {
			info_consigneeline.setBackgroundResource(R.color.gray);
			info_ordertelline.setBackgroundResource(R.color.newstatusbar_bg);
			info_regionline.setBackgroundResource(R.color.gray);
			info_addressline.setBackgroundResource(R.color.gray);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	private TextWatcher textWatcher2 = new TextWatcher() {
		@SuppressLint("NewApi")
		@Override
		public void afterTextChanged(Editable edt) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onTextChanged(CharSequence s, int start, int befor, int count) {
			info_consigneeline.setBackgroundResource(R.color.gray);
			info_ordertelline.setBackgroundResource(R.color.gray);
			info_regionline.setBackgroundResource(R.color.gray);
			info_addressline.setBackgroundResource(R.color.newstatusbar_bg);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn2:
				// The same value 11 that keeps initData from prefilling the form picks the add
				// request here.
				if (itemnum == 11) {
					addItemData();
				} else {
					setItemData();
				}

				break;
			case R.id.regionbtn:
				info_consigneeline.setBackgroundResource(R.color.gray);
				info_ordertelline.setBackgroundResource(R.color.gray);
				info_addressline.setBackgroundResource(R.color.gray);
				info_regionline.setBackgroundResource(R.color.newstatusbar_bg);
				// All three inputs become unfocusable so none can hold focus or reopen the
				// keyboard while the popup is up; their touch listeners restore focusability
				// later.
				info_editordertel.setFocusable(false);
				info_editconsignee.setFocusable(false);
				info_editsetaddress.setFocusable(false);
				cityWindow = new SelectCityPopupWindow(this, cityitemsOnClick);
				// The popup is anchored at the bottom center of the root layout setinfo_layout.
				cityWindow.showAtLocation((View) this.findViewById(R.id.setinfo_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides any keyboard still open from the last edited field so it does not cover
				// the city picker.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
		}
	}
}
