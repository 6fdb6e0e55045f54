/*
 * Shows the "my orders" screen: three tabs (pending payment, pending receipt, pending review) over
 * a swipeable pager of order fragments. onCreate loads the saved user id, rebuilds the shared
 * fragment list and creates the adapter before building the views, because initCategoryTabs hands
 * that adapter to the pager. The adapter indexes the tab-title list and the fragment list by the
 * same position, so both must hold the same number of entries in the same order. onResume recolors
 * the page and tab strip from the night-mode setting, and getWaitPayList posts a request and
 * gathers the keys of the returned data object.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.ShopOrderEvaluateFragment;
import com.evvarix.jldd.fragments.ShopOrderPaymentFragment;
import com.evvarix.jldd.fragments.ShopOrderShouGoodsFragment;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.LotteryLazyViewPager;
import com.evvarix.jldd.view.PagerSlidingTabStrip;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class ShoppingActivity extends FragmentActivity {
    private PagerSlidingTabStrip curPinnedCategoryTabs;
    private List<String> currentCategoryList;
    private LotteryLazyViewPager currentPager;
    private LotteryPagerAdapter lotteryPagerAdapter;    //一级页面适配器
    /**
     * Not cleared anywhere here, so each successful getWaitPayList response appends the data
     * object's keys after any collected earlier.
     */
    private List<String> keys = new ArrayList<String>();
    /**
     * Static and shared across instances; onCreate clears it before adding the three fragments, so
     * reopening the screen does not stack extra pages.
     */
    public static List <Fragment> mFragmentList = new ArrayList <Fragment>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Filled from the "loginuserid" preferences in onCreate; it is an empty string when no user id
     * has been stored.
     */
    public static String userid="";
    private RelativeLayout layoutshop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        // The translucent flag and the tint manager are both applied only on KitKat and later;
        // older versions keep the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
        }
        SharedPreferences sp = getSharedPreferences("loginuserid", MODE_PRIVATE);
        userid = sp.getString("userid", "");
        mFragmentList.clear();
        // Insertion order sets page order: index 0 is the payment fragment, 1 receiving and 2
        // review, matching the three titles added in initCategoryTabs.
        mFragmentList.add(new ShopOrderPaymentFragment());
        mFragmentList.add(new ShopOrderShouGoodsFragment());
        mFragmentList.add(new ShopOrderEvaluateFragment());
        // Must exist before initView runs, since initCategoryTabs passes it to the pager through
        // storeAdapter.
        lotteryPagerAdapter = new LotteryPagerAdapter(getSupportFragmentManager());  //创建适配器

        initView();
        initListeners();

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves other window flags as they
            // were; the change takes effect when the attributes are written back with
            // setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("我的订单");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        Button fbBtn = (Button) findViewById(R.id.title_btn2);
        fbBtn.setVisibility(View.GONE);
        layoutshop= (RelativeLayout) findViewById(R.id.layoutshop);
        curPinnedCategoryTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_coupon);     //一级页面标签栏
        currentPager = (LotteryLazyViewPager) findViewById(R.id.current_pager);           //显示一级页面
        initCategoryTabs();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so layoutshop and the tab strip have already been found
        // when they are recolored here.
        boolean isNight= SharedPreTools.readIsBoolean("nightAndDay","nightDay");
        if(isNight){
            layoutshop.setBackgroundColor(0xff181a1d);
            curPinnedCategoryTabs.setBackgroundColor(0xff181a1d);
        }else{
            layoutshop.setBackgroundColor(0xffeeeeee);
            curPinnedCategoryTabs.setBackgroundColor(0xffeeeeee);
        }
    }

    // 返回键监听
    protected View.OnClickListener getOnBackClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                ShoppingActivity.this.finish();
            }
        };
    }

    private void initListeners() {
        // All three callbacks are empty, so page changes trigger nothing beyond the tab strip's
        // own handling.
        curPinnedCategoryTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void getWaitPayList() {           //订单列表
        // Posts c_id "12" through MyHttpUtils; the response is handled in the callback, and this
        // method returns nothing.
        String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_CHEAP_WAITPAY;

        Map<String, String> map = new HashMap<String, String>();
        map.put("c_id", "12");
        MyHttpUtils.sendPostPHPJson(url, map,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("getCommentContentList:result", responseInfo.result);

                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);

                            // Only a status of 1 is handled; any other value leaves keys
                            // unchanged, and a missing status field throws JSONException, which is
                            // only printed.
                            if (obj.getInt("status") == 1) {

                                JSONObject obj1 = obj.getJSONObject("data");
                                // The keys iterator is raw, so each element is cast to String
                                // before it is added.
                                for (Iterator iterator = obj1.keys(); iterator.hasNext(); ) {
                                    String key = (String) iterator.next();
                                    keys.add(key);
                                }

                                for (int i = 0; i < keys.size(); i++) {
                                    // A key whose value is not an array throws JSONException here,
                                    // which ends the loop and is caught below.
                                    JSONArray ss = obj1.getJSONArray(keys.get(i));

                                    int mm = ss.length();

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.i("getCommentContentList:Exception", msg);
                    }
                });
    }

    private void initCategoryTabs() {            //显示一级页面

        currentCategoryList = new ArrayList<String>(); //一级页面标签
        currentCategoryList.add("待付款");
        currentCategoryList.add("待收货");
        currentCategoryList.add("待评价");
        // The title list has to be filled before the adapter is stored, because getCount and
        // getPageTitle read currentCategoryList.
        currentPager.storeAdapter(lotteryPagerAdapter);
        currentPager.setIndicater(curPinnedCategoryTabs, 0);  //绑定适配器
        curPinnedCategoryTabs.setVisibility(View.VISIBLE);

    }

    /**
     * 购物页面一级标签适配器
     */
    public class LotteryPagerAdapter extends FragmentStatePagerAdapter { //继承可存储的pager
        public LotteryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {   //获取标签
            return currentCategoryList.get(position);
        }

        @Override
        public int getCount() {                           //标签的数量
            return currentCategoryList.size();
        }

        @Override
        public Fragment getItem(int position) {          //获取一级页面
            // Returns the existing instance from the shared list rather than creating a new one,
            // so each position maps to the fragment added in onCreate.
            return mFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {  //每次刷新都重建页面
            // Returning POSITION_NONE makes the pager treat every page as changed when
            // notifyDataSetChanged is called, so all pages are dropped and rebuilt.
            return POSITION_NONE;
        }
    }
}
