/*
 * Shows one vehicle's violation records: a header row with the plate number, total fine and total
 * points above a list of the individual records. Everything it shows comes from a Bundle stored
 * under the intent extra "data", so the opening screen must supply the item, the summary and the
 * list. onCreate reads the stored night-mode flag to pick the theme, builds the views in initview,
 * and then fills them in initData; that order matters because initData uses the views that
 * initview finds. The screen registers itself with MyApplication's page list, and its back button
 * asks MyApplication to exit rather than calling finish().
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ViolationRecordAdapter;
import com.evvarix.jldd.beans.SubscribeRecordData;
import com.evvarix.jldd.beans.SubscribeRecordItem;
import com.evvarix.jldd.beans.SubscribeRecordListdata;
import com.evvarix.jldd.beans.SubscribeRecordTj;
import com.evvarix.jldd.view.SystemBarTintManager;

import java.util.List;

public class ViolationRecordActivity extends BaseActivity {

    /**
     * Set when the field is initialised, so it points to this instance before onCreate runs.
     */
    private ViolationRecordActivity activity = this;

    private Button addButton;
    private TextView tv_car_illegalplace;// 车牌号
    private TextView tv_car_llegalbehavior1;// 罚款金额
    private TextView tv_car_llegalbehavior3;// 扣分

    private View addHeadView;

    private ListView listView;
    private RelativeLayout viol_display;


    private SubscribeRecordItem mSubscribeRecordItem;
    private SubscribeRecordTj mSubscribeRecordTj;
    private List<SubscribeRecordListdata> mcarList;

    private ViolationRecordAdapter madapter;

    private SubscribeRecordData subscribeRecords;

    private boolean isNight;
    private SharedPreferences nightSharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "usersetnight" preference as the settings screen; the theme must be set
        // before setContentView inflates the layout.
        nightSharedPreferences = activity.getSharedPreferences("usersetnight",
                Activity.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            activity.setTheme(R.style.NightMode);// 夜间模式
        } else {
            activity.setTheme(R.style.LightMode);// 日间模式
        }

        MyApplication.getInstance().addpageinfoActivity(this);

        setContentView(R.layout.activity_violationrecord);
        setNeedBackGesture(true);
        // getBundleExtra returns null when the extra is absent, so the three reads below need the
        // caller to supply "data" holding "subscribeRecordsitem", "tj" and "list".
        Bundle data = getIntent().getBundleExtra("data");
        mSubscribeRecordItem = (SubscribeRecordItem) data.getParcelable("subscribeRecordsitem");
        mSubscribeRecordTj = (SubscribeRecordTj) data.getParcelable("tj");
        // Unchecked cast: the Serializable stored under "list" is taken as the record list without
        // checking its element type.
        mcarList = (List<SubscribeRecordListdata>) data.getSerializable("list");
        // initview must run first, because initData uses listView, addHeadView and the header's
        // text views.
        initview();
        initData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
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
        // The header is added before setAdapter, which older Android versions require. With a null
        // data object and isSelectable false, taps on the header are not treated as item clicks.
        listView.addHeaderView(addHeadView, null, false);
        madapter = new ViolationRecordAdapter(this, mcarList);
        listView.setAdapter(madapter);
        //图文显示
        tv_car_illegalplace.setText(mSubscribeRecordItem.getHphm() + "");//车牌号
        tv_car_llegalbehavior1.setText(mSubscribeRecordTj.getMoney() + "");//罚款
        tv_car_llegalbehavior3.setText(mSubscribeRecordTj.getFen() + "");//违法扣分
        madapter.notifyDataSetChanged();
    }

    protected OnClickListener getOnBackClickListener() {
        return new OnClickListener() {
            public void onClick(View v) {
                MyApplication.getInstance().mypageinfoexit();
            }
        };
    }

    private void initview() {

        ((TextView) findViewById(R.id.title_name)).setText("违章记录");
        addButton = (Button) findViewById(R.id.title_btn2);
        addButton.setVisibility(View.GONE);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        listView = (ListView) findViewById(R.id.viol_list);
        // Passing listView as the parent with attachToRoot false gives the header the list's
        // layout parameters without adding it to the list yet; initData adds it.
        addHeadView = LayoutInflater.from(this).inflate(R.layout.item_vlaf, listView, false);// 添加listview头布局
        //图文显示
        tv_car_illegalplace = (TextView) addHeadView.findViewById(R.id.tv_car_illegalplace);
        tv_car_llegalbehavior1 = (TextView) addHeadView.findViewById(R.id.tv_car_llegalbehavior1);
        tv_car_llegalbehavior3 = (TextView) addHeadView.findViewById(R.id.tv_car_llegalbehavior3);
    }
}
