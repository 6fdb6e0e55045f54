package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 礼品券详情: opened from CardInfoActivity's "查看详情" without extras, so it shows only its title
 * bar; back closes it.
 */
public class CardInfoDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info_detail);
		setTranslucentStatus();
		((TextView) findViewById(R.id.title_name)).setText("详情");
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
