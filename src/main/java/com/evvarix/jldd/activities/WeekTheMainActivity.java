/*
 * Shows one trader's page: a header with a top image, logo, name and follow count, above a paged
 * list of hot cars. getNewsCarInfo posts t_id and a page index. Page 0 replaces the list and page
 * n appends to it; pull-to-refresh resets to page 0 and load-more advances pageNum. setTarLike
 * posts a follow flag and updates the count text and button icon from the reply. It runs on create
 * and on some resumes with flag "2", and with "0" or "1" when the button is tapped. followState
 * and the static requeryOnResume carry follow state between these calls.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.CarWeekListAdapter;
import com.evvarix.jldd.beans.WeekTraderHotCarBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeekTheMainActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore {
    private String tID;
    private CarWeekListAdapter mAdapter;
    private XListView mListview;
    private View headView;
    private ImageView topImg, car_gzhu_btn;
    private LinearLayout back;
    private Button rightBtn;
    private TextView title, car_info_item, car_num_gzhu, car_qyue_text;
    private DisplayImageOptions options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
    private DisplayImageOptions shangoptions = initOptions(R.drawable.car_shang);
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private TextView dianDianLoad;
    private ImageView diandianImage;
    private ProgressBar loading;
    private RelativeLayout reload;
    private String ECNmae;
    private RelativeLayout bottom_layout; // 底部
    /**
     * Index of the last page asked for by load-more; 0 is the first page loaded by initData and
     * onRefresh.
     */
    private int pageNum = 0;
    private ImageView guanzhu_left_image;
    /**
     * Static, so it is shared by every instance and outlives this one; onResume re-queries the
     * follow state while it is true.
     */
    public static boolean requeryOnResume = false;
    private SharedPreferences msharedPreferences;
    /**
     * Refreshed from preferences by every isLogin call and sent as c_id, so it is only valid after
     * isLogin returns true.
     */
    private String userid = "";
    private int clicks = 0;
    /**
     * Display form of clicks, written into car_num_gzhu.
     */
    private String reads = "";
    /**
     * Starts as "0", so a tap before any follow response arrives sends flag "1".
     */
    private String followState = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the inflated layout uses the night or light
        // style attributes.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_week_main);
        // Translucent status bar and tint are applied only on KitKat and later, matching the
        // @TargetApi on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        }
        setNeedBackGesture(true);
        // t_id identifies the trader in both the list and follow requests; Ec_name becomes the
        // title.
        tID = getIntent().getStringExtra("t_id");
        ECNmae = getIntent().getStringExtra("Ec_name");

        msharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
        String name = msharedPreferences.getString("userid", "");
        // Queried only when a userid is stored, because setTarLike goes through isLogin, which
        // would otherwise open the login screen at startup.
        if (!name.equals("")) {
            setTarLike("2");// 先询问有没有关注 方便显示图标
        }
        initView();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears just the translucent-status bit and leaves the other window flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Swaps the image placeholder options to match the current day or night setting.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            setTheme(R.style.NightMode);
            options = Options.initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
        } else {
            setTheme(R.style.LightMode);
            options = Options.initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
        }
        // When the flag is set, the follow state is queried once and the flag is reset so later
        // resumes do not repeat the query.
        if (NewsCarInformationActivity.gotoWek) {
            setTarLike("2");// 先询问有没有关注 方便显示图标
            NewsCarInformationActivity.gotoWek = false;
        }
        // requeryOnResume stays set until a follow response with an accepted status clears it.
        if (!msharedPreferences.getString("userid", "").equals("")) {
            if (requeryOnResume) {
                setTarLike("2");// 先询问有没有关注 方便显示图标
            }
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        title.setText(ECNmae);
        title.setSingleLine(true);
        title.setEms(10);
        title.setGravity(Gravity.CENTER);
        // Single line, 10 ems wide, with the middle of long names replaced by an ellipsis.
        title.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        rightBtn.setVisibility(View.GONE); // 隐藏
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        loading = (ProgressBar) findViewById(R.id.loading);
        reload = (RelativeLayout) findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);
        // Visible from the start as a loading overlay; only a successful first-page response hides
        // it.
        reload.setVisibility(View.VISIBLE);
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            diandianImage.setBackgroundResource(R.drawable.wenzhang_night);
        } else {
            diandianImage.setBackgroundResource(R.drawable.wenzhang_day);
        }
        // 头部
        headView = LayoutInflater.from(this).inflate(R.layout.item_image, null);
        topImg = (ImageView) headView.findViewById(R.id.top_image);
        bottom_layout = (RelativeLayout) headView.findViewById(R.id.bottom_layout);
        // Hidden until a successful list response fills the logo and name.
        bottom_layout.setVisibility(View.GONE);
        guanzhu_left_image = (ImageView) headView.findViewById(R.id.guanzhu_left_image);
        android.view.ViewGroup.LayoutParams param = guanzhu_left_image.getLayoutParams();
        // The logo is forced to a 50dp square and stretched to fit.
        param.height = DensityUtil.dip2px(45 + 5);
        param.width = DensityUtil.dip2px(45 + 5);
        guanzhu_left_image.setScaleType(ImageView.ScaleType.FIT_XY);
        guanzhu_left_image.setLayoutParams(param);
        car_info_item = (TextView) headView.findViewById(R.id.car_info_item);
        car_num_gzhu = (TextView) headView.findViewById(R.id.car_num_gzhu);
        car_qyue_text = (TextView) headView.findViewById(R.id.car_qyue_text);
        car_gzhu_btn = (ImageView) headView.findViewById(R.id.car_gzhu_btn);
        car_gzhu_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag sent is the opposite of the last state the server reported. followState
                // changes only when a response arrives, so taps before then send the same flag
                // again.
                if (followState.equals("1")) {
                    setTarLike("0");
                } else if (followState.equals("0")) {
                    setTarLike("1");
                }
            }
        });

        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            car_info_item.setTextColor(0xffa5a7aa);
            car_num_gzhu.setTextColor(0xffa5a7aa);
            car_qyue_text.setTextColor(0xff777a7d);
        } else {
            car_info_item.setTextColor(Color.WHITE);
            car_num_gzhu.setTextColor(Color.WHITE);
            car_qyue_text.setTextColor(Color.WHITE);
        }
        WindowManager wm = getWindowManager();
        int height1 = wm.getDefaultDisplay().getHeight();
        // Scales 220dp by the ratio of ConstantsSys.screenHeight to the display height. If both
        // are 1920 and dip2px(220) is 660, imgHeight is 660 px.
        int imgHeight = (int) ((float) (ConstantsSys.screenHeight) * ((float) DensityUtil.dip2px(220) / height1));
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
        topImg.setLayoutParams(LayoutParams);
        topImg.setScaleType(ScaleType.FIT_XY);

        mListview = (XListView) findViewById(R.id.car_list);
        mListview.NotRefreshAtBegin();
    }

    private void initData() {
        mAdapter = new CarWeekListAdapter(WeekTheMainActivity.this, options);
        mListview.addHeaderView(headView);
        mListview.setAdapter(mAdapter);
        mListview.setPullRefreshEnable(this);
        mListview.setPullLoadEnable(this);
        // The first page is fetched directly, not through onRefresh, so pageNum stays 0.
        getNewsCarInfo(0);
    }

    /**
     * 关注产品
     */
    private void setTarLike(final String flag) {
        // When no userid is stored, isLogin opens the login screen and nothing is posted.
        if (isLogin()) {
            String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;
            Map<String, String> map = new HashMap<String, String>();
            map.put("t_id", tID);
            map.put("c_id", userid);
            map.put("flag", flag);
            MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("newsCarInfo", responseInfo.result);
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        int con = jo.getInt("status");
                        // Only statuses 1, 3, 4 and 5 update the count and icon; any other status
                        // leaves the UI and requeryOnResume as they were.
                        if (con == 1 || (con == 3) || (con == 4) || (con == 5)) {
                            requeryOnResume = false;
                            // like_num is read again on every accepted response.
                            clicks = Integer.parseInt(jo.getString("like_num"));
                            // From 99999 up, the count shows as ten-thousands with one truncated
                            // decimal. For 123456: 123456/10000 = 12 and (3456)/1000 = 3, giving
                            // "12.3万". 99999 gives "9.9万"; below that, the plain number is shown.
                            if (clicks >= 99999 && clicks < 1000000) {
                                int myriad = clicks / 10000;
                                reads = myriad + "." + (clicks % 10000) / 1000 + "万";
                            } else if (clicks >= 1000000) {
                                int myriad = clicks / 10000;
                                reads = myriad + "." + (clicks % 10000) / 1000 + "万";
                            } else {
                                clicks = Integer.parseInt(jo.getString("like_num"));
                                reads = clicks + "";
                            }
                            car_num_gzhu.setText(reads);
                            // followState mirrors the server's sta so the next tap sends the opposite
                            // flag.
                            if (jo.getString("sta").equals("0")) {
                                car_gzhu_btn.setImageResource(R.drawable.img_shop_addnzan);
                                followState = "0";
                            } else {
                                car_gzhu_btn.setImageResource(R.drawable.img_shop_addzan);
                                followState = "1";
                            }
                        }

                    } catch (Exception e) {
                        Log.i("解析异常", e.toString());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure is only logged; followState is not changed, so the next
                    // tap sends the same flag.
                    Log.i("newsCarInfoException", e.toString());
                }

            });
        }
    }

    /**
     * 判断用户是否登录
     */
    @Override
    public boolean isLogin() {
        // Besides reporting login, this refreshes userid, which setTarLike reads for c_id right
        // after calling it.
        boolean loggedIn = true;
        userid = msharedPreferences.getString("userid", "");
        if (userid.equals("")) {
            Intent intent = new Intent();
            intent.setClass(WeekTheMainActivity.this, newLogin.class);
            startActivity(intent);
            loggedIn = false;
            return loggedIn;
        }
        return loggedIn;
    }

    /**
     * 上商城列表。
     */
    private void getNewsCarInfo(final int num) {
        String url = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_AUTOMALL_TRADER_HOTCAR;
        Map map = new HashMap<String, String>();
        map.put("t_id", tID);
        // The page index is sent as a decimal string.
        map.put("pagenum", num + "");
        MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("newsCarInfo", responseInfo.result);
                try {
                    WeekTraderHotCarBean mWeekTraderHotCarBean = new Gson().fromJson(responseInfo.result,
                            WeekTraderHotCarBean.class);
                    // On success, page 0 loads the top image and replaces the adapter data; any
                    // later page is appended. The header's logo and name are refreshed on every
                    // successful page.
                    if (mWeekTraderHotCarBean.getStatus() == ConstantResultState.FINISH) {
                        if (num == 0) {
                            String imgUrl = mWeekTraderHotCarBean.getImg_url();
                            mImageLoader.displayImage(imgUrl, topImg, options);
                            mAdapter.setAdapterData(mWeekTraderHotCarBean);
                        } else {
                            mAdapter.allAdapterData(mWeekTraderHotCarBean);
                        }
                        bottom_layout.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(mWeekTraderHotCarBean.getLogo_img(), guanzhu_left_image, shangoptions);
                        car_info_item.setText(mWeekTraderHotCarBean.getT_name());
                        reload.setVisibility(View.GONE);
                    } else if (mWeekTraderHotCarBean.getStatus() == 3) {
                        mListview.allLoadMore();
                    } else if (mWeekTraderHotCarBean.getStatus() == 2) {
                        reload.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        diandianImage.setVisibility(View.GONE);
                        dianDianLoad.setVisibility(View.VISIBLE);
                        dianDianLoad.setText(mWeekTraderHotCarBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.i("解析异常", e.toString());
                    reload.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);
                    diandianImage.setVisibility(View.GONE);
                    dianDianLoad.setVisibility(View.VISIBLE);
                }
                // Both indicators are stopped whatever the status, since either a refresh or a
                // load-more may have started this request.
                mListview.stopRefresh();
                mListview.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("newsCarInfoException", e.toString());
                // Rolls back only when the failed request is still the latest load-more page. For
                // example, with pageNum at 3, a refresh sets it to 0; if page 3 then fails, num 3
                // differs from 0 and nothing is decremented.
                if (num > 0 && num == pageNum) {
                    pageNum--;
                }
                reload.setVisibility(View.VISIBLE);
                loading.setVisibility(View.INVISIBLE);
                diandianImage.setVisibility(View.GONE);
                dianDianLoad.setVisibility(View.VISIBLE);
                mListview.stopRefresh();
                mListview.stopLoadMore();
            }

        });
    }

    @Override
    public void onLoadMore() {
        // Stops any running refresh so only one indicator is active while the next page loads.
        mListview.stopRefresh();
        // pageNum is advanced before the request and restored on failure, so the next
        // load-more asks for the failed page again.
        pageNum++;
        getNewsCarInfo(pageNum);
    }

    @Override
    public void onRefresh() {
        mListview.stopLoadMore();
        // Resetting pageNum means the next load-more asks for page 1 again after the list is
        // replaced.
        pageNum = 0;
        getNewsCarInfo(0);
    }
}
