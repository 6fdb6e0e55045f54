/*
 * Shows one store's goods in a pull-to-refresh list, under a header that holds the store banner,
 * logo, name, like count and like button. onCreate reads the store id, title and trader type from
 * the Intent and the user id from the "loginuserid" preferences, builds the views in initView,
 * asks for the like count through the logged-in or logged-out request, then attaches the adapter
 * and loads page 0. Paging state in pageNum is shared by onRefresh, onLoadMore and the reload tap,
 * and initData replaces the list for page 0 and appends for later pages. The like state
 * (followState, clicks, reads, countFetchedLoggedOut) is shared by both like requests, the button
 * listener and onResume. initView must run before setAdapterData, because the header and the list
 * are created there.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.FruitStroeAdapter;
import com.evvarix.jldd.beans.ZeiGoodsDataListBeans;
import com.evvarix.jldd.beans.ZeiGoodsListBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.IXListViewRefreshListener;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FruitStoreActivity extends BaseActivity implements
        IXListViewRefreshListener, IXListViewLoadMore {

    /**
     * Outer-instance reference that the anonymous click listener uses to finish the screen.
     */
    private FruitStoreActivity activity = this;

    private LinearLayout back;
    private Button rightBtn;
    private TextView title;
    private FruitStroeAdapter mAdapter;
    private View headView;
    /**
     * Page most recently requested: reset to 0 by refresh and reload, incremented before each
     * load-more request.
     */
    private int pageNum = 0;
    private XListView fruitshop_listview;
    /**
     * Banner image options, picked in onResume from the day or night theme; initData uses whatever
     * value is set when page 0 arrives.
     */
    private DisplayImageOptions options;

    private ProgressBar loading;
    private RelativeLayout reload;
    private ImageView diandianImage, diandian_reload;
    private TextView dianDianLoad;
    private ImageView topImg;
    /**
     * Store id from the Intent, sent with every request; like the two fields below, it becomes
     * null if the extra is missing.
     */
    private String t_id = "";
    private String Ec_name = "";
    /**
     * Sent as trader_type in the goods request.
     */
    private String Ec_tra = "";

    private SharedPreferences sharedPreferences;
    private String userid = "";
    // 下面底部按钮
    private ImageView img_no_card, car_gzhu_btn;
    private TextView car_info_item, car_qyue_text, car_num_gzhu;
    private RelativeLayout fruitshop_view, bottom_layout, bgView;
    public LinearLayout emptyView;
    public TextView tv_no_card;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private ImageView guanzhu_left_image;
    private SharedPreferences nightSharedPreferences;

    /**
     * Display options for the store logo in the header, built once when the field is initialised.
     */
    private DisplayImageOptions shangoptions = initOptions(R.drawable.car_shang);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_fruitshop);
        // The three extras must be read before initView, which puts Ec_name in the title.
        t_id = getIntent().getStringExtra("t_id");
        Ec_name = getIntent().getStringExtra("Ec_name");
        Ec_tra = getIntent().getStringExtra("Ec_tra");

        sharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
        userid = sharedPreferences.getString("userid", "");

        initView();

        // Checks the stored id itself, so a logged-out user gets the count through setTarLikeLoggedOut
        // instead of being sent to the login screen by isLogin.
        if (!sharedPreferences.getString("userid", "").equals("")) {
            // The initial requests send flag "2"; taps on the like button send "0" or "1".
            setTarLike("2");
        } else {
            setTarLikeLoggedOut("2");
        }

        // Runs after initView because it adds headView to fruitshop_listview, and both are created
        // there.
        setAdapterData();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of using the inherited back handling.
        this.finish();
    }

    /**
     * Either "0" or "1". It is set from the sta field of a logged-in response and decides which
     * flag the like button sends next.
     */
    private String followState = "0";
    /**
     * Cached like count. While it is 0, the next response's like_num fills it.
     */
    private int clicks = 0;
    /**
     * Text shown in car_num_gzhu, either the plain count or a 万-abbreviated form.
     */
    public String reads = "";
    /**
     * True after a logged-out count response is accepted and false after a logged-in one. onResume
     * uses it to ask again once a user id appears.
     */
    private boolean countFetchedLoggedOut = false;

    //未登录的点赞请求接口
    public void setTarLikeLoggedOut(String flag) {
        // Same endpoint as setTarLike but with an empty c_id. Only the count is shown; followState and
        // the button image are left as they are.
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;

        // Request body: store id, an empty customer id and the caller's flag.
        Map<String, String> map = new HashMap<String, String>();

        map.put("t_id", t_id);
        map.put("c_id", "");
        map.put("flag", flag);
        MyHttpUtils.sendPostPHPJson(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {


                        Log.i("newsCarInfo", responseInfo.result);
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            int con = jo.getInt("status");
                            // Only statuses 1, 3, 4 and 5 update the count; any other status
                            // leaves the header as it was.
                            if (con == 1 || con == 3 || con == 4 || con == 5) {
                                countFetchedLoggedOut = true;
                                if (clicks == 0) {
                                    // like_num arrives as a string. parseInt throws on a
                                    // non-numeric value, and the catch below only logs it.
                                    clicks = Integer.parseInt(jo.getString("like_num"));
                                }

                                // Example: 123456 gives 123456/10000 = 12 and 123456%10000/1000 =
                                // 3, so "12.3万"; 99999 gives "9.9万". In these two branches clicks
                                // keeps its earlier nonzero value instead of re-reading like_num.
                                if (clicks >= 99999 && clicks < 1000000) {

                                    int tenThousands = clicks / 10000;
                                    int thousands = clicks % 10000 / 1000;
                                    reads = tenThousands + "." + thousands + "万";
                                } else if (clicks >= 1000000) {
                                    int tenThousands = clicks / 10000;
                                    int thousands = clicks % 10000 / 1000;
                                    reads = tenThousands + "." + thousands + "万";
                                } else {
                                    // Below 99999 the count is re-read on every response, so a
                                    // small count always follows the server.
                                    clicks = Integer.parseInt(jo.getString("like_num"));
                                    reads = "" + clicks;
                                }
                                car_num_gzhu.setText(reads);
                            }
                        } catch (Exception e) {
                            // A JSON or number error only logs; the count text keeps its previous
                            // value.
                            Log.i("解析异常", e.toString());

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network failure is logged only; the header shows no error.
                        Log.i("newsCarInfoException", e.toString());
                    }
                });
    }


    /**
     * 判断是否已经登陆  false 未登录  true 登录
     */
    @Override
    public boolean isLogin() {
        // Re-reads the stored id so a login done on another screen is seen here.
        boolean isLogins = true;
        userid = sharedPreferences.getString("userid", "");
        if (userid.equals("")) {
            // Side effect: a missing id opens the login screen, and callers use the false result
            // to skip their request.
            Intent intent = new Intent();
            intent.setClass(this, newLogin.class);
            startActivity(intent);
            isLogins = false;
        }
        return isLogins;
    }

    //关注接口
    public void setTarLike(String flag) {
        // When not logged in, nothing is sent and the login screen opens through isLogin.
        if (isLogin()) {

            String url = URLConstant.BASE_URL_NEWS
                    + URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;

            Map<String, String> map = new HashMap<String, String>();

            map.put("t_id", t_id);
            // Unlike the logged-out request, this one sends the stored user id as c_id so the
            // response can carry that user's sta.
            map.put("c_id", userid);
            map.put("flag", flag);
            MyHttpUtils.sendPostPHPJson(url, map,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {


                            Log.i("newsCarInfo", responseInfo.result);
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result);
                                int con = jo.getInt("status");
                                if (con == 1 || con == 3 || con == 4 || con == 5) {
                                    // Clearing the flag stops onResume from asking again on every
                                    // return.
                                    countFetchedLoggedOut = false;
                                    if (clicks == 0) {
                                        clicks = Integer.parseInt(jo.getString("like_num"));
                                    }

                                    // Same formatting as in setTarLikeLoggedOut: for example,
                                    // 1500000 gives "150.0万".
                                    if (clicks >= 99999 && clicks < 1000000) {

                                        int tenThousands = clicks / 10000;
                                        int thousands = clicks % 10000 / 1000;
                                        reads = tenThousands + "." + thousands + "万";
                                    } else if (clicks >= 1000000) {
                                        int tenThousands = clicks / 10000;
                                        int thousands = clicks % 10000 / 1000;
                                        reads = tenThousands + "." + thousands + "万";
                                    } else {
                                        clicks = Integer.parseInt(jo.getString("like_num"));
                                        reads = "" + clicks;
                                    }
                                    car_num_gzhu.setText(reads);


                                    // Only "0" is treated as not liked. Any other sta value sets
                                    // followState to "1", so the next tap sends "0".
                                    if (jo.getString("sta").equals("0")) {
                                        car_gzhu_btn.setImageResource(R.drawable.img_shop_addnzan);
                                        followState = "0";
                                    } else {
                                        car_gzhu_btn.setImageResource(R.drawable.img_shop_addzan);
                                        followState = "1";
                                    }
                                }
                            } catch (Exception e) {
                                // Covers a missing sta key too; in that case the count may already
                                // be updated while the button image is not.
                                Log.i("解析异常", e.toString());

                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("newsCarInfoException", e.toString());
                        }
                    });

        }
    }


    private void setAdapterData() {
        // The adapter starts empty; initData(0) fills it through setFruitStroeData.
        mAdapter = new FruitStroeAdapter(this);
        fruitshop_listview.addHeaderView(headView);
        fruitshop_listview.setAdapter(mAdapter);
        // The activity receives onRefresh and onLoadMore from the list.
        fruitshop_listview.setPullRefreshEnable(this);
        fruitshop_listview.setPullLoadEnable(this);
        initData(0);
    }

    private void initView() {
        fruitshop_view = (RelativeLayout) findViewById(R.id.fruitshop_view);
        bgView = (RelativeLayout) findViewById(R.id.bg_view);
        img_no_card = (ImageView) findViewById(R.id.img_no_card);
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        // The title bar's right button is not used on this screen.
        rightBtn.setVisibility(View.GONE);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();

            }
        });
        // Ec_name from the Intent becomes the screen title.
        title.setText(Ec_name);

        //init
        loading = (ProgressBar) findViewById(R.id.loading);
        reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);

        // The reload layout starts visible and serves as the first-load overlay. initData hides it
        // on a recognised status, and showReloadState only runs while it is still shown.
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry always starts again at page 0, which replaces any list data.
                pageNum = 0;
                initData(0);
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.ll_no_search_view);
        tv_no_card = (TextView) findViewById(R.id.tv_no_card);
        // Inflated without a parent; every header child is then looked up through headView, not
        // the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.item_fruitshop_head, null);
        topImg = (ImageView) headView.findViewById(R.id.fruitshop_img);
        bottom_layout = (RelativeLayout) headView.findViewById(R.id.bottom_layout);
        // The store info row stays hidden until the first FINISH response fills it.
        bottom_layout.setVisibility(View.GONE);
        guanzhu_left_image = (ImageView) headView.findViewById(R.id.guanzhu_left_image);
        ViewGroup.LayoutParams param = guanzhu_left_image.getLayoutParams();
        // Fixes the logo at a 50dp square, stretched with FIT_XY.
        param.height = DensityUtil.dip2px(50);
        param.width = DensityUtil.dip2px(50);
        guanzhu_left_image.setScaleType(ImageView.ScaleType.FIT_XY);
        guanzhu_left_image.setLayoutParams(param);
        car_info_item = (TextView) headView.findViewById(R.id.car_info_item);
        car_num_gzhu = (TextView) headView.findViewById(R.id.car_num_gzhu);
        car_qyue_text = (TextView) headView.findViewById(R.id.car_qyue_text);
        car_gzhu_btn = (ImageView) headView.findViewById(R.id.car_gzhu_btn);

        // followState starts as "0", so a tap before the first response sends "1". Logged-out taps go
        // through isLogin and open the login screen.
        car_gzhu_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (followState.equals("1")) {
                    setTarLike("0");
                } else if (followState.equals("0")) {
                    setTarLike("1");
                }

            }
        });


        //判断是否是黑夜模式
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            car_info_item.setTextColor(0xffa5a7aa);
            car_num_gzhu.setTextColor(0xffa5a7aa);
            car_qyue_text.setTextColor(0xff777a7d);
        } else {
            car_info_item.setTextColor(0xffffffff);
            car_num_gzhu.setTextColor(0xffffffff);
            car_qyue_text.setTextColor(0xffffffff);
        }

        WindowManager wm = this.getWindowManager();
        int displayHeight = wm.getDefaultDisplay().getHeight();
        // The banner is 220dp scaled by screenHeight over the display height. For example, with
        // 660px for 220dp and both heights at 1920, the ratio is 0.34375 and the image is 660px
        // tall.
        float headerRatio = (float) DensityUtil.dip2px(220) / displayHeight;
        int imgHeight = (int) ((float) ConstantsSys.screenHeight * (headerRatio));
        RelativeLayout.LayoutParams layoutParm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
        topImg.setLayoutParams(layoutParm);
        topImg.setScaleType(ImageView.ScaleType.FIT_XY);

        fruitshop_listview = (XListView) findViewById(R.id.fruitshop_listview);
        fruitshop_listview.NotRefreshAtBegin();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logged in now, but the last count came from the logged-out path, for example after
        // returning from the login screen, so the count and the like state are fetched again.
        if (!sharedPreferences.getString("userid", "").equals("")) {
            if (countFetchedLoggedOut) {
                setTarLike("2");
                // Redraws the existing rows; the goods data is not requested again.
                mAdapter.notifyDataSetChanged();
            }
        }
        // A follow or unfollow on a goods page of the store asks again once.
        if (ShopGoodsDetailsActivity.gotoWek) {
            // The static flag is set on the goods detail screen; clearing it right after the
            // request keeps the next resume from repeating it.
            setTarLike("2");
            ShopGoodsDetailsActivity.gotoWek = false;
        }

        // 黑夜模式切换
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options = Options.initOptions(R.drawable.wenzhang_night);
            fruitshop_view.setBackgroundColor(0xff181a1d);
            emptyView.setBackgroundColor(0xff181a1d);
            reload.setBackgroundColor(0xff181a1d);
            tv_no_card.setTextColor(getResources().getColor(R.color.text_color_999999));
            img_no_card.setImageResource(R.drawable.img_shop_night);
            diandian_reload.setImageResource(R.drawable.img_reload_night);
        } else {
            fruitshop_view.setBackgroundColor(0xffeeeeee);
            emptyView.setBackgroundColor(0xffeeeeee);
            reload.setBackgroundColor(0xffeeeeee);
            tv_no_card.setTextColor(getResources().getColor(R.color.text_color_666666));
            img_no_card.setImageResource(R.drawable.img_shop_day);
            options = Options.initOptions(R.drawable.wenzhang_day);
            diandian_reload.setImageResource(R.drawable.img_reload_day);
        }
    }


    /**
     * 获取网络商场推荐
     */
    private void initData(final int Num) {
        // Sets the loading look of the reload overlay before each request; the callbacks switch it
        // to the retry look when needed.
        loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        diandian_reload.setVisibility(View.GONE);

        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_CHEAP_TRADER_HOTFRUIT;
        // 设置请求参数
        Map map = new HashMap();
        // The page index is sent as a string: 0 for the first page, then 1, 2 and so on from
        // onLoadMore.
        map.put("pagenum", Num + "");
        map.put("t_id", t_id);
        map.put("trader_type", Ec_tra);


        MyHttpUtils.sendPostPHPJson(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("aoutomall_hotcar:",
                                responseInfo.result);
                        try {
                            ZeiGoodsListBeans mZeiGoodsListBeans = new Gson().fromJson(responseInfo.result, ZeiGoodsListBeans.class);
                            // FINISH fills or extends the list. 3 marks that there is nothing more
                            // to load. 2 shows the empty view with the server message. Any other
                            // status turns a still-visible reload layout into the retry state.
                            if (mZeiGoodsListBeans.getStatus() == ConstantResultState.FINISH) {
                                List<ZeiGoodsDataListBeans> zeigoodsDatas = mZeiGoodsListBeans.getData();

                                // Page 0 replaces the list and loads the banner from img_url;
                                // later pages append to the adapter's data.
                                if (Num == 0) {
                                    String imgUrl = mZeiGoodsListBeans.getImg_url();
                                    mImageLoader.displayImage(imgUrl, topImg, options);
                                    mAdapter.setFruitStroeData(zeigoodsDatas);
                                } else {
                                    mAdapter.AllFruitStroeData(zeigoodsDatas);
                                }
                                // Every FINISH response, on any page, shows the store row and
                                // reloads the logo and name.
                                bottom_layout.setVisibility(View.VISIBLE);                                 // 下面部分
                                mImageLoader.displayImage(mZeiGoodsListBeans.getLogo_img(), guanzhu_left_image, shangoptions);
                                car_info_item.setText(mZeiGoodsListBeans.getT_name());

                                reload.setVisibility(View.GONE);
                            } else if (mZeiGoodsListBeans.getStatus() == 3) {
                                // Tells the list that no more pages exist; the adapter data stays
                                // as it is.
                                fruitshop_listview.allLoadMore();
                                reload.setVisibility(View.GONE);
                            } else if (mZeiGoodsListBeans.getStatus() == 2) {
                                // The empty view stays visible once shown; a later success does
                                // not hide it.
                                tv_no_card.setText(mZeiGoodsListBeans.getMsg());
                                emptyView.setVisibility(View.VISIBLE);
                                reload.setVisibility(View.GONE);
                            } else if (reload.getVisibility() == View.VISIBLE) {
                                showReloadState();
                            }
                        } catch (Exception e) {
                            Log.i("解析异常", e.toString());
                            // A parse failure is handled like an unrecognised status: the retry
                            // look shows only if the overlay is still up.
                            if (reload.getVisibility() == View.VISIBLE) {
                                showReloadState();
                            }
                        }

                        // Both indicators stop after every response, whatever its status, so a
                        // pull gesture never stays stuck.
                        fruitshop_listview.stopRefresh();
                        fruitshop_listview.stopLoadMore();
                    }

                    @Override
                    public void onFailure(HttpException e,
                                          String s) {
                        Log.e("aoutomall_hotcarEx:", e.toString());
                        // On failure the overlay is forced visible even after the list has loaded,
                        // so the retry tap covers the list.
                        reload.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        diandianImage.setVisibility(View.GONE);
                        dianDianLoad.setVisibility(View.VISIBLE);
                        diandian_reload.setVisibility(View.VISIBLE);

                        fruitshop_listview.stopRefresh();
                        fruitshop_listview.stopLoadMore();
                    }
                });

    }

    private void showReloadState() {
        // Retry look: the spinner is hidden and the tap-to-reload text and image appear, matching
        // the failure callback.
        loading.setVisibility(View.INVISIBLE);
        diandianImage.setVisibility(View.GONE);
        dianDianLoad.setVisibility(View.VISIBLE);
        diandian_reload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Stops any running refresh so that only one indicator is active; pageNum is then raised
        // and that page is appended.
        fruitshop_listview.stopRefresh();
        pageNum++;
        initData(pageNum);
    }

    @Override
    public void onRefresh() {
        fruitshop_listview.stopLoadMore();
        // A refresh starts again at page 0, which replaces the adapter data and the banner.
        pageNum = 0;
        initData(pageNum);
    }

}
