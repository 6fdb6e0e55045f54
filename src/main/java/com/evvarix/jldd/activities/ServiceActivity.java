/*
 * Shows a grid of ten service tiles and opens a screen for the tile the user taps. Before any
 * layout is inflated, the theme is chosen from the "isNight" flag in the "usersetnight"
 * preferences. The status bar is then made translucent and tinted, and the layout is padded below
 * it. onResume repeats that setup, inflates the layout again, and then calls initview, which binds
 * the grid to ServiceAdapter; the adapter draws each tile from the parallel images and strings
 * arrays. gridOnClick routes a tap by its position: most tiles send a title and a page address in
 * a Bundle to ServiceWebActivity, and one tile first requires a stored user id.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.SystemBarTintManager;

public class ServiceActivity extends Activity
{
    private ServiceActivity activity = ServiceActivity.this;
    private TextView serviceTitle;

    private SharedPreferences sharedPreferenceslogin;
    /**
     * Holds the user id read in initview; it is an empty string when none is stored, which sends
     * tile 3 to LoginActivity.
     */
    private String accountid;

    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
    private GridView gridview;
    private ServiceAdapter mServiceAdapter;

    /**
     * Tile icons in display order. Index i pairs with strings[i] and with case i of gridOnClick,
     * so adding, removing or reordering a tile means changing all three together. getCount uses
     * this array's length, so strings must have at least as many entries.
     */
    int[] images = new int[]
        { R.drawable.shoujichongzhi, R.drawable.dianping, R.drawable.dididache,
                R.drawable.weizhangchaxun, R.drawable.jiayouka, R.drawable.youxichongzhi,
                R.drawable.kuaidichaxun, R.drawable.icon_liantong_service,
                R.drawable.icon_yidong_service, R.drawable.icon_dianxin_service };
    /**
     * Tile labels, kept parallel to images; for example, index 7 is both the label of the eighth
     * tile and the title that case 7 sends.
     */
    int[] strings = new int[]
        { R.string.service_mobile, R.string.service_dianping, R.string.service_didi_taxi,
                R.string.service_rules_check, R.string.service_youka, R.string.service_game,
                R.string.service_express_check, R.string.service_liantong, R.string.service_yidong,
                R.string.service_dianxin };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        nightSharedPreferences = activity.getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
        // Falls back to the light theme when the flag has never been saved.
        isNight = nightSharedPreferences.getBoolean("isNight", false);

        // The theme has to be applied before setContentView so that the inflated views pick up its
        // attributes.
        if (isNight)
        {
            activity.setTheme(R.style.NightMode);
        }
        else
        {
            activity.setTheme(R.style.LightMode);
        }

        setContentView(R.layout.acti_service);

        // FLAG_TRANSLUCENT_STATUS only exists from KitKat on, so older versions skip this step and
        // keep an opaque bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg); // 设置上方状态栏的颜色
        // The config reports the status bar height; padding the root layout by that inset keeps
        // the content from being drawn under the translucent bar.
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        LinearLayout mLingLay = (LinearLayout) findViewById(R.id.service_layout);
        mLingLay.setPadding(0, config.getPixelInsetTop(false), 0, 0);
    }

    /**
     * Binds the views of whichever layout was set last, so it must run after the latest
     * setContentView; onResume calls it for this reason. It also reloads the user id, so a login
     * finished in LoginActivity is seen as soon as this screen resumes.
     */
    private void initview()
    {
        serviceTitle = (TextView) findViewById(R.id.diandian_head_title);
        serviceTitle.setText(R.string.service_title);
        gridview = (GridView) findViewById(R.id.service_gridview);
        mServiceAdapter = new ServiceAdapter(ServiceActivity.this);
        gridview.setAdapter(mServiceAdapter);
        gridview.setOnItemClickListener(gridOnClick);
        sharedPreferenceslogin = getSharedPreferences("loginuserid", activity.MODE_PRIVATE);
        accountid = sharedPreferenceslogin.getString("userid", "");
    }

    /**
     * The position indexes the tile arrays, and each case builds a fresh Intent and Bundle. The
     * target activity reads the Bundle from the "data" extra, using "titleName" for every tile and
     * "url" for the web tiles.
     */
    private AdapterView.OnItemClickListener gridOnClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            switch (position)
            {
            // 手机充值
                case 0:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "手机充值");
                    data.putString("url",
                            "http://mp.web.ofpay.com/mobilecommon?menu=phone&user=QTExNDg0NjY=#/phonerecharge");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 大众点评
                case 1:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "吃喝玩乐");
                    data.putString("url", "http://lite.m.dianping.com/ql19SwEZP7");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 滴滴打车
                case 2:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "滴滴打车");
                    data.putString("url", "http://pay.xiaojukeji.com/api/v2/webapp?channel=1313");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 违章查询
                case 3:
                    // An empty id counts as not logged in, so the user is sent to LoginActivity
                    // instead of the query screen. Because onResume re-reads the id, tapping again
                    // after logging in opens the query.
                    if (accountid.equals(""))
                    {
                        JlddUtil.startActivity(activity, LoginActivity.class, false);
                    }
                    else
                    {

                        // This tile passes no url; IllegalQueryActivity receives only the title.
                        intent.setClass(ServiceActivity.this, IllegalQueryActivity.class);
                        data.putString("titleName", "违章查询");
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
                    break;
                // 加油卡充值
                case 4:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "加油卡充值");
                    data.putString("url",
                            "http://mp.web.ofpay.com/mobilecommon?menu=gasRecharge&user=QTExNDg0NjY=#/gasRecharge");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 游戏充值
                case 5:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "游戏充值");
                    data.putString("url",
                            "http://mp.web.ofpay.com/mobilecommon?menu=game&user=QTExNDg0NjY=#/gamecard");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 快递查询
                case 6:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", "快递查询");
                    data.putString("url", "http://m.kuaidi100.com/");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 联通
                case 7:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    // Tiles 7 to 9 take their titles from the same string resources as their grid
                    // labels, so the screen title always matches the tile.
                    data.putString("titleName", getResources()
                            .getString(R.string.service_liantong));
                    data.putString("url", "http://wap.10010.com/t/home.htm");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 移动
                case 8:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", getResources().getString(R.string.service_yidong));
                    data.putString("url", "http://wap.10086.cn/index.html");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
                // 电信
                case 9:
                    intent.setClass(ServiceActivity.this, ServiceWebActivity.class);
                    data.putString("titleName", getResources().getString(R.string.service_dianxin));
                    data.putString("url",
                            "http://wapzt.189.cn/pages/rechargeable/rechargeable_choose.html");
                    intent.putExtra("data", data);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Repeats the full onCreate setup on every resume, so a night-mode choice saved on another
     * screen takes effect when the user returns here. The layout is inflated again each time,
     * which is why initview comes last.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        nightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight)
        {
            activity.setTheme(R.style.NightMode);
        }
        else
        {
            activity.setTheme(R.style.LightMode);
        }

        setContentView(R.layout.acti_service);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg); // 设置上方状态栏的颜色
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        LinearLayout mLingLay = (LinearLayout) findViewById(R.id.service_layout);
        mLingLay.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        initview();
    }

    /**
     * Sets the single translucent-status bit with OR, or clears it with an AND against its
     * complement, leaving every other window flag as it was. It then passes the attributes back
     * through setAttributes so the window applies the change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Supplies one tile per entry in images, each showing an icon and its label from the outer
     * arrays.
     */
    class ServiceAdapter extends BaseAdapter
    {
        private Context context;

        public ServiceAdapter(ServiceActivity serviceActivity)
        {
            context = serviceActivity;
        }

        @Override
        public int getCount()
        {
            return images.length;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the drawable resource id, boxed as an Integer, rather than a view.
            return images[position];
        }

        @Override
        public long getItemId(int position)
        {
            // Uses the position as the row id, so the id handed to onItemClick equals the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a new tile view on each call; passing parent with attachToRoot false
            // applies the grid's layout params without attaching the view here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_service_gridview, parent,
                    false);
            ImageView serviceImage = (ImageView) view.findViewById(R.id.service_image);
            TextView serviceTv = (TextView) view.findViewById(R.id.service_tv);
            serviceImage.setImageResource(images[position]);
            serviceTv.setText(strings[position]);
            return view;
        }
    }

}
