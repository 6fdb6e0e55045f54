/*
 * Shows the add-city screen: a draggable list of cities, a title button that switches the list's
 * edit mode, and a row that opens the city search. The list is filled with fixed entries built in
 * initData. Tapping a list item or going back returns to the caller with WEATHERADDCITYRESULTCODE
 * through onBackPressed. Results from the search screen are passed on to the default handling.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.WeatherDragListAdapter;
import com.evvarix.jldd.view.DragListView;

import java.util.ArrayList;

public class WeatherAddCityActivity extends BaseActivity {
    /**
     * Result code the caller receives whenever this screen closes through onBackPressed.
     */
    public static final int WEATHERADDCITYRESULTCODE = 2;

    /**
     * Request code for the search screen; onActivityResult ignores it and switches on the result
     * code instead.
     */
    private static final int REQUESTCODE = 1;

    private TextView titleName;
    private Button titleBtn;
    private LinearLayout locationBtn;
    private LinearLayout weatherSearchCity;
    private LinearLayout back;
    private DragListView list;
    private WeatherDragListAdapter mAdapter;

    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_weather_add_city);
        initView();
        initData();
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        titleBtn = (Button) findViewById(R.id.title_btn2);
        locationBtn = (LinearLayout) findViewById(R.id.location_btn);
        weatherSearchCity = (LinearLayout) findViewById(R.id.weather_search_city);
        back = (LinearLayout) findViewById(R.id.title_btn1_lay);
        list = (DragListView) findViewById(R.id.weather_city_list);
    }

    private void initData() {
        titleName.setText("添加城市");
        titleBtn.setText("编辑");
        ArrayList<String> mData = new ArrayList<String>();
        // Fixed entries: fifteen items from "测试0目录" to "测试14目录", then "吉林", so sixteen rows in
        // total.
        for (int i = 0; i < 15; i++) {
            mData.add("测试" + i + "目录");
        }
        mData.add("吉林");
        mAdapter = new WeatherDragListAdapter(this, mData);
        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The screen closes first and the toast is shown afterwards, carrying the tapped
                // index; for example, the "吉林" row shows 15.
                onBackPressed();
                // A single Toast is reused, so a quick second tap replaces the shown text instead
                // of queueing another toast.
                if (toast == null) {
                    toast = Toast.makeText(WeatherAddCityActivity.this, "" + position, Toast.LENGTH_LONG);
                } else {
                    toast.setText("" + position);
                }
                toast.show();
            }
        });

        titleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flips the adapter's edit flag and sets the title button's label to match, so the
                // label always names the action that the next tap will perform.
                if (mAdapter.isEdit()) {
                    mAdapter.setEdit(false);
                    titleBtn.setText("编辑");
                } else {
                    mAdapter.setEdit(true);
                    titleBtn.setText("完成");
                }
            }
        });

        locationBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        weatherSearchCity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), WeatherSearchActivity.class);
                // The matching animations are run here when the search screen opens; closing this
                // screen uses the reverse pair in onBackPressed.
                startActivityForResult(intent, REQUESTCODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code goes to the default case, so search results are passed only to the
        // superclass.
        switch (resultCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), WeatherActivity.class);
        // The result has to be set before super.onBackPressed finishes the activity, because that
        // is when the result is delivered to the caller.
        setResult(WEATHERADDCITYRESULTCODE);
        super.onBackPressed();
        // Called after finishing so that the slide-out-right animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
