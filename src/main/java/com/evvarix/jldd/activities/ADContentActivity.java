/*
 * Lists the parts of an ad article with ADContentAdapter and by default reads them from the
 * intent. Subclasses change only where the parts come from, by overriding loadCollects and then
 * feeding showCollects.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ADContentAdapter;
import com.evvarix.jldd.beans.ADContentBeans;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 广告详情 (原生广告): lists the parts of an ad article with ADContentAdapter. The parts come in the
 * Bundle "data" as the Serializable list "collects".
 */
public class ADContentActivity extends BaseActivity {
	private ListView adContentList;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme follows isNight, which BaseActivity.onCreate reads, so super.onCreate must run
		// first, and setTheme must come before setContentView for the views to pick it up.
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_ad_content);
		setNeedBackGesture(true);
		setTranslucentStatus();
		options = initOptions(R.drawable.guanggaoyuzhuanti_night580x310b);

		((TextView) findViewById(R.id.title_name)).setText("推广");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adContentList = (ListView) findViewById(R.id.ad_content_list);
		// Called last so that adContentList exists when loadCollects, or a subclass's async reply,
		// calls showCollects.
		loadCollects();
	}

	/** 读取广告内容: here from the intent */
	@SuppressWarnings("unchecked")
	protected void loadCollects() {
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			showCollects((List<ADContentBeans>) data.getSerializable("collects"));
		}
	}

	/**
	 * Each call sets a new adapter, replacing whatever list was shown.
	 */
	protected void showCollects(List<ADContentBeans> collects) {
		adContentList.setAdapter(new ADContentAdapter(this, collects, imageLoader, options));
	}
}
