package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 购物指南: opened by the guide button of LolActivity (sliding in from the right), without extras;
 * it shows its title bar.
 */
public class ShoppingGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_guide);
		((TextView) findViewById(R.id.title_name)).setText("购物指南");
		findViewById(R.id.title_btn2).setVisibility(View.GONE);
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
