/*
 * Shows a second-hand car list whose sticky header follows the list's scrolling. The
 * StickyListView reports each scroll offset through a StickyScrollCallBack built in onCreate, and
 * processStickyTranslateY moves the sticky view by that amount. initView must run before initData,
 * because it looks up the list, hands it the callback and measures the sticky view into the static
 * height fields. Tapping a row opens CarDetailsActivity, and the price button opens a
 * PopupWindowCarPrice.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.SecondHandCarAdapter;
import com.evvarix.jldd.view.PopupWindowCarPrice;
import com.evvarix.jldd.view.StickyListView;

public class SecondHandCarActivity extends BaseActivity{
	public static int STICKY_HEIGHT1;
	public static int STICKY_HEIGHT2;
	private StickyListView mListview;
	private SecondHandCarAdapter mAdapter;
	private StickyScrollCallBack scrollListener;
	
	private RelativeLayout nameBtn;
	private RelativeLayout priceBtn;
	private TextView title;
	private Button rightBtn;
	private LinearLayout back;
	
	private RelativeLayout bgView;
	private RelativeLayout rootView;
	
	private LinearLayout stickyView; // 绝对的悬浮的stickyLayout1 +stickyLayout2
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		
		setContentView(R.layout.acti_second_hand_car);
		// The listener is created before initView, because initView passes this field to the list.
		scrollListener = new StickyScrollCallBack() {
			@Override
			public void onScrollChanged(int scrollY) {
				processStickyTranslateY(scrollY);
			}
		};
		initView();
		initData();
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.title_name);
		rightBtn = (Button)findViewById(R.id.title_btn2);
		back = (LinearLayout)findViewById(R.id.title_btn1_lay);
		
		title.setText(R.string.second_hand_car);
		rightBtn.setVisibility(View.GONE);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SecondHandCarActivity.this.finish();
			}
		});
		
		bgView = (RelativeLayout)findViewById(R.id.bg_view);
		rootView = (RelativeLayout)findViewById(R.id.root_view);
		nameBtn = (RelativeLayout)findViewById(R.id.name_btn);
		priceBtn = (RelativeLayout)findViewById(R.id.price_btn);
		nameBtn.setOnClickListener(onClickBtn);
		priceBtn.setOnClickListener(onClickBtn);
		
		mListview = (StickyListView) findViewById(R.id.car_list);
		
		stickyView = (LinearLayout)findViewById(R.id.sticky_view);
		// Measuring with UNSPECIFIED specs before layout gives the view's natural size rather than
		// its laid-out size.
		stickyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		STICKY_HEIGHT2 = stickyView.getMeasuredHeight();
		// STICKY_HEIGHT2 covers the whole sticky view and STICKY_HEIGHT1 only its first child;
		// being static, they hold the values from the most recently created instance.
		STICKY_HEIGHT1 = stickyView.getChildAt(0).getMeasuredHeight();
		
		mListview.setScrollCallBack(scrollListener);
	}
	
	private void initData(){
		mAdapter = new SecondHandCarAdapter(SecondHandCarActivity.this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				intent.setClass(SecondHandCarActivity.this,CarDetailsActivity.class);
				// The row position and id are ignored, so every row opens the same details screen
				// with no extras.
				startActivity(intent);
			}
		});
	}
	
	private View.OnClickListener onClickBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only price_btn has a case, so clicks on name_btn do nothing.
			switch (view.getId()){
				case R.id.price_btn:
					new PopupWindowCarPrice(SecondHandCarActivity.this,bgView,rootView).creatPopupWindow();
					break;
			}
		}
	};
	
	/**
	 * The last applied offset is remembered so that repeated equal offsets skip setTranslationY.
	 */
	private int lastProcessStickyTranslateY = 0;
	
	@SuppressLint("NewApi")
	public void processStickyTranslateY(int translateY){
		// An offset of Integer.MIN_VALUE is ignored; for example, offsets 40, 40 and 55 apply 40
		// once and then 55.
		if(translateY != Integer.MIN_VALUE && translateY != lastProcessStickyTranslateY){
			lastProcessStickyTranslateY = translateY;
			stickyView.setTranslationY(translateY);
		}
	}
	
	/**
	 * This replaces only the stored field; the list keeps the listener it got in initView unless
	 * this is called before initView runs.
	 */
	public void setScrollCallBack(StickyScrollCallBack scrollListener){
		this.scrollListener = scrollListener;
	}
	
	
	
	/**
	 * Implemented inline in onCreate to forward each scroll offset to processStickyTranslateY.
	 */
	public interface StickyScrollCallBack{
		public void onScrollChanged(int scrollY);
	}
}
