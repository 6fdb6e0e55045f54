/*
 * Lists the user's saved delivery addresses. initview opens the "loginuserid" preferences and
 * wires the title bar; its add button opens newsetInfo with the stored address JSON unless five
 * addresses already exist. initData then reads "addr_list" and, if it is non-empty, parses it with
 * Gson into LoginModelsList items that go to ShopCityAdapter. onResume watches newsetInfo's static
 * isUpdate flag, re-parses the list when it is set and then clears it. initview must run before
 * initData because it assigns loginSharedPreferences.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ShopCityAdapter;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.beans.newInfoBeans;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ShopCityInfoActivity extends BaseActivity {
	private ShopCityInfoActivity activity = this;
	private SharedPreferences loginSharedPreferences;
	private SharedPreferences.Editor logineditor;

	private String userjson;
	private String c_id;
	private String addr_list;
	private ListView mListView;
	private List<String> list = new ArrayList<String>();

	private ShopCityAdapter mnewinfoadapter;

	private TextView moren_text;
	private ImageView moren_img;
	private TextView order_name;
	private TextView order_city;
	private TextView order_phono;

	private Context context;
	
	private View convertView;
	private Button btn_cancel;
	private Button btn_ok;
	private AlertDialog favortedialog;
	
	newInfoBeans mynewInfoBeans = new newInfoBeans();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated views pick it up.
		mySharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = mySharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.activity_shopinfo);
		setNeedBackGesture(true);
		 // Only the translucent window flag is limited to KitKat and later; the tint manager below
		 // is set up on every API level.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            setTranslucentStatus(true);
	        }
		 SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);//通知栏所需颜色
		context = this;
		mListView = (ListView) findViewById(R.id.myinfopage_lists);
		// Inflates a row layout without attaching it to the list (false), so that initview can
		// look up order_name and the other row views inside it.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.newinfocitylist, mListView, false);

		// initview opens loginSharedPreferences, which initData reads, so this order is required.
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
		addr_list = loginSharedPreferences.getString("addr_list", "");
		// An empty string means nothing is stored; in that case no adapter is set and the list
		// stays empty.
		if (!addr_list.equals("")) {
			goGson(addr_list);
		}

	}

	/**
	 * Counts stored addresses by parsing the JSON array: a two-element array gives 2, and an empty
	 * string gives 0 through the null check below.
	 */
	private int CityGsonnum(String json) {
		Gson gson = new Gson();
		List<LoginModelsList> ps = gson.fromJson(json,
				new TypeToken<List<LoginModelsList>>() {
				}.getType());
		// 没有保存地址时解析结果为null
		return ps == null ? 0 : ps.size();
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one, and passes the addr_list
	 * field along with the parsed list; mListView must already be found.
	 */
	private void goGson(String json) {

		Gson gson = new Gson();
		List<LoginModelsList> ps = gson.fromJson(json,
				new TypeToken<List<LoginModelsList>>() {
				}.getType());
		mnewinfoadapter = new ShopCityAdapter(context, ps, addr_list, activity);

		mListView.setAdapter(mnewinfoadapter);

	}

	/**
	 * Splits on a literal separator, not a regex as String.split does, and keeps empty pieces:
	 * split("a,,b,", ",") adds "a", then "", then "b", then the remaining "" to give four
	 * elements. Returns null if either argument is null.
	 */
	public static String[] split(String source, String separator) {
		if (source == null || separator == null) {
			return null;
		} else {
			List<String> list = new ArrayList<String>(); // 集合
			int index = 0;
			// 循环取出字符串，直到找不到字符串为止
			while ((index = source.indexOf(separator)) != -1) {
				// 把分割符前面的字符串加进集合
				list.add(source.substring(0, index));
				// 不断地把集合前面的字符串删掉
				source = source.substring(index + separator.length());
			}

			// 把source中的最后剩余的字符加进集合
			list.add(source);

			// 把集合中的数据放进String[]中
			String[] strings = new String[0];
			strings = list.toArray(strings);

			return strings;
		}

	}

	private void initview() {
		// Opened here rather than in initData because initData runs after initview and depends on
		// it.
		loginSharedPreferences = getSharedPreferences("loginuserid",
				Context.MODE_PRIVATE);
		logineditor = loginSharedPreferences.edit();

		((TextView) findViewById(R.id.title_name)).setText("收货地址");
		LinearLayout reg_dianbut = (LinearLayout) findViewById(R.id.title_btn1_lay);
		reg_dianbut.setOnClickListener(getOnBackClickListener());

		Button title_btn2 = (Button) findViewById(R.id.title_btn2);
		title_btn2.setText("添加");
		title_btn2.setVisibility(View.VISIBLE);
		title_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is re-read at click time instead of using the field, so addresses
				// saved since the last resume are counted.
				String addr_list = loginSharedPreferences.getString("addr_list",
						"");
				int num = CityGsonnum(addr_list);
				// A count of five shows the limit toast instead of opening newsetInfo with
				// listitem 11 and the current JSON.
				if (num == 5) {
					JlddUtil.toast(activity, "地址上限最多5条哦~");
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, newsetInfo.class);
					Bundle bundle = new Bundle();
					bundle.putInt("listitem", 11);
					bundle.putString("listgosn", loginSharedPreferences
							.getString("addr_list", ""));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		order_name = (TextView) convertView.findViewById(R.id.order_name);
		order_city = (TextView) convertView.findViewById(R.id.order_city);
		order_phono = (TextView) convertView.findViewById(R.id.order_phono);
		moren_text = (TextView) convertView.findViewById(R.id.moren_text);
		moren_img = (ImageView) convertView.findViewById(R.id.moren_img);

	}

	@Override
	public void onBackPressed() {
		// The hardware back key returns result code 20000 with extra "result" 20001, whereas the
		// title-bar back button only calls finish and leaves the default result.
		Intent myintent = new Intent();
		myintent.putExtra("result", 20001);
		activity.setResult(20000, myintent);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing the static flag after rebuilding means later resumes skip the re-parse until
		// newsetInfo sets it again.
		if (newsetInfo.isUpdate == true) {
			addr_list = loginSharedPreferences.getString("addr_list", "");
			goGson(addr_list);
			mnewinfoadapter.notifyDataSetChanged();
			newsetInfo.isUpdate = false;
		}

	}

	/**
	 * Finishes without setting a result, unlike onBackPressed.
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	private void showDialogTools() {
		
		// Builds a dialog that cannot be cancelled and is shown before its window is customised.
		// Clearing FLAG_ALT_FOCUSABLE_IM lets input fields in the custom layout bring up the soft
		// keyboard, and the window is then stretched to full width and centred.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.setCancelable(false);
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		//关联自定义布局与dialog
		window.setContentView(R.layout.item_newsinfobind);
		//自定义布局应该在这里添加，要在dialog.show()的后面
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
	}
}
