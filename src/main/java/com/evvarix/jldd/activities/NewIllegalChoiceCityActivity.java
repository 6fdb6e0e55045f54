/*
 * Presents a city-choice screen whose drawer list holds the entries from the bundled asset
 * city.json whose province name equals "吉林". onCreate registers the page with MyApplication,
 * applies the night or light theme, inflates the drawer layout, stores the launching intent in a
 * static field and calls initview; on KITKAT and later it then makes the status bar translucent
 * and tints it. initview wires the title bar and reads the previously chosen city. It then runs
 * initcityData before initData, because initData filters the list that initcityData parses. Both
 * the title back button and the system back key call Callback, which asks MyApplication to close
 * its registered pages rather than calling finish().
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NewIllegalChoiceCityActivity extends Activity  {
	/**
	 * Static, so this value and the static editor and mIntent below are shared by all instances of
	 * the activity.
	 */
	private static DrawerLayout mDrawerLayout;
	protected static final int QUERY_CITY_FINISH = 12;
	private List<CityBeans> cityList = new ArrayList<CityBeans>();
	private CityListAdapter mAdapter;
	private TextView group_title;
	private MySectionIndexer mIndexer;
    private IllegalChoiceCityDrawListAdapter mdapter;
	private ListView mCityDrawerList;
	private Context context;
	private Button addButton;
	private List<CityBeans> mcarList;
	private CityBeans cs;
	private SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	private static Intent mIntent;
	private String chosenCity;
	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	/**
	 * Every area parsed from city.json; initcityData replaces this initial empty list.
	 */
	private List<AddCarAreaModel> mcarmodelList = new ArrayList<AddCarAreaModel>();
	/**
	 * Areas shown in the drawer. The adapter receives this first empty list, and initData later
	 * builds a new filtered list.
	 */
	private List<AddCarAreaModel> mcitymodelList = new ArrayList<AddCarAreaModel>();
    private int[] counts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addpageinfoActivity(this);
		
        nightSharedPreferences = getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.newlocation_drawer);
		context = this;
		// Stored in a static field, so a later launch overwrites the intent kept for an earlier
		// one.
		mIntent = getIntent();
		initview();
		
		
		   //for status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
           //透明状态栏
           setTranslucentStatus(true);  
       }

       // Runs on every API level, but the tint is only visible where the translucent flag was set
       // above.
       SystemBarTintManager tintManager = new SystemBarTintManager(this); 
       tintManager.setStatusBarTintEnabled(true);      
       tintManager.setStatusBarTintResource(R.color.statusbar_bg);//通知栏所需颜色
	}
	   @TargetApi(Build.VERSION_CODES.KITKAT) 
	    private void setTranslucentStatus(boolean on) {
	            Window win = getWindow();
	            WindowManager.LayoutParams winParams = win.getAttributes();
	            // Setting ORs the bit into the flags and clearing ANDs with its complement, so
	            // every other window flag is kept. Only the true case is used in this class.
	            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	            if (on) {
	                winParams.flags |= bits;
	            } else {
	                winParams.flags &= ~bits;
	            }
	            win.setAttributes(winParams);
	    }

	private void initview() {
		((TextView) findViewById(R.id.title_name)).setText("选择城市");

		addButton = (Button) findViewById(R.id.title_btn2);
		// The title bar's second button is hidden because this screen has no add action.
		addButton.setVisibility(View.GONE);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());

		sharedPreferences = getSharedPreferences("choicecityac",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
        // Last city saved under "illechoicecity"; an empty string when none was saved.
        chosenCity = sharedPreferences.getString("illechoicecity", "");
        
        
        mCityDrawerList = (ListView) findViewById(R.id.newleft_drawer);  
        // Bound to the empty list before data loads so the drawer has an adapter immediately;
        // initData swaps in the filtered list.
        mdapter = new IllegalChoiceCityDrawListAdapter(mcitymodelList, this);
        mCityDrawerList.setAdapter(mdapter);
		
        initcityData();
        initData();
	}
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
		// Overridden so system back runs the same page-closing path as the title back button
		// instead of the default finish.
		Callback();
	}

	// 关闭已登记的页面
	private void Callback() {
		MyApplication.getInstance().mypageinfoexit();
	}

	private void initData() {
		// initCity fills this list with provinces, but the drawer is filled from mcarmodelList,
		// not from this list.
		mcarList = new ArrayList<CityBeans>();
		
		initCity();
		
		if (mcarList != null) {
			
			// Reassigning the field means the adapter still holds the list object from initview,
			// so setmList below must pass the new one before notifyDataSetChanged redraws.
			mcitymodelList = new ArrayList<AddCarAreaModel>();
			
			for(AddCarAreaModel temp : mcarmodelList) {
				// Exact match on the province name; an area with a null province name would throw
				// here.
				if(temp.getProvince_name().equals("吉林")){
					mcitymodelList.add(temp);
				}
			}
			
			
	        mdapter.setmList(mcitymodelList);
	        mdapter.notifyDataSetChanged();
		}
	}
	
	private void initcityData() {
		// Loads the whole asset as one string, which Gson maps onto AddCarAreaBeans.
		String area_str = FileUtil.readAssets(context, "city.json");
		AddCarAreaBeans addCarbeas = new Gson().fromJson(area_str,
				AddCarAreaBeans.class);
		// Must finish before initData, which iterates this list.
		mcarmodelList = addCarbeas.getData();
	}
	
	private void initCity() {
		// One shared field, cs, is reassigned for each entry, so each add stores a distinct new
		// object.
		cs = new CityBeans();
		cs.setId("1");
		cs.setName("贵州");
		cs.setPyf("Guizhou");
		cs.setPys("GZ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("2");
		cs.setName("河南");
		cs.setPyf("Henan");
		cs.setPys("HN");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("3");
		cs.setName("山东");
		cs.setPyf("Shangdong");
		cs.setPys("SD");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("4");
		cs.setName("四川");
		cs.setPyf("Sichuan");
		cs.setPys("SC");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("5");
		cs.setName("江苏");
		cs.setPyf("Jiangsu");
		cs.setPys("JS");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("6");
		cs.setName("青海");
		cs.setPyf("Qinghai");
		cs.setPys("QH");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("7");
		cs.setName("新疆");
		cs.setPyf("Xinjiang");
		cs.setPys("XJ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("8");
		cs.setName("福建");
		cs.setPyf("Fujian");
		cs.setPys("FJ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("9");
		cs.setName("浙江");
		cs.setPyf("Zhejiang");
		cs.setPys("ZJ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("10");
		cs.setName("湖北");
		cs.setPyf("Hubei");
		cs.setPys("HB");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("12");
		cs.setName("广东");
		cs.setPyf("Guangdong");
		cs.setPys("GD");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("13");
		cs.setName("云南");
		cs.setPyf("Yunnan");
		cs.setPys("YN");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("15");
		cs.setName("陕西");
		cs.setPyf("Shanxi");
		cs.setPys("SX");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("16");
		cs.setName("甘肃");
		cs.setPyf("Gansu");
		cs.setPys("GS");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("17");
		cs.setName("河北");
		cs.setPyf("Hebei");
		cs.setPys("HB");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("18");
		cs.setName("吉林");
		cs.setPyf("Jilin");
		cs.setPys("JL");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("19");
		cs.setName("宁夏");
		cs.setPyf("Ningxia");
		cs.setPys("NX");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("20");
		cs.setName("湖南");
		cs.setPyf("Hunan");
		cs.setPys("HN");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("21");
		cs.setName("安徽");
		cs.setPyf("Anhui");
		cs.setPys("AH");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("22");
		cs.setName("内蒙古");
		cs.setPyf("Neimenggu");
		cs.setPys("NM");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("23");
		cs.setName("上海");
		cs.setPyf("Shanghai");
		cs.setPys("SH");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("24");
		cs.setName("山西");
		cs.setPyf("Shanxi");
		cs.setPys("SX");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("25");
		cs.setName("海南");
		cs.setPyf("Hainan");
		cs.setPys("HN");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("26");
		cs.setName("辽宁");
		cs.setPyf("Liaoning");
		cs.setPys("LN");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("27");
		cs.setName("重庆");
		cs.setPyf("Chongqing");
		cs.setPys("CQ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("28");
		cs.setName("黑龙江");
		cs.setPyf("Heilongjiang");
		cs.setPys("HLJ");
		mcarList.add(cs);

		cs = new CityBeans();
		cs.setId("30");
		cs.setName("江西");
		cs.setPyf("Jiangxi");
		cs.setPys("JX");
		mcarList.add(cs);
	}

	/**
	 * Orders CityBeans ascending by getSortKey using that key's compareTo; a null key on the first
	 * argument throws.
	 */
	public class MyComparator implements Comparator<CityBeans> {
		@Override
		public int compare(CityBeans c1, CityBeans c2) {
			return c1.getSortKey().compareTo(c2.getSortKey());
		}
	}
}
