/*
 * Shows a province picker whose chosen city is stored in the "choicecityac" preferences and echoed
 * in a header label. onCreate picks a theme from the night flag in "usersetnight", then initview
 * wires the views and fills the data: initData builds and sorts a fixed province list, counts
 * entries per index letter and posts QUERY_CITY_FINISH, whose handler later builds the section
 * indexer and adapter. initcityData loads every city model from the asset city.json. Tapping a
 * province filters those models by province name into the end drawer. The static saveChosenCity
 * and closedarwer act on the views of the latest live instance.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.CityListAdapter;
import com.evvarix.jldd.adapters.IllegalChoiceCityDrawListAdapter;
import com.evvarix.jldd.beans.AddCarAreaBeans;
import com.evvarix.jldd.beans.AddCarAreaModel;
import com.evvarix.jldd.beans.CityBeans;
import com.evvarix.jldd.utils.FileUtil;
import com.evvarix.jldd.utils.MySectionIndexer;
import com.evvarix.jldd.view.BladeView;
import com.evvarix.jldd.view.PinnedHeaderListView;
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IllegalChoiceCityActivity extends Activity {

	/**
	 * Message code that initData posts to handler once the province list and per-section counts
	 * are ready.
	 */
	protected static final int QUERY_CITY_FINISH = 12; // 公共模块查询城市
	/**
	 * Position of a letter in this string is its section index, so it must keep the same letters
	 * in the same order as sections (13 each); counts is sized from sections but indexed through
	 * this string.
	 */
	private final static String ALL_CHARACTER = "ACFGHJLNQSXYZ";
	private String[] sections = { "A", "C", "F", "G", "H", "J", "L", "N", "Q",
			"S", "X", "Y", "Z" };
	private PinnedHeaderListView listview_province;
	private MySectionIndexer mIndexer;
	private Context context;
	private List<CityBeans> cityList = new ArrayList<CityBeans>();
	/**
	 * Number of provinces per section, in sections order; MySectionIndexer uses it to turn a
	 * section index into a list position.
	 */
	private int[] counts;
	private CityListAdapter mAdapter;
	/**
	 * Scratch object reused by initCity for each province it creates.
	 */
	private CityBeans currentCity;
	private TextView group_title;
	/**
	 * These fields are static so the static saveChosenCity and closedarwer can reach them without an
	 * instance; they hold the views of the most recently created instance of this page.
	 */
	private static ListView mCityDrawerList;
	private static DrawerLayout mDrawerLayout;
	/**
	 * Cities of the last tapped province, rebuilt on each tap and handed to the drawer adapter.
	 */
	private List<AddCarAreaModel> mcitymodelList = new ArrayList<AddCarAreaModel>();
	private IllegalChoiceCityDrawListAdapter mdapter;
	private static Intent mIntent;
	private Button addButton;
	private SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	public static TextView liinfo;
	private String chosenCity;
	private FrameLayout cityFrame;
	/**
	 * Every city model parsed from city.json; the province click filters it and relies on
	 * initcityData having run first.
	 */
	private List<AddCarAreaModel> mcarmodelList;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	/**
	 * Provinces sorted by sort key; the click handler reads it by clicked position, relying on
	 * cityList holding the same entries in the same order.
	 */
	private List<CityBeans> mcarList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object, whose mypageinfoexit is what both
		// back paths and the label tap call.
		MyApplication.getInstance().addpageinfoActivity(this);
		// The theme has to be chosen before setContentView, or the inflated layout would not pick
		// it up.
		nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		}else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.location_drawer);
		context = this;
		mIntent = getIntent();
		initview();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上设置透明状态栏
			setTranslucentStatus(true);
		}
		// Colours the status bar area with statusbar_bg; with the flag above, content can draw
		// beneath a translucent bar.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit in the window flags, leaving the other
		// flags as they are.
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

	@SuppressWarnings("deprecation")
	private void initview() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择城市");
		addButton = (Button) findViewById(R.id.title_btn2);
		addButton.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout)findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());

		// Keys here are illechoicecity (name) and illechoicecityid (id), written by saveChosenCity
		// and reset by the label tap.
		sharedPreferences = getSharedPreferences("choicecityac",MODE_PRIVATE);
		editor = sharedPreferences.edit();
		chosenCity = sharedPreferences.getString("illechoicecity", "");
		cityFrame = (FrameLayout) findViewById(R.id.lii);
		if (isNight) {
			cityFrame.setBackgroundColor(0xff181a1d);
		}else {
			cityFrame.setBackgroundColor(0xffffffff);
		}
		liinfo = (TextView) findViewById(R.id.liinfo);
		liinfo.setText(chosenCity);
		// Both the placeholder text and an empty value count as no selection; a selection gets a
		// bordered background and 12px padding, no selection a plain one and no padding.
		if (isNight) { //切换夜间模式时，根据当前选择的城市设置不同的标题背景样式
			if (!chosenCity.equals("请选择一个城市") && !chosenCity.equals("")) {
				liinfo.setText(chosenCity);
				liinfo.setBackgroundResource(R.drawable.choiceselectcity_bgnight);
				liinfo.setPadding(12, 12, 12, 12);
			} else {
				liinfo.setText("请选择一个城市");
				liinfo.setBackgroundResource(R.drawable.choicecity_bgnight);
				liinfo.setPadding(0, 0, 0, 0);
			}
		}else {
			if (!chosenCity.equals("请选择一个城市") && !chosenCity.equals("")) {
				liinfo.setText(chosenCity);
				liinfo.setBackgroundResource(R.drawable.choicecityborder_bg);
				liinfo.setPadding(12, 12, 12, 12);
			} else {
				liinfo.setText("请选择一个城市");
				liinfo.setBackgroundResource(R.drawable.choicenullborder_bg);
				liinfo.setPadding(0, 0, 0, 0);
			}
		}
		liinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing first also removes the stored id, so after this only the placeholder
				// name remains in the preferences.
				editor.clear();
				editor.commit();
				editor.putString("illechoicecity", "请选择一个城市");
				editor.commit();
				liinfo.setText("请选择一个城市");
				if (isNight) {
					liinfo.setBackgroundResource(R.drawable.choicecity_bgnight);
					liinfo.setPadding(0, 0, 0, 0);
				}else {
					liinfo.setBackgroundResource(R.drawable.choicenullborder_bg);
					liinfo.setPadding(0, 0, 0, 0);
				}
				// Sets the drawer adapter's static cityChanged flag, then leaves the page the same
				// way as the back button.
				IllegalChoiceCityDrawListAdapter.cityChanged = true;
				MyApplication.getInstance().mypageinfoexit();
			}
		});
		listview_province = (PinnedHeaderListView) this
				.findViewById(R.id.listview_province);
		listview_province
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// A fresh list per tap; the filter keeps models whose province_name equals
						// the tapped province's name exactly, so names in initCity must match
						// those in city.json.
						mcitymodelList = new ArrayList<AddCarAreaModel>();
						for (AddCarAreaModel temp : mcarmodelList) {
							if (temp.getProvince_name().equals(mcarList.get(arg2).getName())) {
								mcitymodelList.add(temp);
							}
						}
						mdapter.setmList(mcitymodelList);
						mdapter.notifyDataSetChanged();
						// The drawer starts locked closed, so it has to be unlocked before
						// openDrawer can show it.
						mDrawerLayout.setDrawerLockMode(
								DrawerLayout.LOCK_MODE_UNLOCKED,
								Gravity.END);
						mDrawerLayout.openDrawer(Gravity.END);
						mDrawerLayout.setVisibility(View.VISIBLE);
					}
				});

		// 侧滑菜单
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so a swipe cannot open an empty drawer; onDrawerClosed restores this lock
		// after every close, so only a province tap opens it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.END);
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			public void onDrawerOpened(View drawerView) {
			}

			public void onDrawerClosed(View drawerView) {
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
						Gravity.END);
			}

			public void onDrawerStateChanged(int newState) {
			}
		});

		BladeView mLetterListView = (BladeView) findViewById(R.id.listview_index_letters);
		mLetterListView
				.setOnItemClickListener(new BladeView.OnItemClickListener() {

					@Override
					public void onItemClick(String s) {
						if (s != null) {
							// Maps the tapped letter to its section index, e.g. "G" gives 3, then
							// asks the indexer for that section's first list position; -1 leaves
							// the list where it is.
							int section = ALL_CHARACTER.indexOf(s);
							int position = mIndexer.getPositionForSection(section);
							if (position != -1) {
								listview_province.setSelection(position);

							}
						}
					}
				});
		// Starts with an empty list; the province click fills it through setmList.
		mCityDrawerList = (ListView) findViewById(R.id.left_drawer);
		mdapter = new IllegalChoiceCityDrawListAdapter(mcitymodelList, this);
		mCityDrawerList.setAdapter(mdapter);
		// initData only posts the build message, so the list adapter is created after onCreate
		// returns; initcityData runs in the meantime, synchronously on the same thread.
		initData();
		initcityData();
	}

	/**
	 * 获取返回监听
	 * 
	 * @return
	 */
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Callback();
			}
		};
	}
	
	
	@Override
	public void onBackPressed() {
		Callback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 只释放属于当前页面的静态视图引用
		if (mDrawerLayout != null && mDrawerLayout.getContext() == this) {
			mCityDrawerList = null;
			mDrawerLayout = null;
			liinfo = null;
		}
	}

	/**
	 * 存储已选城市
	 * 
	 * @param cityname
	 * @param cityid
	 */

	public static void saveChosenCity(String cityname, int cityid) {

		// Requires that an instance has run initview and not been destroyed, since editor and
		// liinfo are set there; an empty name is stored as "" while the label shows the
		// placeholder.
		editor.putString("illechoicecity", cityname);
		editor.putInt("illechoicecityid", cityid);
		editor.commit();
		// A static method has no isNight field, so the night flag is read again from preferences
		// through the label's context.
		boolean night = liinfo.getContext().getSharedPreferences("usersetnight", Context.MODE_PRIVATE)
				.getBoolean("isNight", false);
		if (cityname.equals("")) {
			liinfo.setText("请选择一个城市");
			liinfo.setBackgroundResource(night ? R.drawable.choicecity_bgnight
					: R.drawable.choicenullborder_bg);
			liinfo.setPadding(0, 0, 0, 0);
		} else {
			liinfo.setText(cityname);
			liinfo.setBackgroundResource(night ? R.drawable.choiceselectcity_bgnight
					: R.drawable.choicecityborder_bg);
			liinfo.setPadding(12, 12, 12, 12);
		}
	}

	/**
	 * 退出当前页面
	 */
	private void Callback() {
		MyApplication.getInstance().mypageinfoexit();
	}

	// 收起侧滑菜单
	public static void closedarwer() {
		// Uses the drawer of the latest live instance; it is null after that instance's onDestroy.
		mDrawerLayout.closeDrawer(mCityDrawerList);
	}

	private void initData() {
		//所有城市名称写在本地
		mcarList = new ArrayList<CityBeans>();
		initCity();
		if (mcarList != null) {

			// Sorting happens before the copy into cityList and before counting, so the counts
			// follow the same section order the adapter displays.
			Collections.sort(mcarList, new MyComparator());
			cityList.addAll(mcarList);
			counts = new int[sections.length];
			for (CityBeans city : mcarList) {
				// The sort key is looked up as a substring of ALL_CHARACTER, and its position is
				// the index into counts, so each key must be found there; indexOf gives -1
				// otherwise.
				String firstCharacter = city.getSortKey();
				int index = ALL_CHARACTER.indexOf(firstCharacter);
				counts[index]++;
			}
			handler.sendEmptyMessage(QUERY_CITY_FINISH);
		}
	}
	
	private void initcityData() {
		// Reads the asset city.json into a string and parses it with Gson into AddCarAreaBeans,
		// whose data list holds every city model.
		String area_str = FileUtil.readAssets(context, "city.json");
		AddCarAreaBeans addCarbeas = new Gson().fromJson(area_str,
				AddCarAreaBeans.class);
		mcarmodelList = addCarbeas.getData();
	}
	
	private void initCity() {
		// Ids are fixed and not contiguous; the name is what the province tap matches against
		// city.json, and the pinyin fields feed the sort key.
		currentCity = new CityBeans();
		currentCity.setId("1");
		currentCity.setName("贵州");
		currentCity.setPyf("Guizhou");
		currentCity.setPys("GZ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("2");
		currentCity.setName("河南");
		currentCity.setPyf("Henan");
		currentCity.setPys("HN");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("3");
		currentCity.setName("山东");
		currentCity.setPyf("Shangdong");
		currentCity.setPys("SD");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("4");
		currentCity.setName("四川");
		currentCity.setPyf("Sichuan");
		currentCity.setPys("SC");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("5");
		currentCity.setName("江苏");
		currentCity.setPyf("Jiangsu");
		currentCity.setPys("JS");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("6");
		currentCity.setName("青海");
		currentCity.setPyf("Qinghai");
		currentCity.setPys("QH");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("7");
		currentCity.setName("新疆");
		currentCity.setPyf("Xinjiang");
		currentCity.setPys("XJ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("8");
		currentCity.setName("福建");
		currentCity.setPyf("Fujian");
		currentCity.setPys("FJ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("9");
		currentCity.setName("浙江");
		currentCity.setPyf("Zhejiang");
		currentCity.setPys("ZJ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("10");
		currentCity.setName("湖北");
		currentCity.setPyf("Hubei");
		currentCity.setPys("HB");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("12");
		currentCity.setName("广东");
		currentCity.setPyf("Guangdong");
		currentCity.setPys("GD");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("13");
		currentCity.setName("云南");
		currentCity.setPyf("Yunnan");
		currentCity.setPys("YN");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("15");
		currentCity.setName("陕西");
		currentCity.setPyf("Shanxi");
		currentCity.setPys("SX");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("16");
		currentCity.setName("甘肃");
		currentCity.setPyf("Gansu");
		currentCity.setPys("GS");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("17");
		currentCity.setName("河北");
		currentCity.setPyf("Hebei");
		currentCity.setPys("HB");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("18");
		currentCity.setName("吉林");
		currentCity.setPyf("Jilin");
		currentCity.setPys("JL");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("19");
		currentCity.setName("宁夏");
		currentCity.setPyf("Ningxia");
		currentCity.setPys("NX");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("20");
		currentCity.setName("湖南");
		currentCity.setPyf("Hunan");
		currentCity.setPys("HN");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("21");
		currentCity.setName("安徽");
		currentCity.setPyf("Anhui");
		currentCity.setPys("AH");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("22");
		currentCity.setName("内蒙古");
		currentCity.setPyf("Neimenggu");
		currentCity.setPys("NM");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("23");
		currentCity.setName("上海");
		currentCity.setPyf("Shanghai");
		currentCity.setPys("SH");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("24");
		currentCity.setName("山西");
		currentCity.setPyf("Shanxi");
		currentCity.setPys("SX");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("25");
		currentCity.setName("海南");
		currentCity.setPyf("Hainan");
		currentCity.setPys("HN");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("26");
		currentCity.setName("辽宁");
		currentCity.setPyf("Liaoning");
		currentCity.setPys("LN");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("27");
		currentCity.setName("重庆");
		currentCity.setPyf("Chongqing");
		currentCity.setPys("CQ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("28");
		currentCity.setName("黑龙江");
		currentCity.setPyf("Heilongjiang");
		currentCity.setPys("HLJ");
		mcarList.add(currentCity);
		
		currentCity = new CityBeans();
		currentCity.setId("30");
		currentCity.setName("江西");
		currentCity.setPyf("Jiangxi");
		currentCity.setPys("JX");
		mcarList.add(currentCity);
		
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity and
	 * runs messages there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_CITY_FINISH:
				// The first message builds the indexer, adapter, scroll listener and pinned
				// header; any later one only refreshes the existing adapter.
				if (mAdapter == null) {
					mIndexer = new MySectionIndexer(sections, counts);
					mAdapter = new CityListAdapter(cityList, mIndexer,
							getApplicationContext());
					listview_province.setAdapter(mAdapter);
					listview_province.setOnScrollListener(mAdapter);
					listview_province.setPinnedHeaderView(LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.list_group_item, listview_province,
							false));

				} else if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}

	};

	/**
	 * Orders provinces by the natural String order of their sort keys.
	 */
	public class MyComparator implements Comparator<CityBeans> {
		@Override
		public int compare(CityBeans c1, CityBeans c2) {

			return c1.getSortKey().compareTo(c2.getSortKey());
		}
	}

}
