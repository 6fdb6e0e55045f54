/*
 * Shows the car parameter configuration screen: the title comes from a string resource, the right
 * title button is hidden, the back control finishes the activity, and the layout's WebView is
 * looked up into carWebParameter.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

public class CarParameterConfigurationActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;
    private Button rightBtn;
    private WebView carWebParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_car_parameter_configuration);
        // initView runs after setContentView because every lookup in it searches the inflated
        // layout.
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        rightBtn = (Button) findViewById(R.id.title_btn2);
        back = (LinearLayout)findViewById(R.id.title_btn1_lay);

        title.setText(R.string.car_parameter_configuration);

        rightBtn.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        carWebParameter = (WebView) findViewById(R.id.car_parameter_web);


    }
}
