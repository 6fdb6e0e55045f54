/*
 * Shows one card-bag coupon: it reads the card type and card-bag id from the launching Intent,
 * binds the layout's views, and shows the code sections that match the type. It then fetches the
 * item's details over HTTP and fills in the sponsor logo and name. Clicks open the detail screen,
 * a two-step give-away dialog chain, or a use-now confirmation dialog. initview must run first,
 * because the listener setup, the visibility switch and the network callback all use the fields it
 * assigns.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.net.CardBagDetailResponse;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.GiveAwayLotteryCardConfirmDialog;
import com.evvarix.jldd.view.GiveAwayLotteryCardDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class CardInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Picks which code sections setViewByCardNumType shows: 0 shows use-now, and 1, 2 and 3 show
	 * the number, line and square sections. It is -1 when the Intent has no "type" extra.
	 */
	private int cardType;
	/**
	 * Appended to CARDBAG_DETAIL_URL as-is by string concatenation, so a missing extra becomes the
	 * text "null" in the URL.
	 */
	private String cardBagId;
	private String instructions;//使用说明
    private RelativeLayout qrcodeFolder,numQrcodeFolder,squareQrcodeFolder,lineQrcodeFolder;
	private View gotoDetailLayout;
	private TextView gotoDetailText;
	private View useNowLayout;

	private ImageView cardIcon,cardStatus;
    private TextView cardSrc,cardName,cardNote,cardValidTime,cardGiveAway;
	//线上二维码的数字
	private TextView qrcodeNum,qrcodeNumNote;
	//直线形二维码的其它属性
	private ImageView lineQrcodeImg;
	private TextView lineQrcodeNum,lineQrcodeNote;
	//正方形二维码的控件
	private ImageView squareQrcodeImg;
	private TextView squareQrcodeNum,squareQrcodeNote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info_simple);

		// The -1 default matches no case in setViewByCardNumType, so no section's visibility is
		// changed.
		cardType = getIntent().getIntExtra("type", -1);
		cardBagId = getIntent().getStringExtra("cardBagId");
		
		// The later calls and the HTTP callback dereference view fields that are only assigned in
		// initview, so it must run before them.
		initview();
		initListener();
		initData();
		
		// FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip this and get only
		// the tint manager's color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		
		setViewByCardNumType();
		
		// Runs last, so the views are bound before the asynchronous callback writes to them.
		getMyCardItemDetail();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing adds only the translucent bit and keeps any other window flags already set.
			winParams.flags |= bits;
		} else {
			// AND with the complement clears just this bit.
			winParams.flags &= ~bits;
		}
		// Changes to the params object take effect only after they are passed back to the window.
		win.setAttributes(winParams);
	}
	
	private void initview() {
        TextView titleName = (TextView) this.findViewById(R.id.title_name);
        titleName.setText("礼品券");
        Button btn2 = (Button) this.findViewById(R.id.title_btn2);
        btn2.setVisibility(View.GONE);
        
		qrcodeFolder = (RelativeLayout)findViewById(R.id.rl_qr_code_folder);
		numQrcodeFolder = (RelativeLayout)findViewById(R.id.rl_qrcode_num_folder);
		squareQrcodeFolder = (RelativeLayout)findViewById(R.id.rl_qrcode_square_folder);
		lineQrcodeFolder = (RelativeLayout)findViewById(R.id.rl_qrcode_line_folder);
		gotoDetailLayout = findViewById(R.id.rl_gotoDetail_folder);
		gotoDetailText = (TextView)findViewById(R.id.tv_goto_detail);
		useNowLayout = findViewById(R.id.rl_usenow_folder);
		
		cardIcon = (ImageView)findViewById(R.id.img_card_icon);
		cardStatus = (ImageView)findViewById(R.id.img_card_status);
		cardSrc = (TextView)findViewById(R.id.tv_card_src);
		cardName = (TextView)findViewById(R.id.tv_card_name);
		cardNote = (TextView)findViewById(R.id.tv_card_note);
		cardValidTime = (TextView)findViewById(R.id.tv_card_validity);
		cardGiveAway = (TextView)findViewById(R.id.tv_card_give_away);
		
		qrcodeNum = (TextView)findViewById(R.id.tv_text_qr_code);
		qrcodeNumNote = (TextView)findViewById(R.id.tv_text_qr_code_note);
		
		lineQrcodeImg = (ImageView)findViewById(R.id.img_qrcode_line);
		lineQrcodeNum = (TextView)findViewById(R.id.tv_qrcode_line_num);
		lineQrcodeNote = (TextView)findViewById(R.id.tv_qrcode_line_note);
		
		squareQrcodeImg = (ImageView)findViewById(R.id.img_qrcode_square);
		squareQrcodeNum = (TextView)findViewById(R.id.tv_qrcode_square_num);
		squareQrcodeNote = (TextView)findViewById(R.id.tv_qrcode_square_note);
		
	}
	
	private void initListener(){
		gotoDetailLayout.setOnClickListener(this);		
		useNowLayout.setOnClickListener(this);
		cardGiveAway.setOnClickListener(this);
	}
	
	private void initData(){
		
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initListener reach this switch.
		switch(v.getId()) {
			case R.id.tv_card_give_away://赠送按钮
				showGiveAway();
				break;		
			case R.id.rl_gotoDetail_folder://查看详情
				Intent detailIntent = new Intent();
				detailIntent.setClass(this, CardInfoDetailActivity.class);
				startActivity(detailIntent);
				break;
			case R.id.rl_usenow_folder://立即使用
				final ConfirmDialog delCardDialog = new ConfirmDialog(
						CardInfoActivity.this, "确定使用优惠券?");
				delCardDialog.setPositiveBtn("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						delCardDialog.dismiss();
					}
				});
				delCardDialog.setNegativeBtn("返回",new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delCardDialog.dismiss();
					}
				});
				delCardDialog.show();
				break;
	    	default:
	    		break;
    	}
	}
	
	/**
     * 描述： 根据券码的类型，确定哪个布局可见。
     * 
     */
    private void setViewByCardNumType(){
    	// For example, type 2 makes qrcodeFolder and lineQrcodeFolder visible, while the number
    	// and square sections are left as the layout sets them. Cases 1 to 3 always show the
    	// shared qrcodeFolder container together with one inner section.
    	switch(cardType) {
	    	case 1: //二维码入口，包括数字、直线形和正方形
	    		qrcodeFolder.setVisibility(View.VISIBLE);
	    		numQrcodeFolder.setVisibility(View.VISIBLE);
	    	break;
	    	case 2://二维码入口，包括数字、直线形和正方形
	    		qrcodeFolder.setVisibility(View.VISIBLE);
	    		lineQrcodeFolder.setVisibility(View.VISIBLE);
	    		break;
	    	case 3://二维码入口，包括数字、直线形和正方形
	    		qrcodeFolder.setVisibility(View.VISIBLE);
	    		squareQrcodeFolder.setVisibility(View.VISIBLE);
	    	break;
	    	case 0://直接使用入口。
	    		useNowLayout.setVisibility(View.VISIBLE);
	    	break;
    	}
    }
	
	/**
	 * 赠送弹窗
	 */
	private void showGiveAway() {
		// Not cancelable, so the back key or an outside touch cannot close it. Only "下一步" moves
		// forward, by dismissing this dialog and opening the confirmation dialog.
		final GiveAwayLotteryCardDialog myConfirmDialog = new GiveAwayLotteryCardDialog(
				CardInfoActivity.this);
		myConfirmDialog.setCancelable(false);
		myConfirmDialog.setPositiveBtn("下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myConfirmDialog.dismiss();
				
				// 显示消息
				final GiveAwayLotteryCardConfirmDialog myConfirmDialog = new GiveAwayLotteryCardConfirmDialog(
						CardInfoActivity.this);
				// The local declared inside the listener shadows the outer dialog, so this call
				// and the dismiss below act on the confirmation dialog, not on the first one.
				myConfirmDialog.setCancelable(false);
				myConfirmDialog.setPositiveBtn("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myConfirmDialog.dismiss();
					}
				});
				myConfirmDialog.show();
			}
		});
		myConfirmDialog.show();
	}
	
	private void getMyCardItemDetail(){
		// The id is appended directly to the base URL, with no separator or encoding added here.
		String URL = URLConstant.CARDBAG_DETAIL_URL + cardBagId;
		MyHttpUtils.sendGet(URL, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Gson maps the raw body onto CardBagDetailResponse. Malformed JSON, or a null
					// result or detail, throws and falls through to the catch block below.
					CardBagDetailResponse cardBagDetailRes = new Gson().fromJson(responseInfo.result, CardBagDetailResponse.class);
					// Views are updated only when the response reports success; otherwise they
					// keep their layout defaults.
					if(cardBagDetailRes.isSuccess()) {
						CardBagDetailResponse.CardBagDetail detail = cardBagDetailRes.getCardBagItemDetail();
						// imageLoader is not declared in this class, so it comes from the class
						// hierarchy. The logo URL from the detail is loaded into the card icon.
						imageLoader.displayImage( detail.getSponsorLogo(), cardIcon);
						cardName.setText(detail.getSponsorName());
					}
				} catch (Exception e) {
					// Message and cause are concatenated, so either one being null appears as the
					// text "null" in the log.
					LogUtil.e("数据解析失败", e.getMessage() + e.getCause());
					e.printStackTrace();
				}
			}
			
		});
	}
	
}
