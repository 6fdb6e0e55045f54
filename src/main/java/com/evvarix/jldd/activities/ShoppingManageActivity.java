/*
 * Shows the shopping-management menu: member level, order lists, address management, a
 * promotion-alert switch, and login and register links. onCreate looks up the views first and then
 * attaches listeners, and this activity handles the clicks by view id. Each order and address
 * entry opens its screen with a slide-in animation, and leaving by the system back key or the
 * title back button slides out the opposite way.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.SlipButton;

/**
 *  购物管理界面
 */
public class ShoppingManageActivity extends BaseActivity implements View.OnClickListener{

	private View degreeInfo;//会员等级信息
	private View unPayOrder;//待支付订单
	private View unReceiptOrder;//待收货订单
	private View allOrder;//所有订单
	private View loginBtn;//登录
	private View registBtn;//注册
	private View addressManage;//地址管理

	private View ddCs;
	private SlipButton saleAlarm;//开启促销提醒
	private Button reg_dianbut;

	public static String TAG = "ShoppingManageActivity";
	private TextView userDegree;	 // 用户会员等级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_shopping_manage);
		// initView must come before initListener, since initListener calls methods on the fields
		// that initView assigns.
		initView();
		initListener();
		initData();

	}

	private void initData() {
		
	}

	private void initListener() {

		// degreeInfo and ddCs get this listener too, but onClick has no case for their ids, so
		// their clicks reach default and do nothing.
		degreeInfo.setOnClickListener(this); 
		unPayOrder.setOnClickListener(this); 
		unReceiptOrder.setOnClickListener(this);
		allOrder.setOnClickListener(this);
		addressManage.setOnClickListener(this);
		ddCs.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);

		//监听销售提醒是否被选中
		saleAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("购物管理");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		reg_dianbut.setVisibility(View.GONE);

		degreeInfo = findViewById(R.id.tv_degree_info);
		unPayOrder = findViewById(R.id.rl_order_un_pay);
		unReceiptOrder =  findViewById(R.id.rl_order_un_receipt);
		allOrder =  findViewById(R.id.rl_order_all);
		saleAlarm =  ((SlipButton)findViewById(R.id.btn_sale_alarm));
		saleAlarm.setChecked(true);
		addressManage =  findViewById(R.id.rl_address_manage);
		ddCs =  findViewById(R.id.rl_dd_cs);
		loginBtn = findViewById(R.id.tv_login);
		registBtn = findViewById(R.id.tv_regist);


		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated main menu be shown.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}	
	
	 private ImageView getView(View view) {
		 // Snapshots a view into a new ImageView: the old cache is dropped so the next one
		 // reflects the current drawing, and the bitmap is copied before the cache is turned off
		 // so the image keeps its own pixels.
		 view.destroyDrawingCache();
		 view.setDrawingCacheEnabled(true);
		 Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		 view.setDrawingCacheEnabled(false);
		 ImageView iv=new ImageView(this);
		 iv.setImageBitmap(cache);
		 return iv;
	 }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so that the slide animation replaces the default exit transition of
		// the finishing screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_regist:	//注册
				JlddUtil.startActivity(this, RegistActivity.class,false);
				break;
			case R.id.tv_login:		//登录
				JlddUtil.startActivity(this, LoginActivity.class,false);
				break;
			case R.id.rl_order_un_pay://待支付订单
				Intent orderUnPayIntent= new Intent();
				orderUnPayIntent.setClass(ShoppingManageActivity.this, OrdersUnPayActivity.class);
				startActivity(orderUnPayIntent);
				// Each screen opened here is followed by overridePendingTransition, which must
				// come right after startActivity to replace that launch's animation.
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.rl_order_un_receipt:	//待收货订单
				Intent orderUnRecIntent= new Intent();
				orderUnRecIntent.setClass(ShoppingManageActivity.this, OrdersUnRecActivity.class);
				startActivity(orderUnRecIntent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.rl_order_all://所有订单
				Intent orderAllIntent= new Intent();
				orderAllIntent.setClass(ShoppingManageActivity.this, OrdersAllActivity.class);
				startActivity(orderAllIntent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break; 	
			case R.id.rl_address_manage:// 地址管理
				Intent intent = new Intent();
				intent.setClass(ShoppingManageActivity.this, AddressManageActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			default:
				break;
		}
	}
	

	// 返回键监听
	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Routes the title back button through onBackPressed so it gets the same slide-out
				// animation as the system back key.
				onBackPressed();
			}
		};
	}
}
