/*
 * Form for a delivery address: receiver name, phone, a region picked from a wheel loaded from the
 * "area.json" asset, a detail line and a receive time from a second wheel. Each text watcher
 * records whether its field is non-empty in a shared flag array, and the title button is clickable
 * only when all four flags are set. Tapping it validates name length, phone format and detail
 * length in turn, showing a dialog at the first failure. If all pass, it returns a new Address to
 * the caller through setResult.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.Address;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MobileUtil;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.AddrWheelPicker;
import com.evvarix.jldd.view.RecTimeWheelPicker;

/**
 * Description: 添加收货地址
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = "AddressAddActivity";
	private EditText etName, etNum, etAddrDetail;
	private TextView etAddr, etTime;
	private Address address;
	private View llTime, llAddr;
	private String[] addr;
	private String from;
	private String addressString;
	private Button reg_dianbut;
	/**
	 * One flag per watched field (name, phone, region, detail), each 0 or 1; the receive time is
	 * not tracked, so it is never required.
	 */
	private int[] check = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_add);
		initView();
		initListener();
		initData();

	}
	private void initData() {
		loadArea();
	}

	private void initListener() {
	}

	private void initView() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("添加收货地址");

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_addr_add_name);
		etNum = (EditText) findViewById(R.id.et_addr_add_num);
		etAddr = (TextView) findViewById(R.id.et_addr_add_addr);
		etTime = (TextView) findViewById(R.id.et_addr_add_time);
		etAddrDetail = (EditText) findViewById(R.id.et_addr_add_addr_detail);
		llAddr = findViewById(R.id.ll_addr_add_addr);
		llTime = findViewById(R.id.ll_addr_add_time);
		etName.addTextChangedListener(new MyTextWatcher(etName));
		etNum.addTextChangedListener(new MyTextWatcher(etNum));
		etAddr.addTextChangedListener(new MyTextWatcher(etAddr));
		etAddrDetail.addTextChangedListener(new MyTextWatcher(etAddrDetail));
		llAddr.setOnClickListener(this);
		llTime.setOnClickListener(this);
		// In "defult" mode the stored address only appears as hints and all four fields are
		// disabled; in "alter" mode its values are filled in for editing and the cursor is put at
		// the end of the name.
		if ("defult".equals(from)) {//不能修改
			etName.setHint(address.getReceiver());
			etNum.setHint(address.getPhNum());
			etAddr.setHint(address.getProvince() + "-" + address.getCity() + "-"
					+ address.getDistrict());
			etAddrDetail.setHint(address.getAddress());
			etAddr.setEnabled(false);
			etAddrDetail.setEnabled(false);
			etName.setEnabled(false);
			etNum.setEnabled(false);
			etAddrDetail.setEllipsize(TextUtils.TruncateAt.END);
		} else if ("alter".equals(from)) {//可以修改
			llAddr.setOnClickListener(this);
			etAddr.setEnabled(true);
			etAddrDetail.setEnabled(true);
			etName.setEnabled(true);
			etNum.setEnabled(true);
			etAddr.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			etAddrDetail.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			etName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			etNum.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			etAddr.setText(address.getProvince() + "-" + address.getCity()+
					"-" + address.getDistrict());
			etAddrDetail.setText(address.getAddress());
			etName.setText(address.getReceiver());
			etNum.setText(address.getPhNum());
			etName.setSelection(etName.getText().length());
		
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn2:
			// Checks run in order and stop at the first failure, so only one error dialog shows
			// per tap.
			String name = etName.getText().toString();
			String num = etNum.getText().toString();
			String addrDetail = etAddrDetail.getText().toString();
			
			// Weighted length: ASCII counts half, so "ab" gives 1 and is rejected, "abc" rounds
			// 1.5 up to 2 and passes, and the upper bound allows 15 Chinese characters or 30 ASCII
			// ones.
			if (calculateLength(name) < 2 || calculateLength(name) > 15) {
				showDialog("收货人姓名：请输入2-15个汉字或字符");
				break;
			}
			if (!MobileUtil.isMobile(num)) {
				showDialog("请输入正确的手机号");
				break;
			}
			// Plain char count, 5 to 60 inclusive, with no weighting for Chinese characters.
			if(!(addrDetail.length() >= 5 && addrDetail.length() <= 60)){
				showDialog("详细地址：请输入最少5个字符，最多60个字符");
				break;
			}
			Intent intent = new Intent();
			Address address = new Address();
			address.setReceiver(name);
			address.setPhNum(num);
			address.setAddress(addrDetail);
			address.setRecTime(etTime.getText().toString());
			// Region parts come from the last wheel selection stored in addr, not from the text
			// shown in etAddr.
			address.setProvince(addr[0]);
			address.setCity(addr[1]);
			address.setDistrict(addr[2]);
			intent.putExtra("address", address);
			// The new Address travels back as the "address" extra with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
			onBackPressed();
			break;
		case R.id.ll_add_address:
		case R.id.rl_add_address:
			JlddUtil.startActivity(this, RegistActivity.class, false);
			break;
		case R.id.ll_addr_add_addr:
			hideKeyboard();
			// The region wheel opens only when the asset text was loaded and is non-empty;
			// otherwise the tap does nothing.
			if (!StringUtil.isNullOrEmpty(addressString)) {
				final AddrWheelPicker addrWheelPicker = new AddrWheelPicker(
						this, addressString);
				addrWheelPicker.creatPopupWindow();
				addrWheelPicker
						.setAddrSetListenner(new AddrWheelPicker.AddrSetListenner() {
							@Override
							public void setAddr() {
								addr = addrWheelPicker.getAddress();
								etAddr.setText(addr[0] + "-" + addr[1] + "-"
										+ addr[2]);
							}
						});
			}
			break;
		case R.id.ll_addr_add_time:
			hideKeyboard();
			// The time wheel gets an empty source string, and its first selected value becomes the
			// receive time text.
			final RecTimeWheelPicker addrWheelPicker = new RecTimeWheelPicker(
					this, "");
			addrWheelPicker.creatPopupWindow();
			addrWheelPicker
					.setAddrSetListenner(new RecTimeWheelPicker.AddrSetListenner() {
						@Override
						public void setAddr() {
							etTime.setText(addrWheelPicker.getAddress()[0]);
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	}
	/**
	 * Reads the region data once in onCreate; the picker parses this text whenever it opens.
	 */
	private void loadArea() {
		addressString = FileUtil.getFromAssets(this, "area.json");
	}

	/**
	 * 一个汉字算两个字符
	 */

	private long calculateLength(CharSequence c) {
		// The length is summed as a double and rounded at the end: code points 1 to 126 add 0.5
		// and all others add 1, so "张三a" gives 2.5, which rounds to 3.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * One watcher class serves all four fields; the stored view's id selects which flag to update.
	 */
	class MyTextWatcher implements TextWatcher {
		View et;

		public MyTextWatcher(View et) {
			this.et = et;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (et.getId()) {
			case R.id.et_addr_add_name:
				if (s.length() > 0) {
					check[0] = 1;
				} else {
					check[0] = 0;
				}
				break;
			case R.id.et_addr_add_num:
				if (s.length() > 0) {
					check[1] = 1;
				} else {
					check[1] = 0;
				}
				break;
			case R.id.et_addr_add_addr:
				if (s.length() > 0) {
					check[2] = 1;
				} else {
					check[2] = 0;
				}
				break;
			case R.id.et_addr_add_addr_detail:
				if (s.length() > 0) {
					check[3] = 1;
				} else {
					check[3] = 0;
				}
				break;
			}
			// The flags are only ever 0 or 1, so the bitwise AND is 1 only when all four fields
			// are non-empty. Until a watcher fires, the button keeps whatever clickable state the
			// layout gave it.
			if ((check[0] & check[1] & check[2] & check[3]) == 1) {
				reg_dianbut.setClickable(true);
			} else {
				reg_dianbut.setClickable(false);
			}

		}

	}
}
