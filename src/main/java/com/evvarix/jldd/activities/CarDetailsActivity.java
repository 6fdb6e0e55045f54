/*
 * Shows a car detail screen with a title bar whose right button is hidden and whose back control
 * finishes the activity. Two entry points start the parameter configuration and order payment
 * screens, and two price labels are filled with fixed sample text. onCreate looks up every view in
 * initView before initData writes styled prices into them.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

public class CarDetailsActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;
    private Button rightBtn;
    private ImageView mCarImg, mCarPreviewImg;
    private TextView mCarName, mBrandName, mRegistrationTime, mProductionPlace, mTravlledDistance, mTypeName;
    private TextView mCarOwnerReadme, mCarBuyProcess/*购车流程*/;
    private TextView mPresentPrice/*现价*/, mOriginalPrice/*原价*/, mCarSubsidy/*补贴价*/, mBuySubsidyPrice/*购买补贴价*/;
    private RelativeLayout mParameterConfiguration;
    private Button mBuyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.acti_car_details);
        initView();
        // initData must run after initView, since it writes into mPresentPrice and
        // mBuySubsidyPrice, which stay null until they are looked up.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        back = (LinearLayout)findViewById(R.id.title_btn1_lay);

        title.setText("详情");

        rightBtn.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCarImg = (ImageView) findViewById(R.id.car_img);
        mCarName = (TextView) findViewById(R.id.car_name);
        mBrandName = (TextView) findViewById(R.id.brand_name);
        mRegistrationTime = (TextView) findViewById(R.id.registration_time);
        mProductionPlace = (TextView) findViewById(R.id.production_place);
        mTravlledDistance = (TextView) findViewById(R.id.travlled_distance);
        mTypeName = (TextView) findViewById(R.id.type_name);
        mPresentPrice = (TextView) findViewById(R.id.car_present_price);
        mOriginalPrice = (TextView) findViewById(R.id.car_original_price);
        mCarSubsidy = (TextView) findViewById(R.id.car_subsidy);
        mParameterConfiguration = (RelativeLayout) findViewById(R.id.parameter_configuration);
        mCarBuyProcess = (TextView) findViewById(R.id.car_buy_process);
        mCarOwnerReadme = (TextView) findViewById(R.id.car_owner_readme);
        mCarPreviewImg = (ImageView) findViewById(R.id.car_preview_img);
        mBuySubsidyPrice = (TextView) findViewById(R.id.buy_subsidy_price);
        mBuyNow = (Button) findViewById(R.id.buy_now);

        // Opens the configuration screen with an explicit intent that carries no extras.
        mParameterConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CarDetailsActivity.this, CarParameterConfigurationActivity.class);
                startActivity(intent);
            }
        });

        // Likewise starts OrderPayActivity with an intent that carries no extras.
        mBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(CarDetailsActivity.this, OrderPayActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The spans split the number from its unit: in "18.88万", indices 0 to 5 cover "18.88" in
        // the larger 14 style and 5 to 6 cover "万" in the 10 style. Changing the text means
        // recomputing these bounds, or setSpan throws when an end passes the length.
        SpannableString presentPrice = new SpannableString("18.88万");
        presentPrice.setSpan(new TextAppearanceSpan(this, R.style.styletext14colorRed), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        presentPrice.setSpan(new TextAppearanceSpan(this, R.style.styletext10colorRed), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the two appearance spans attached when the text is set.
        mPresentPrice.setText(presentPrice, TextView.BufferType.SPANNABLE);

        // Same split for "1元": indices 0 to 1 style the digit and 1 to 2 style the unit.
        SpannableString subsidyPrice = new SpannableString("1元");
        subsidyPrice.setSpan(new TextAppearanceSpan(this, R.style.styletext14colorRed), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subsidyPrice.setSpan(new TextAppearanceSpan(this, R.style.styletext10colorRed), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuySubsidyPrice.setText(subsidyPrice, TextView.BufferType.SPANNABLE);
    }
}
