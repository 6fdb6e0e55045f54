/*
 * Shows one car listing together with its dealer. The details are fetched by car ID, or rebuilt
 * from a cached JSON copy keyed by car ID plus timestamp, and then fill price rows, discount rows,
 * scaled style images, a top image pager and dealer actions. onCreate must run initView before
 * either load path, because initData and the network callbacks write to the views that initView
 * looks up. Once data is in, and again on resume when requeryOnResume is set, a signed-in user's
 * screen sends a dealer follow query and a car like query. Follow responses update followState and
 * post message 10034 to a main-thread Handler, which raises the static gotoWek flag when the
 * follow state differs from the one captured by the last query.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ImgAdapter;
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
import com.evvarix.jldd.beans.NewsCarinfomationBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.AddConfirmDialog;
import com.evvarix.jldd.view.PopupWindowGoodsShare;
import com.evvarix.jldd.view.autoviewpager.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most fields are view handles found once in initView or replaced for each discount row in
 * initData. The string fields hold server data that click listeners read when they fire, so a
 * click before data arrives sees the initial or intent values.
 */
public class NewsCarInformationActivity extends BaseActivity {

    private TextView mCarTitle, mPresentPrice, mOriginalPrice, car_zan_nums, car_num_gzhu, car_info_item, models_show,
            parameter_configuration, parameter_configuration_info, mcar_present_price;
    private ProgressBar loading;
    private RelativeLayout newcarinfo_btn;
    private RelativeLayout layout_pay;
    private LinearLayout discountMsgView, showStyleView, siitem_layout1;
    private AutoScrollViewPager autoViewPager;
    private RelativeLayout rootView, reload, topViewpager;
    private String carID, timeStamp, carName, originalPrice, storePrice;
    private ScrollView myScrollView;
    /**
     * Static, so one value is shared by every instance of this screen. In this class it is only
     * ever set to true, by the 10034 handler, and nothing here clears it.
     */
    public static boolean gotoWek = false;

    private ImageView canshuline1, canshuline2, car_gzhu_btn, guanzhu_left_image, car_num_zan, guanzhu_left_image1;
    private ImageView huodongline1, huodongline2,shangline,shangline1,shangline2,shangline3,topline;
    private LinearLayout canshulayout, huodonglayout;
    private ImageView diandianImage,info_arrow;
    private RelativeLayout shopdian_btn, shopfen_btn, shoptel_btn,bottom_layout,titlelayout,shanglayout,add_dian;
    private SharedPreferences msharedPreferences;
    private Animation animationImage;
    private String buyPhoto;
    private View bottom_divide_line,disView;
    private RelativeLayout bgView,back,image21;
    private TextView addplaceHolder, liplaceHolder, add_text;
    private ImgAdapter mImgAdapter;
    private WebView parameter_configuration_info_web = null;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Display options built by initOptions from the given drawable: options for the style images,
     * options1 for the dealer logo. options2 is chosen in initView according to night mode and is
     * used for the navigation image.
     */
    private DisplayImageOptions options = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
    private DisplayImageOptions options1 = initOptions(R.drawable.car_shang);
    private DisplayImageOptions options2;
    /**
     * mtitle and carthimg feed the share popup. tID is sent as t_id in follow requests and stays
     * empty until initData sets it.
     */
    private String mtitle = "", carthimg = "", cartra = "", tID = "";
    /**
     * Follow state from the latest response to a flag "2" request. The 10034 handler compares the
     * current follow state against it to detect a change made on this screen.
     */
    private String isUpdateG = "";
    private String strs = "";
    /**
     * Flag of the most recent setTarLike call. The callback reads it when the response arrives, so
     * with overlapping requests it sees the latest flag sent, not necessarily the one that
     * response answers.
     */
    private String falg1 = "";
    private String huodongStr = "", huodongStr1 = "";
    private String reads = "";
    private String userid = "";
    /**
     * Holds "0" or "1" after a follow response. Because it starts at "0", a follow tap before any
     * response sends "1".
     */
    private String followState = "0";
    /**
     * Cached follow count. It is loaded from like_num only while it is 0, and its size picks the
     * display format in setTarLike.
     */
    private int clicks = 0;
    private Handler myHandler;
    private float imageviewScale = 1;
    private TextView dianDianLoad;
    /**
     * Comma-split dealer position. Index 0 goes into the longitude slot and index 1 into the
     * latitude slot of each map URI. It is set only when nav_status is "1".
     */
    private String[] strarray;
    /**
     * Replaced by the style_show list in initData and handed whole to the image viewer, so the
     * viewer can page through every style image.
     */
    private List<CarImgStyleShowBeans> images = new ArrayList<CarImgStyleShowBeans>();
    /**
     * Entry code from the intent; the value 11 makes back navigation open MainActivity.
     */
    private int startId = 0;
    /**
     * Content of the last parameter-configuration row in the discount list. Every such row's
     * button reads this field on click, so all of them open the same page.
     */
    private String urlhttp = "";
    /**
     * Static flag that makes onResume repeat both like queries. Any like or follow response with
     * an accepted status clears it.
     */
    public static boolean requeryOnResume = false;

    private final int FUNC_TYPE = 1;
    /**
     * Screen width in pixels, read once in onCreate and used to scale each style image to the
     * screen.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so that the inflated layout resolves the night or
        // light attributes.
        super.onCreate(savedInstanceState);
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_news_car_information);
        // Intent extras seed these fields. initData overwrites carName, originalPrice, carthimg,
        // cartra and storePrice once data loads.
        carID = getIntent().getStringExtra("CarID");
        timeStamp = getIntent().getStringExtra("TimeStamp");
        carName = getIntent().getStringExtra("carName");
        originalPrice = getIntent().getStringExtra("originalPrice");
        carthimg = getIntent().getStringExtra("carthimg");
        cartra = getIntent().getStringExtra("cartra");
        startId = getIntent().getIntExtra("startId", 0);
        // Appends the unit to the raw extra. initData later replaces this with dd_price plus the
        // same unit.
        storePrice = getIntent().getStringExtra("storePrice") + "万";
        // Login state lives in the "loginuserid" preferences under "userid"; an empty string means
        // signed out.
        msharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
        // Message 10034 is posted from setTarLike before that callback updates followState. It is handled
        // after the callback returns, so followState already holds the new follow state here. gotoWek is
        // raised when that state differs from isUpdateG, the state captured by the last "2" query.
        // If followState is neither "0" nor "1", strs keeps its previous value.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10034:
                        if (followState.equals("0")) {
                            strs = "0";
                        } else if (followState.equals("1")) {
                            strs = "1";
                        }
                        if (!isUpdateG.equals(strs)) {
                            gotoWek = true;
                        }
                        break;

                }
                super.handleMessage(msg);
            }
        };
        // Measured before initView so the width is ready when initData lays out the style images.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        initView();
        // The cache key is carID followed by timeStamp. Example: car "12" with timestamp "345"
        // uses key "12345", and a new timestamp for the same car misses the cache and fetches
        // again. Only responses with status FINISH are written, which is why getSpCarInfo parses
        // without checking status.
        if (SharedPreTools.readString("newsCarInfoData", carID + timeStamp).equals("")) {
            getNewsCarInfo();
        } else {
            getSpCarInfo(SharedPreTools.readString("newsCarInfoData", carID + timeStamp));
        }
    }

    @Override
    public void onBackPressed() {// 默认返回处理事件
        // For entry code 11, MainActivity is started before this screen finishes. Every other
        // value simply finishes.
        if (startId == 11) {
            Intent intent = new Intent(NewsCarInformationActivity.this,
                    MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        // The requery runs only for a signed-in user and only while requeryOnResume is set.
        // Checking preferences directly avoids isLogin, which would open the login screen.
        if (!msharedPreferences.getString("userid", "").equals("")) {
            if (requeryOnResume){
                setTarLike("2");
                setCarLike("0");
            }
        }
    }

    private void initView() {
        titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
        shanglayout = (RelativeLayout) findViewById(R.id.shanglayout);
        topline = (ImageView) findViewById(R.id.topline);
        shangline = (ImageView) findViewById(R.id.shangline);
        shangline1 = (ImageView) findViewById(R.id.shangline1);
        bottom_divide_line = findViewById(R.id.bottom_divide_line);
        shangline2 = (ImageView) findViewById(R.id.shangline2);
        shangline3 = (ImageView) findViewById(R.id.shangline3);
        add_dian = (RelativeLayout) findViewById(R.id.add_dian);
        guanzhu_left_image1 = (ImageView) findViewById(R.id.guanzhu_left_image1);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Animation played on the like button each time it is tapped.
        animationImage = AnimationUtils.loadAnimation(this, R.anim.attitude_cartoon);
        autoViewPager = (AutoScrollViewPager) findViewById(R.id.auto_viewpager);
        topViewpager = (RelativeLayout) findViewById(R.id.top_viewpager);
        WindowManager wm = this.getWindowManager();
        // The pager height is 240dp scaled by ConstantsSys.screenHeight over this display's
        // height, and the float cast keeps that ratio from truncating to 0. Example: dip2px(240) =
        // 720 on a 1920-pixel display gives 0.375. A screenHeight of 1920 then yields 720 pixels,
        // so the pager is exactly 240dp only when the two heights match.
        int height1 = wm.getDefaultDisplay().getHeight();
        float imageheight = (float) DensityUtil.dip2px(240) / height1;
        int imgHeight;
        imgHeight = (int) (ConstantsSys.screenHeight * imageheight);
        topViewpager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight));
        models_show = findViewById(R.id.models_show);
        loading = findViewById(R.id.loading);
        reload = findViewById(R.id.reload);
        diandianImage = (ImageView) findViewById(R.id.diandian_image);
        dianDianLoad = (TextView) findViewById(R.id.diandian_load);
        // Reload starts visible. A successful load hides it, and a failed network load leaves it
        // shown. Tapping it always sends a new network request.
        reload.setVisibility(View.VISIBLE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewsCarInfo();
            }
        });
        layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        // Night mode is read from the "nightAndDay" preferences under key "nightDay". The same
        // check recurs wherever colors or drawables differ.
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            diandianImage.setBackgroundResource(R.drawable.wenzhang_night);
            layout_pay.setBackgroundColor(getResources().getColor(R.color.mainblack));
        } else {
            diandianImage.setBackgroundResource(R.drawable.wenzhang_day);
            layout_pay.setBackgroundColor(getResources().getColor(R.color.white));
        }
        rootView = findViewById(R.id.root_view);
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        bgView = findViewById(R.id.bg_view);
        discountMsgView = findViewById(R.id.discount_msg_view);
        showStyleView = findViewById(R.id.show_style_view);
        siitem_layout1 = (LinearLayout) findViewById(R.id.siitem_layout1);
        mCarTitle = findViewById(R.id.car_title);
        mcar_present_price = (TextView) findViewById(R.id.car_present_price);
        mPresentPrice = findViewById(R.id.present_price);
        mOriginalPrice = findViewById(R.id.original_price);
        guanzhu_left_image = findViewById(R.id.guanzhu_left_image);
        car_num_zan = findViewById(R.id.car_num_zan);
        car_zan_nums = findViewById(R.id.car_zan_nums);
        // The tap plays the animation and sends flag "1". When signed out, setCarLike sends
        // nothing and isLogin opens the login screen instead.
        car_num_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_num_zan.startAnimation(animationImage);
                setCarLike("1");
            }
        });

        // The logo view is forced to a 50dp square and stretched with FIT_XY, so a logo of any
        // aspect ratio fills it.
        ViewGroup.LayoutParams param = guanzhu_left_image.getLayoutParams();
        param.height = DensityUtil.dip2px(50);
        param.width = DensityUtil.dip2px(50);
        guanzhu_left_image.setScaleType(ImageView.ScaleType.FIT_XY);
        guanzhu_left_image.setLayoutParams(param);
        car_info_item = findViewById(R.id.car_info_item);
        car_num_gzhu = findViewById(R.id.car_num_gzhu);
        car_gzhu_btn = findViewById(R.id.car_gzhu_btn);
        // Sends the opposite of the current state: "0" to unfollow, "1" to follow. Any other followState
        // value sends nothing.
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
        shoptel_btn = findViewById(R.id.shoptel_btn);
        shopdian_btn = findViewById(R.id.shopdian_btn);
        shopfen_btn = findViewById(R.id.shopfen_btn);
        add_text = (TextView) findViewById(R.id.add_text);
        image21 = (RelativeLayout) findViewById(R.id.image21);
        if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
            options2 = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
            shangline2.setBackgroundColor(0xff34373b);
            shangline3.setBackgroundColor(0xff34373b);
            image21.setBackgroundColor(0xff181a1d);
            rootView.setBackgroundColor(0xff181a1d);
            myScrollView.setBackgroundColor(0xff181a1d);
            add_text.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
            car_info_item.setTextColor(0xffa5a7aa);
            car_num_gzhu.setTextColor(0xffa5a7aa);
            titlelayout.setBackgroundColor(0xff232528);
            add_dian.setBackgroundColor(0xff232528);
            shanglayout.setBackgroundColor(0xff232528);
            shoptel_btn.setBackgroundColor(0xff232528);
            shopdian_btn.setBackgroundColor(0xff232528);
            siitem_layout1.setBackgroundColor(0xff34373b);
            shopfen_btn.setBackgroundColor(0xff232528);
            bottom_divide_line.setBackgroundColor(0xff34373b);
            topline.setVisibility(View.GONE);
            shangline.setVisibility(View.GONE);
            shangline1.setVisibility(View.GONE);
        } else {
            options2 = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
            shangline2.setBackgroundColor(0xffdedede);
            shangline3.setBackgroundColor(0xffdedede);
            image21.setBackgroundColor(0xffeeeeee);
            add_text.setTextColor(getResources().getColor(R.color.text_color_333333));
            rootView.setBackgroundColor(0xffeeeeee);
            myScrollView.setBackgroundColor(0xffeeeeee);
            titlelayout.setBackgroundColor(0xffffffff);
            shanglayout.setBackgroundColor(0xffffffff);
            car_info_item.setTextColor(0xff000000);
            car_num_gzhu.setTextColor(0xff000000);
            siitem_layout1.setBackgroundColor(0xffe8e8e7);
            shoptel_btn.setBackgroundColor(0xffffffff);
            add_dian.setBackgroundColor(0xffffffff);
            shopdian_btn.setBackgroundColor(0xffffffff);
            shopfen_btn.setBackgroundColor(0xffffffff);
            bottom_divide_line.setBackgroundColor(0xffdedede);
            topline.setVisibility(View.VISIBLE);
            topline.setBackgroundColor(0xffdedede);
            shangline.setVisibility(View.VISIBLE);
            shangline.setBackgroundColor(0xffdedede);
            shangline1.setVisibility(View.VISIBLE);
            shangline1.setBackgroundColor(0xffdedede);
        }


        addplaceHolder = findViewById(R.id.addplaceHolder);
        // Dial button, shown instead of the order button when totalquota is "0". The number comes
        // from buyPhoto, which initData sets from t_tel.
        addplaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //make a call from here
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + buyPhoto));//点位的电话
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // from here.
                startActivity(intent);
            }
        });
        liplaceHolder = (TextView) findViewById(R.id.liplaceHolder);
        liplaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extras are read at tap time. The button becomes visible only in initData,
                // after carName, huodongStr and huodongStr1 hold server values.
                Intent intent = new Intent();
                intent.putExtra("CarID", carID);
                intent.putExtra("CarName", carName);
                intent.putExtra("huodongStr", huodongStr);
                intent.putExtra("huodongStr1", huodongStr1);
                intent.setClass(NewsCarInformationActivity.this,
                        OrderPayActivity.class);
                startActivity(intent);

            }
        });

        // Same dial action as the placeholder button above, also using buyPhoto.
        shoptel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //make a call from here
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + buyPhoto));// 电话
                startActivity(intent);
            }
        });

    }

    /**
     * Refreshes the userid field from preferences on every call. setCarLike and setTarLike send
     * that field as c_id, so they rely on this refresh. When signed out it returns false and opens
     * newLogin.
     */
    @Override
    public boolean isLogin() {
        userid = msharedPreferences.getString("userid", "");
        boolean flag = true;
        if (userid.equals("")) {
            flag = false;
            Intent intent = new Intent();
            intent.setClass(NewsCarInformationActivity.this, newLogin.class);
            startActivity(intent);
        }
        return flag;
    }

    /**
     * Posts car_id, c_id and flag. initData and onResume send "0", and the like button sends "1".
     * Statuses 1, 3, 4 and 5 are accepted: the count shows enjoy_num and the icon follows sta. Any
     * other status, a parse error or a network failure is only logged.
     */
    private void setCarLike(String flag) {
        if (isLogin()) { // 是否有登陆
            String url = URLConstant.BASE_URL_NEWS
                    + URLConstant.INTERFACE_AUTOMALL_CARLIKE;
            Map<String, String> map = new HashMap<>();
            map.put("car_id", carID);
            map.put("c_id", userid);
            map.put("flag", flag);
            MyHttpUtils.sendPostPHPJson(url, map,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("newsCarInfo", responseInfo.result);
                            try {
                                JSONObject jo = new JSONObject(
                                        responseInfo.result);
                                int con = jo.getInt("status");
                                if (con == 1 || con == 3 || con == 4 || con == 5) {
                                    requeryOnResume = false;
                                    car_zan_nums.setText(jo.getString("enjoy_num"));
                                    if (jo.getString("sta").equals("1")) {
                                        car_num_zan.setImageResource(R.drawable.zan_like);
                                        // Once sta reports "1", the button stops taking taps, and
                                        // nothing in this class makes it clickable again.
                                        car_num_zan.setClickable(false);
                                    } else {
                                        car_num_zan.setImageResource(R.drawable.zan_nolike);
                                    }
                                }
                            } catch (Exception e) {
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

    /**
     * Posts t_id, c_id and flag. initData and onResume send "2", and the follow button sends "0"
     * or "1". tID is empty until initData runs, and initData sets it before sending its own query.
     */
    private void setTarLike(String flag) {
        if (isLogin()) { // 是否有登陆
            String url = URLConstant.BASE_URL_NEWS
                    + URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;
            falg1 = flag;
            Map<String, String> map = new HashMap<>();
            map.put("t_id", tID);
            map.put("c_id", userid);
            map.put("flag", flag);
            MyHttpUtils.sendPostPHPJson(url, map,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("newsCarInfo", responseInfo.result);
                            try {
                                JSONObject jo = new JSONObject(
                                        responseInfo.result);
                                int con = jo.getInt("status");
                                if (con == 1 || con == 3 || con == 4 || con == 5) {
                                    requeryOnResume = false;
                                    // like_num is adopted only while clicks is 0. At 99999 or
                                    // more, the cached count is shown in tens of thousands with
                                    // one truncated decimal and the unit: 123456 gives "12.3" and
                                    // 99999 gives "9.9". Below that, the count is re-read from
                                    // each response and shown as is. A non-numeric like_num
                                    // throws, and the catch below logs it with the UI unchanged.
                                    if (clicks == 0) {
                                        clicks = Integer.parseInt(jo.getString("like_num"));
                                    }
                                    if (clicks >= 99999 && clicks < 1000000) {
                                        reads = clicks / 10000 + "."
                                                + clicks % 10000 / 1000 + "万";
                                    } else if (clicks >= 1000000) {
                                        reads = clicks / 10000 + "."
                                                + clicks % 10000 / 1000 + "万";
                                    } else {
                                        clicks = Integer.parseInt(jo
                                                .getString("like_num"));
                                        reads = clicks + "";
                                    }
                                    car_num_gzhu.setText(reads);
                                    // isUpdateG is refreshed only by a query, so later follow taps
                                    // are compared against the state at the last query.
                                    if (falg1.equals("2")) {
                                        isUpdateG = jo.getString("sta");
                                    }
                                    Message message = new Message();
                                    message.what = 10034;
                                    myHandler.sendMessage(message);
                                    // Any sta other than "0" counts as following, so followState
                                    // is always "0" or "1" after an accepted response.
                                    if (jo.getString("sta").equals("0")) {
                                        car_gzhu_btn
                                                .setImageResource(R.drawable.img_shop_addnzan);
                                        followState = "0";
                                    } else {
                                        car_gzhu_btn
                                                .setImageResource(R.drawable.img_shop_addzan);
                                        followState = "1";
                                    }
                                }
                            } catch (Exception e) {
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

    /**
     * Fills the whole screen from one bean and is called by both load paths after initView. Rows
     * and images are appended with addView and never cleared, so a second call adds a second set.
     * Exceptions thrown here reach the caller: getNewsCarInfo catches them, getSpCarInfo does not.
     */
    private void initData(final NewsCarinfomationBeans newsCarinfomationBeans) {
        // nav_status "1" shows the navigation row and splits the position. Any other value hides
        // the row and leaves strarray as it was.
        if (newsCarinfomationBeans.getData().getNav_status().equals("1")) {
            add_dian.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(newsCarinfomationBeans.getData().getNav_img(), guanzhu_left_image1, options2);
            add_text.setText(newsCarinfomationBeans.getData().getT_addr());
            strarray = newsCarinfomationBeans.getData().getPosition().split(",");
        } else {
            add_dian.setVisibility(View.GONE);
        }
        // The dialog offers three map apps plus cancel. Each button builds an app-specific URI
        // from strarray and the dealer name, checks by package name that the app is installed, and
        // shows a toast otherwise. A URI that fails to parse is printed and ignored.
        add_dian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddConfirmDialog exitCommontDialog = new AddConfirmDialog(NewsCarInformationActivity.this,
                        "选择您喜欢的地图");
                exitCommontDialog.setPositiveBtn("百度地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitCommontDialog.dismiss();
                        try {
                            // Coordinates go in as latitude then longitude: strarray[1] first,
                            // then strarray[0].
                            String addstr = "intent://map/marker?location=" + strarray[1] + "," + strarray[0] + "&title=" + newsCarinfomationBeans.getData().getT_name() + "&content=" + newsCarinfomationBeans.getData().getT_name() + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                            Intent intent = Intent.getIntent(addstr);
                            if (isInstallByread("com.baidu.BaiduMap")) {
                                startActivity(intent);
                            } else {
                                JlddUtil.toast(NewsCarInformationActivity.this, "没有安装百度地图客户端");
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
                exitCommontDialog.setNegativeBtn("高德地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitCommontDialog.dismiss();
                        try {
                            // Same coordinate order as the other map buttons: lat takes
                            // strarray[1] and lon takes strarray[0].
                            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=点点吉林&poiname=" + newsCarinfomationBeans.getData().getT_name() + "&lat=" + strarray[1] + "&lon=" + strarray[0] + "&dev=0");
                            if (isInstallByread("com.autonavi.minimap")) {
                                startActivity(intent);
                            } else {
                                JlddUtil.toast(NewsCarInformationActivity.this, "没有安装高德地图客户端");
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
                exitCommontDialog.setTenxunBtn("腾讯地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitCommontDialog.dismiss();
                        try {
                            // The marker coordinate is again strarray[1] followed by strarray[0],
                            // and the dealer address is taken from t_addr.
                            Intent intent = Intent.getIntent("qqmap://map/marker?marker=coord:" + strarray[1] + "," + strarray[0] + ";title:" + newsCarinfomationBeans.getData().getT_name() + ";addr:" + newsCarinfomationBeans.getData().getT_addr());
                            if (isInstallByread("com.tencent.map")) {
                                startActivity(intent);
                            } else {
                                JlddUtil.toast(NewsCarInformationActivity.this, "没有安装腾讯地图客户端");
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
                exitCommontDialog.setCancelBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitCommontDialog.dismiss();
                    }
                });
                exitCommontDialog.show();
            }
        });
        // Sharing works only when share_url is non-empty. The popup receives carthimg and mtitle
        // as they stand at tap time, which initData sets further below. Any exception is printed,
        // and nothing is shown.
        shopfen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!newsCarinfomationBeans.getData().getShare_url().equals("")) {
                        String url_share = newsCarinfomationBeans.getData().getShare_url();
                        PopupWindowGoodsShare popupWindowCopyGoodsShare = new PopupWindowGoodsShare(NewsCarInformationActivity.this,
                                carthimg, mtitle, "", bgView, url_share, rootView);
                        popupWindowCopyGoodsShare.creatPopupWindow();
                    } else {
                        JlddUtil.toast(NewsCarInformationActivity.this, "该商品暂不支持分享");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Phone, style images and dealer ID are stored before the like queries below, because
        // setTarLike sends tID.
        buyPhoto = newsCarinfomationBeans.getData().getT_tel();
        images = newsCarinfomationBeans.getData().getStyle_show();
        tID = newsCarinfomationBeans.getData().getT_id();
        // Queries run only when signed in. Preferences are checked directly so that loading the
        // page never opens the login screen.
        if (!msharedPreferences.getString("userid", "").equals("")) {
            setTarLike("2");
            setCarLike("0");
        }

        // A total quota of "0" swaps the order button for the dial button.
        if (newsCarinfomationBeans.getData().getTotalquota().equals("0")) {
            liplaceHolder.setVisibility(View.GONE);
            addplaceHolder.setVisibility(View.VISIBLE);
        } else {
            liplaceHolder.setVisibility(View.VISIBLE);
            addplaceHolder.setVisibility(View.GONE);
        }
        carName = newsCarinfomationBeans.getData().getCar_name();
        cartra = "2";
        mCarTitle.setText(carName);

        // Visibility of the store price rows follows the storePrice extra from the intent, not
        // dd_price from the server. A value of "0" hides both rows; entries that pass none show them.
        if ("0".equals(getIntent().getStringExtra("storePrice"))) {
            mcar_present_price.setVisibility(View.GONE);
            mPresentPrice.setVisibility(View.GONE);
        } else {
            mcar_present_price.setVisibility(View.VISIBLE);
            mPresentPrice.setVisibility(View.VISIBLE);
        }

        // The original price label wraps the server value with a fixed prefix and the unit.
        originalPrice = newsCarinfomationBeans.getData().getOriginal_price();
        mOriginalPrice.setText("市场指导价" + originalPrice + "万");
        carthimg = newsCarinfomationBeans.getData().getThumbnail_img();
        // The number gets the larger red style and the trailing unit the smaller one. Example:
        // "12.5万" has length 5, so characters 0 to 4 take the 14 style and character 4 to 5 takes
        // the 10 style.
        storePrice = newsCarinfomationBeans.getData().getDd_price() + "万";
        SpannableString presentPrice1 = new SpannableString(storePrice);
        presentPrice1.setSpan(new TextAppearanceSpan(NewsCarInformationActivity.this, R.style.styletext14colorRed), 0, storePrice.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        presentPrice1.setSpan(new TextAppearanceSpan(NewsCarInformationActivity.this, R.style.styletext10colorRed), storePrice.length() - 1, storePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPresentPrice.setText(presentPrice1, TextView.BufferType.SPANNABLE);

        // huodongStr takes the first entry's title on every pass, so after the loop it holds the
        // first title; an empty list leaves it unchanged. An entry whose title equals the fixed
        // configuration title becomes a button row that opens a web page. Every other entry
        // becomes a text row showing its title and content.
        for (int i = 0; i < newsCarinfomationBeans.getData().getDiscount_msg().size(); i++) {
            huodongStr = newsCarinfomationBeans.getData().getDiscount_msg().get(0).getTitle();
            if (newsCarinfomationBeans.getData().getDiscount_msg().get(i).getTitle().equals("参数配置")) {
                // With a null parent, the inflated root's own layout attributes are not applied.
                // The row takes whatever parameters addView assigns.
                disView = LayoutInflater.from(this).inflate(R.layout.item_car_discount_webviewbtn,null);
                canshulayout = disView.findViewById(R.id.canshulayout);
                canshuline1 = disView.findViewById(R.id.canshuline1);
                canshuline2 = disView.findViewById(R.id.canshuline2);
                newcarinfo_btn = disView.findViewById(R.id.newcarinfo_btn);
                // Overwritten for each matching row, and the listener reads the field on click, so
                // only the last value survives.
                urlhttp = newsCarinfomationBeans.getData().getDiscount_msg().get(i).getContent();
                newcarinfo_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mintent = new Intent();
                        mintent.putExtra("url", urlhttp);
                        mintent.setClass(NewsCarInformationActivity.this,
                                CarNewWebView.class);
                        startActivity(mintent);
                    }
                });
                parameter_configuration = (TextView) disView.findViewById(R.id.parameter_configuration);
                parameter_configuration.setText(newsCarinfomationBeans.getData().getDiscount_msg().get(i).getTitle());
                if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
                    parameter_configuration.setTextColor(0xff9e9e9f);
                    models_show.setTextColor(0xff9e9e9f);
                    canshulayout.setBackgroundColor(0xff232528);
                    canshuline1.setVisibility(View.GONE);
                    canshuline2.setVisibility(View.GONE);

                }else {
                    models_show.setTextColor(0xff333333);
                    canshulayout.setBackgroundColor(0xffffffff);
                    canshuline1.setVisibility(View.VISIBLE);
                    canshuline2.setVisibility(View.VISIBLE);
                    canshuline1.setBackgroundColor(0xffdedede);
                    canshuline2.setBackgroundColor(0xffdedede);
                }
            } else {
                disView = LayoutInflater.from(this).inflate(R.layout.item_car_discount_msg_newview,null);
                huodonglayout = disView.findViewById(R.id.huodonglayout);
                huodongline1 = disView.findViewById(R.id.huodongline1);
                huodongline2 = disView.findViewById(R.id.huodongline2);
                newcarinfo_btn = disView.findViewById(R.id.newcarinfo_btn);
                info_arrow = disView.findViewById(R.id.info_arrow);
                parameter_configuration = (TextView) disView.findViewById(R.id.parameter_configuration);
                parameter_configuration_info = disView.findViewById(R.id.parameter_configuration_info);
                parameter_configuration.setText(newsCarinfomationBeans.getData().getDiscount_msg().get(i).getTitle());
                parameter_configuration_info.setText(newsCarinfomationBeans.getData().getDiscount_msg().get(i).getContent());
                info_arrow.setImageResource(R.drawable.jiantoudown);
                parameter_configuration_info.setVisibility(View.VISIBLE);
                if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
                    parameter_configuration_info.setTextColor(0xff878787);
                    models_show.setTextColor(0xff9e9e9f);
                    huodonglayout.setBackgroundColor(0xff232528);
                    huodongline1.setVisibility(View.GONE);
                    huodongline2.setVisibility(View.GONE);

                }else {
                    parameter_configuration_info.setTextColor(0xff3e3a39);
                    models_show.setTextColor(0xff333333);
                    parameter_configuration.setTextColor(0xffdf3031);
                    huodonglayout.setBackgroundColor(0xffffffff);
                    huodongline1.setVisibility(View.VISIBLE);
                    huodongline2.setVisibility(View.VISIBLE);
                    huodongline1.setBackgroundColor(0xffdedede);
                    huodongline2.setBackgroundColor(0xffdedede);
                }
            }
            // Each row is appended below the earlier ones; rows from a previous call are not
            // removed.
            discountMsgView.addView(disView);
        }

        for (int i = 0; i < newsCarinfomationBeans.getData().getStyle_show().size(); i++) {
            final String imgUrl = newsCarinfomationBeans.getData().getStyle_show().get(i).getImg_url();
            ImageView image = new ImageView(this);
            // The tag holds the image's index, which the viewer receives as its starting position.
            image.setTag(i);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(NewsCarInformationActivity.this,
                            ImageShowActivity.class);
                    Bundle data = new Bundle();
                    data.putParcelableArrayList("images",
                            (ArrayList<? extends Parcelable>) images);
                    data.putString("ImageUrl", imgUrl);
                    data.putInt("tag", (Integer) view.getTag());
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });

            // The scale fits the image to the screen width minus 10dp, and height scales by the
            // same factor to keep the aspect ratio. Example: a width of 1080, dip2px(10) of 30 and
            // an image of 700 by 500 give a scale of 1.5, so 1050 by 750. A non-numeric width or
            // height throws out of initData.
            int imageWidth = Integer.parseInt(newsCarinfomationBeans
                    .getData().getStyle_show().get(i).getWidth());
            imageviewScale = (float) (screenWidth - DensityUtil.dip2px(10))
                    / imageWidth;
            int height = (int) (Integer.parseInt(newsCarinfomationBeans
                    .getData().getStyle_show().get(i).getHeight()) * imageviewScale);
            int width = (int) (Integer.parseInt(newsCarinfomationBeans
                    .getData().getStyle_show().get(i).getWidth()) * imageviewScale);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    width, height);
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageLoader.displayImage(imgUrl, image, options);
            showStyleView.addView(image);
        }
        // The dealer logo loads into the fixed 50dp square, and the dealer name fills the label
        // beside it.
        mImageLoader.displayImage(newsCarinfomationBeans.getData().getLogo_img(), guanzhu_left_image, options1);
        car_info_item.setText(newsCarinfomationBeans.getData().getT_name());
        mtitle = (newsCarinfomationBeans.getData().getCar_name());
        // The shop button and the whole bottom bar both open the dealer's page with its t_id and
        // name.
        shopdian_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewsCarInformationActivity.this,
                        WeekTheMainActivity.class);
                intent.putExtra("t_id", newsCarinfomationBeans.getData().getT_id());
                intent.putExtra("Ec_name", newsCarinfomationBeans.getData().getT_name());
                startActivity(intent);
            }
        });

        bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewsCarInformationActivity.this,
                        WeekTheMainActivity.class);
                intent.putExtra("t_id", newsCarinfomationBeans.getData().getT_id());
                intent.putExtra("Ec_name", newsCarinfomationBeans.getData().getT_name());
                startActivity(intent);
            }
        });

        //商家优惠
        String payMoney = newsCarinfomationBeans.getData().getPaid() + "元";
        // The raw paid value, without the unit, is what the order screen receives as huodongStr1.
        huodongStr1 = newsCarinfomationBeans.getData().getPaid() ;
        SpannableString subsidyPrice = new SpannableString(payMoney);
        subsidyPrice.setSpan(new TextAppearanceSpan(NewsCarInformationActivity.this, R.style.styletext14colorRed), 0, payMoney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subsidyPrice.setSpan(new TextAppearanceSpan(NewsCarInformationActivity.this, R.style.styletext14colorRed), payMoney.length() - 1, payMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * Treats an app as installed when the package manager knows its package. The map buttons
     * use this to choose between launching the app and showing a toast.
     */
    private boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each call builds a new ImgAdapter from the top image URLs and replaces the pager's adapter.
     */
    public void setData(String[] top_img) {
        mImgAdapter = new ImgAdapter(this, top_img);
        autoViewPager.setAdapter(mImgAdapter);
    }


    /**
     * Hides every loading widget first, then runs the same initData and setData path as a network
     * success. Nothing here catches errors, so an exception from Gson or initData propagates to
     * onCreate.
     */
    private void getSpCarInfo(String spData) {
        reload.setVisibility(View.GONE);
        diandianImage.setVisibility(View.GONE);
        dianDianLoad.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        NewsCarinfomationBeans newsCarinfomationBeans = new Gson().fromJson(spData, NewsCarinfomationBeans.class);
        initData(newsCarinfomationBeans);
        setData(newsCarinfomationBeans.getData().getTop_img());
    }

    /**
     * Shows the loading indicator and image, then posts car_id. Only a status of FINISH fills the
     * screen. Any other status leaves the views as they are, with loading still showing.
     */
    private void getNewsCarInfo() {
        String url = URLConstant.BASE_URL_NEWS
                + URLConstant.INTERFACE_AUTOMALL_CAR_DETAILS;
        loading.setVisibility(View.VISIBLE);
        diandianImage.setVisibility(View.VISIBLE);
        dianDianLoad.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("car_id", carID);
        MyHttpUtils.sendPostPHPJson(url, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            NewsCarinfomationBeans newsCarinfomationBeans = new Gson().fromJson(responseInfo.result, NewsCarinfomationBeans.class);
                            if (newsCarinfomationBeans.getStatus() == ConstantResultState.FINISH) {
                                // The raw response is cached before initData runs, so it stays
                                // cached even if initData then throws, and the next open of this
                                // car and timestamp takes the cache path.
                                SharedPreTools.writeString("newsCarInfoData", carID + timeStamp, responseInfo.result.toString());
                                initData(newsCarinfomationBeans);
                                setData(newsCarinfomationBeans.getData().getTop_img());
                                reload.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                                diandianImage.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A parse or layout error shows reload and the load-failure text and
                            // stops the loading indicator.
                            Log.i("解析异常", e.toString());
                            reload.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            dianDianLoad.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure shows reload and the failure text and hides both
                        // loading widgets. Tapping reload retries through this same method.
                        Log.i("newsCarInfoException", e.toString());
                        reload.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        diandianImage.setVisibility(View.GONE);
                        dianDianLoad.setVisibility(View.VISIBLE);
                    }
                });

    }

}
