/*
 * Shows the shop home list. It requests paged product data by POST, parses it with Gson and hands
 * it to NewShopAdapter inside an XListView with pull-down refresh and pull-up load more. Page 0
 * brings the header sections (EC and column lists) along with hot sales, while later pages bring
 * only hot sales. pageNum records the last requested page and is stepped back when a later page
 * fails. A reload overlay covers the list until page 0 succeeds and returns on errors. A broadcast
 * with action "jason.broadcast.action" redraws the list through myHandler, and onResume switches
 * night or day colors.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.NewShopAdapter;
import com.evvarix.jldd.beans.ZeiGoodsColumnListBeans;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans1;
import com.evvarix.jldd.beans.ZeiGoodsECListBeans1;
import com.evvarix.jldd.beans.ZeiGoodsListBeans1;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:购物首页面
 */
public class NewShoppingActivity extends BaseActivity implements
        IXListViewRefreshListener, IXListViewLoadMore {

    /**
     * shoprootView is the root that gets the status bar padding and the night or day background.
     */
    private RelativeLayout shoprootView, bgView;

    private Button rightBtn;
    private TextView title;
    private LinearLayout back;

    private ProgressBar loading;
    /**
     * Overlay shown while loading and on error; its children switch between a spinner look and an
     * error look, and tapping it restarts from page 0.
     */
    private RelativeLayout reload;
    private TextView dianDianLoad;
    private ImageView diandianImage, diandian_reload;
    private DisplayImageOptions options;

    private NewShoppingActivity activity = NewShoppingActivity.this;

    private NewShopAdapter mAdapter;
    private XListView shopListview;
    /**
     * Last page requested; 0 is the first page and the only one that also carries the header
     * sections.
     */
    private int pageNum = 0;
    private String userid = "";
    private SharedPreferences sharedPreferences;
    private ImageView gouwuche_btn;

    private SharedPreferences searchSharedPreferences;
    private SharedPreferences.Editor searcheditor;

    /**
     * Public and static so it can be read without an instance; it holds the hot search term from
     * the latest successful response.
     */
    public static String hotSearchstr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_newshopping);
        // initView must run before setAdapterData and the first request, since it assigns
        // shopListview, reload and the other views they use.
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            // 使用颜色资源
            tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
            // 获取应用部分（除去statubar和nagvigationbar的部分）相关配置对象
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            shoprootView.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }
        // Both preference objects must exist before the first request, whose success callback
        // writes through searcheditor.
        searchSharedPreferences = getSharedPreferences("searchstr",
                MODE_PRIVATE);
        searcheditor = searchSharedPreferences.edit();

        sharedPreferences = getSharedPreferences("loginuserid",
                activity.MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");

        setAdapterData();
        // First page request; the overlay stays up with its spinner until it answers.
        initGetShopData(0);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
    }

    //判断用户是否登录
    @Override
    public boolean isLogin() {
        // Rereads userid on each call instead of trusting the field, so a sign-in made on another
        // screen counts. An empty id opens the login screen and returns false, which stops the
        // cart click.
        boolean hasLogin = true;
        userid = sharedPreferences.getString("userid", "");
        if (userid.equals("")) {
            hasLogin = false;
            Intent tent = new Intent();
            tent.setClass(activity, newLogin.class);
            startActivity(tent);
        }
        return hasLogin;
    }

    /**
     * A broadcast with the registered action only redraws the adapter's existing data; nothing is
     * fetched again.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateview();
        }
    };

    private void updateview() {
        // Queues message 1111 on myHandler, which handles it on the thread that created it, the
        // main thread here.
        Message message = new Message();
        message.what = 1111;
        myHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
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

    /**
     * Only what == 1111 does anything: it redraws the list from the adapter's current data when an
     * adapter exists.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1111:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The night or day flag picks the background for the root and the overlay, the reload
        // image, and the placeholder drawable for the image options.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
            shoprootView.setBackgroundColor(0xff181a1d);
            reload.setBackgroundColor(0xff181a1d);
            diandian_reload
                    .setImageResource(R.drawable.img_reload_night);
        } else {
            shoprootView.setBackgroundColor(0xffeeeeee);
            reload.setBackgroundColor(0xffeeeeee);
            options = Options.initOptions(R.drawable.wenzhang_day);
            diandian_reload
                    .setImageResource(R.drawable.img_reload_day);
        }
    }

    /**
     * Creates a new adapter on each call, so a retry drops all loaded pages; pull-down and pull-up
     * go to this activity's onRefresh and onLoadMore.
     */
    private void setAdapterData() {
        // 适配器的初始化和相关数据设置
        mAdapter = new NewShopAdapter(this);
        shopListview.setAdapter(mAdapter);
        shopListview.setPullRefreshEnable(this);
        shopListview.setPullLoadEnable(this);

    }

    /**
     * 页面初始化
     */
    private void initView() {

        shoprootView = (RelativeLayout) findViewById(R.id.shoproot_view);
        bgView = (RelativeLayout) findViewById(R.id.bg_view);

        // 标题设置
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        rightBtn.setVisibility(View.GONE);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        title.setText(R.string.shop_title);
        back.setVisibility(View.GONE);

        //购物车
        gouwuche_btn = (ImageView) findViewById(R.id.gouwuche_btn);
        gouwuche_btn.setVisibility(View.GONE);
        gouwuche_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    JlddUtil.startActivity(activity, ShopBuyCarActivity.class, false);
                }
            }
        });

        // 当网络异常时的布局
        loading = (ProgressBar) findViewById(R.id.loading);
        reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);

        // Starts visible so the loading state covers the empty list until page 0 succeeds.
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from scratch: reset the page counter and the adapter, then ask for page 0
                // again.
                pageNum = 0;
                setAdapterData();
                initGetShopData(0);
            }
        });

        shopListview = (XListView) findViewById(R.id.shopstore_listview);
        shopListview.NotRefreshAtBegin();

    }

    /**
     * 请求网络获取数据
     */
    private void initGetShopData(int Num) {

        // Switches the overlay to its loading look before the request. Num is sent as the pagenum
        // parameter, so page 3 is posted as pagenum=3.
        loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);

        // 当前页面数据处理
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_PRODUCT;
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagenum", Num + "");

        MyHttpUtils.sendPostPHPJson(url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("aoutomall_hotcar:", responseInfo.result);
                        try {
                            ZeiGoodsListBeans1 mZeiGoodsListBeans = new Gson()
                                    .fromJson(responseInfo.result, ZeiGoodsListBeans1.class);
                            // A finished response whose data is null throws on the next calls and
                            // ends in the catch branch.
                            if (mZeiGoodsListBeans.getStatus() == ConstantResultState.FINISH) {
                                ZeiGoodsDataListBeans1 zeigoodsDatas = mZeiGoodsListBeans.getData();

                                hotSearchstr = zeigoodsDatas.getHot_search_term();
                                // The term is saved under fruitsearch only when nothing is stored
                                // yet, so the first term received stays there, while hotSearchstr
                                // takes each new one.
                                if (searchSharedPreferences.getString("fruitsearch", "").equals("")) {
                                    searcheditor.putString("fruitsearch", hotSearchstr);
                                    searcheditor.commit();
                                }

                                List<ZeiGoodsDataListBeans> hot_sale = zeigoodsDatas.getHot_sale();
                                List<ZeiGoodsECListBeans1> zeigoodsEC = zeigoodsDatas.getEC();
                                // Page 0 sets the header sections together with hot sales; later
                                // pages pass only the hot sale list.
                                if (Num == 0) {
                                    List<ZeiGoodsColumnListBeans> zeigoodsColumn = mZeiGoodsListBeans.getData().getColumn();
                                    mAdapter.setZeiGoodsData(hot_sale, zeigoodsEC, zeigoodsColumn);
                                } else {
                                    mAdapter.setZeiGoodsData(hot_sale);
                                }
                                reload.setVisibility(View.GONE);
                                gouwuche_btn.setVisibility(View.VISIBLE);

                            } else if (mZeiGoodsListBeans.getStatus() == 3) {
                                shopListview.allLoadMore();
                            }
                            // An answer for page 0 that is not finished leaves nothing to show, so
                            // the error look with the retry image replaces the spinner. For later
                            // pages the data already loaded stays.
                            if (Num == 0 && mZeiGoodsListBeans.getStatus() != ConstantResultState.FINISH) {
                                reload.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.INVISIBLE);
                                diandianImage.setVisibility(View.GONE);
                                dianDianLoad.setVisibility(View.VISIBLE);
                                diandian_reload.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.i("解析异常", e.toString());
                            // Steps the counter back so the next pull-up asks for the same page
                            // again: a failed page 2 leaves pageNum at 1. The pageNum == Num test
                            // skips this when a refresh has already reset pageNum, and Num > 0
                            // keeps page 0 from going to -1.
                            if (Num > 0 && pageNum == Num) {
                                pageNum = Num - 1;
                            }
                            reload.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.INVISIBLE);
                            diandianImage.setVisibility(View.GONE);
                            dianDianLoad.setVisibility(View.VISIBLE);
                            diandian_reload.setVisibility(View.VISIBLE);

                        }
                        // Both indicators are stopped after every success, since the same callback
                        // serves refresh and load more.
                        shopListview.stopRefresh();
                        shopListview.stopLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("aoutomall_hotcarEx:", error.toString());
                        // Same rollback as for a parse failure, and the overlay again shows the
                        // error look.
                        if (Num > 0 && pageNum == Num) {
                            pageNum = Num - 1;
                        }
                        reload.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        diandianImage.setVisibility(View.GONE);
                        dianDianLoad.setVisibility(View.VISIBLE);
                        diandian_reload.setVisibility(View.VISIBLE);

                        shopListview.stopRefresh();
                        shopListview.stopLoadMore();
                    }
                });

    }

    @Override
    public void onLoadMore() {
        // Stops any running refresh so only one indicator stays active, then requests the next
        // page.
        shopListview.stopRefresh();
        pageNum = pageNum + 1;// 上拉加载更多
        initGetShopData(pageNum);// 从服务端重新获取数据
    }

    @Override
    public void onRefresh() {
        // Cancels a pending load more and restarts from page 0, which also reloads the header
        // sections.
        shopListview.stopLoadMore();
        pageNum = 0; // 下拉刷新从0开始
        initGetShopData(pageNum);// 从服务端重新获取数据

    }

}
