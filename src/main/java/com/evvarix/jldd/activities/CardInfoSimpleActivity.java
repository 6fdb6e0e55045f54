/*
 * Shows the detail screen for one card-bag voucher, built from the Intent extras that onCreate
 * reads into fields before initview, initListener and initData run, because initview already uses
 * the HTML notes, the redeem code and the type name. initview binds the views, renders the notes
 * in a WebView and draws the redeem code as a QR bitmap. setCardInfoData then fills in the texts,
 * the status badge and a header color chosen by card type. Tapping the small QR opens a
 * full-screen overlay with a larger QR, and tapping the overlay closes it and restores the
 * status-bar tint. getMyCardItemDetail fetches usage details with a cookie session and offers a
 * re-login dialog for two server codes, while the static helpers encode Code 128 barcodes.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.net.CardBagDetailResponse;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 卡包详情 代金券详情
 */
public class CardInfoSimpleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Activity context kept for the dialogs and the login helper, which are created inside
	 * anonymous callbacks.
	 */
	private Context context;
	private int musicPlayCount;
	private String t_Name;
	/**
	 * Appended directly to the card-bag detail URL to identify the card.
	 */
	private String cardBagId;
	private String type_Name;
	private String card_State;
	private String coupon_Name;
	/**
	 * Redeem code: it is encoded into both QR images and shown after a label only when it is
	 * non-empty.
	 */
	private String qCode;
	/**
	 * Card type code 1 to 5 derived from type_Name in setCardInfoData; it stays 0 when the name
	 * matches none of the five.
	 */
	private int type_card;
	private String t_Logo;
	/**
	 * HTML text for the notes section, loaded straight into the WebView.
	 */
	private String Attentions;
	private TextView qrcodeNum, qrcodeNumNote;
	private View loadingView;
	private ImageView lineQrcodeImg, squareQrcodeImg, bigimg_qrcode_line;
	private TextView lineQrcodeNum, lineQrcodeNote, squareQrcodeNum, squareQrcodeNote, cardName, cardSrc, cardValidTime;
	private View cardViewFolder;
	/**
	 * Full-screen overlay that holds the enlarged QR; its visibility is toggled by clicks.
	 */
	private RelativeLayout qrcodeFolder, big_qrimgcode;
	private SharedPreferences mySharedPreferences;
	private boolean isNight;
	private WebView webView=null;
	/**
	 * Editor on the "loginuserid" preferences, cleared when the user chooses to log out.
	 */
	private SharedPreferences.Editor editor;
	private ImageView cardIcon,cardStatus;
	private RelativeLayout card_info_layout;
	private DisplayImageOptions options;
	private TextView  callUs, useTel, usePlace, useNote;
	/**
	 * JSON string from the detail response, read for the keys "xuzhi", "mendian" and "kefu".
	 */
	private String useDetail;
	private View useNoteView,useTelView,usePlaceView,cardNameView;
	private ScrollView mScrollView;
	private TextView iv_card_status;
	private int cardType;
	
	/**
	 * Charset passed to the WebView together with the HTML notes.
	 */
	private static final String CODE = "utf-8";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySharedPreferences = CardInfoSimpleActivity.this.getSharedPreferences("usersetnight", Activity.MODE_PRIVATE);
		isNight=mySharedPreferences.getBoolean("isNight", false);
		// The theme has to be set before setContentView so that the layout inflates with it; the
		// light theme is applied whatever the night flag holds.
		setTheme(R.style.LightMode);
		setContentView(R.layout.activity_card_info_new);
		SharedPreferences sharedPreferences = CardInfoSimpleActivity.this.getSharedPreferences("loginuserid", Activity.MODE_PRIVATE);
		editor= sharedPreferences.edit();
		context = CardInfoSimpleActivity.this;
		setNeedBackGesture(true);
		
		t_Name = getIntent().getStringExtra("t_name");
		coupon_Name = getIntent().getStringExtra("coupon_name");
		card_State = getIntent().getStringExtra("card_state");
		type_Name = getIntent().getStringExtra("type_name");
		qCode = getIntent().getStringExtra("qcode");
		t_Logo = getIntent().getStringExtra("t_logo");
		Attentions = getIntent().getStringExtra("attentions");
		cardBagId = getIntent().getStringExtra("cardBagId");
		// Falls back to -1 when the caller passes no card type.
		cardType = getIntent().getIntExtra("cardType", -1);
		card_info_layout=(RelativeLayout) this.findViewById(R.id.card_info_layout);
		initview();
		initListener();
		initData();
		// On KitKat and later the status bar is made translucent first, so that the tint manager
		// can paint its color behind it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager =new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mySharedPreferences = CardInfoSimpleActivity.this.getSharedPreferences("usersetnight", Activity.MODE_PRIVATE);
		isNight=mySharedPreferences.getBoolean("isNight", false);
		// The background is reset to a fixed opaque light gray on every resume, whatever the night
		// flag says.
		card_info_layout.setBackgroundColor(0xfff2f2f2);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Only the translucent-status bit is set or cleared, and the other window flags are kept
		// by the OR and AND-NOT masks.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initview() {
		
		TextView titleName = (TextView) findViewById(R.id.title_name);
		iv_card_status = (TextView) findViewById(R.id.iv_card_status);
		titleName.setText(type_Name);
		
		mScrollView = (ScrollView) findViewById(R.id.scro_gotoDetail_folder);
		// Scrolls back to the top so that the card header is visible first.
		mScrollView.smoothScrollTo(0, 0);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		WebSettings webSettings = webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		// A zero color makes the WebView transparent, so the layout background shows through the
		// notes.
		webView.setBackgroundColor(0);
		// With a null base URL the HTML has no origin for relative links. JavaScript is enabled
		// above, so scripts inside the notes will run.
		webView.loadDataWithBaseURL(null, Attentions, "text/html", CODE, null);
		

		Button rightBtn = (Button) findViewById(R.id.title_btn2);
		rightBtn.setVisibility(View.GONE);

		qrcodeFolder = (RelativeLayout) findViewById(R.id.rl_qr_code_folder);
		big_qrimgcode = (RelativeLayout) findViewById(R.id.big_qrimgcode);
		cardIcon = (ImageView) findViewById(R.id.img_card_icon);
		cardStatus = (ImageView) findViewById(R.id.img_card_status);
		cardSrc = (TextView) findViewById(R.id.tv_card_src);
		cardName = (TextView) findViewById(R.id.tv_card_name);
		cardValidTime = (TextView) findViewById(R.id.tv_card_validity);
		qrcodeNum = (TextView) findViewById(R.id.tv_text_qr_code);
		qrcodeNumNote = (TextView) findViewById(R.id.tv_text_qr_code_note);
		lineQrcodeImg = (ImageView) findViewById(R.id.img_qrcode_line);
		bigimg_qrcode_line = (ImageView) findViewById(R.id.bigimg_qrcode_line);
		// Requests a square of dip2px(150) pixels. createQRImage raises any size below 150 to 150
		// and returns null for an empty code, which leaves the image view blank.
		lineQrcodeImg.setImageBitmap(createQRImage(qCode, DensityUtil.dip2px(150), DensityUtil.dip2px(150)));
		lineQrcodeNum = (TextView) findViewById(R.id.tv_qrcode_line_num);
		lineQrcodeNote = (TextView) findViewById(R.id.tv_qrcode_line_note);
		squareQrcodeImg = (ImageView) findViewById(R.id.img_qrcode_square);
		squareQrcodeNum = (TextView) findViewById(R.id.tv_qrcode_square_num);
		squareQrcodeNote = (TextView) findViewById(R.id.tv_qrcode_square_note);
		loadingView = findViewById(R.id.loadingView);
		cardViewFolder = findViewById(R.id.rl_lottery_folder);

		// Caches logos in memory and on disk, and shows the default card icon while loading, for
		// an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory()
		.cacheOnDisc().showImageForEmptyUri(R.drawable.img_usercard_icon)
		.showImageOnFail(R.drawable.img_usercard_icon)
		.showStubImage(R.drawable.img_usercard_icon).build();

		useNote = (TextView) findViewById(R.id.tt_use_note);
		usePlace = (TextView) findViewById(R.id.tt_use_place);
		callUs = (TextView) findViewById(R.id.tv_us_tel);
		
		cardNameView = findViewById(R.id.ll_use_detail);
		useNoteView = findViewById(R.id.ll_use_note);
		usePlaceView = findViewById(R.id.ll_use_place);
		useTelView = findViewById(R.id.ll_us_tel);
	}

	private void initListener() {
		callUs.setOnClickListener(this);
		lineQrcodeImg.setOnClickListener(this);
		big_qrimgcode.setOnClickListener(this);
	}

	private void initData() {
		setCardInfoData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_qrcode_line:
			// The overlay is shown before the bitmap is regenerated, so the larger QR is filled
			// into a view that is already visible.
			big_qrimgcode.setVisibility(View.VISIBLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager2 =new SystemBarTintManager(this);
			tintManager2.setStatusBarTintEnabled(true);
			tintManager2.setStatusBarTintResource(R.color.root_view_background_color);
			// Side length is screen width minus 100dp. For example, with a 1080 px screen and
			// dip2px(100) = 300, the QR is 780 by 780 pixels.
			bigimg_qrcode_line.setImageBitmap(createQRImage(qCode, ConstantsSys.screenWidth-DensityUtil.dip2px(100), ConstantsSys.screenWidth-DensityUtil.dip2px(100)));
			break;
		case R.id.tv_us_tel:
			// ACTION_DIAL only opens the dialer with the number filled in and places no call. The
			// number is taken from the whole trimmed text of the view.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callUs.getText().toString().trim()));
			startActivity(intent);
			break;
		case R.id.big_qrimgcode:
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager3 =new SystemBarTintManager(this);
			tintManager3.setStatusBarTintEnabled(true);
			tintManager3.setStatusBarTintResource(R.color.statusbar_bg);
			// Hides the overlay after the status-bar tint has been switched back to the normal
			// color.
			big_qrimgcode.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void setCardInfoData() {
		cardSrc.setText(t_Name);
		cardName.setText(coupon_Name);
		cardValidTime.setText(card_State);
		iv_card_status.setText(type_Name);
		// The label and code are shown only for a non-empty code; otherwise the text view keeps
		// its layout text.
		if (!StringUtil.isNullOrEmpty(qCode)) {
			qrcodeNum.setText("兑奖码:"+qCode);
		}
		// Loads the logo asynchronously with the inherited image loader and the cached options
		// built in initview.
		imageLoader.displayImage(t_Logo, cardIcon, options);
		// Compares against the literal states "used" and "expired". Any other state hides the
		// badge, so a still-valid card shows none.
		if(card_State.equals("已使用")){
			cardStatus.setImageResource(R.drawable.img_card_used);
			cardStatus.setVisibility(View.VISIBLE);
		}else if(card_State.equals("已过期")){
			cardStatus.setImageResource(R.drawable.img_card_time_out);
			cardStatus.setVisibility(View.VISIBLE);
		}else{
			cardStatus.setVisibility(View.GONE);
		}
		
		
		// Maps the five literal type names (prize, discount, cash, gift and card vouchers) to
		// codes 1 to 5 for the color switch below.
		if(type_Name.equals("兑奖券")){
			type_card=1;
		}else if(type_Name.equals("优惠券")){
			type_card=2;
		}else if(type_Name.equals("代金券")){
			type_card=3;
		}else if(type_Name.equals("礼品券")){
			type_card=4;
		}else if(type_Name.equals("卡券")){
			type_card=5;
		}
		
		// Each known type gets its own opaque header color, and code 0 falls to default, which
		// leaves the layout's background unchanged.
		switch (type_card) {
		case 1:
			cardViewFolder.setBackgroundColor(0xFFF65253);
			break;
		case 2:
			cardViewFolder.setBackgroundColor(0xFF00A0E8);
			break;
		case 3:
			cardViewFolder.setBackgroundColor(0xFFF39700);
			break;
		case 4:
			cardViewFolder.setBackgroundColor(0xFF21AB38);
			break;
		case 5:
			cardViewFolder.setBackgroundColor(0xFFEC4D51);
			break;
		default:
			break;
		}
	}
	
	private void getMyCardItemDetail() {
		// The cookie store is installed before sending so the session cookie goes with the GET.
		MyHttpUtils.setCookieStore(this);
		MyHttpUtils.sendGetCookie(URLConstant.CARDBAG_DETAIL_URL + cardBagId, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading view is hidden as soon as any successful HTTP response arrives,
					// before parsing, so it also disappears when parsing fails.
					loadingView.setVisibility(View.GONE);
					CardBagDetailResponse cardBagDetailRes = new Gson().fromJson(
							responseInfo.result, CardBagDetailResponse.class);
					// The conclusion code is read before the success check, because the failure
					// branch picks its dialog by that code.
					int con = cardBagDetailRes.getConclusion();
					if (cardBagDetailRes.isSuccess()) {
						CardBagDetailResponse.CardBagDetail mycardItem = cardBagDetailRes.getCardBagItemDetail();
						useDetail = mycardItem.getItemDesJson();
						JSONObject obj ;
						try {
							// Each getString throws on a missing key, which stops the remaining
							// assignments. For example, JSON without "mendian" sets the note but
							// leaves the place and phone texts unchanged.
							obj = new JSONObject(useDetail);
							useNote.setText(obj.getString("xuzhi"));
							usePlace.setText(obj.getString("mendian"));
							callUs.setText("联系商家:"+obj.getString("kefu"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Codes -31 and -55 both show the same login-elsewhere dialog; any other
						// failure code shows nothing.
						if (con == -31) {
							final ConfirmDialog	oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JlddUtil.oldLogin(context,new JlddUtil.LoginListener() {
										@Override
										public void loginSuccess() {
											// After a successful re-login, initData fills the
											// screen again from the stored extras; it does not
											// send the request again.
											initData();
										}
									});
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Login preferences are cleared and committed synchronously
									// before the application-level exit runs.
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
									MyApplication.getInstance().mypageinfoexit();
								}
							});
							oldloginDialog.show();
						}else if(con == -55){
							final ConfirmDialog	oldloginDialog = new ConfirmDialog(context,"您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
							oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JlddUtil.oldLogin(context,new JlddUtil.LoginListener() {
										@Override
										public void loginSuccess() {
											initData();
										}
									});
									oldloginDialog.dismiss();
								}
							});
							oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									editor.clear();
									editor.commit();
									oldloginDialog.dismiss();
									MyApplication.getInstance().mypageinfoexit();
								}
							});
							oldloginDialog.show();
						}
					}
				} catch (Exception e) {
					// The outer catch also covers a null or malformed response body and logs the
					// message together with its cause.
					LogUtil.e("数据解析失败", e.getMessage()+e.getCause());
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * @Description 将字符串的二维码生成为bitmap图像
	 * @param url
	 * @param QR_WIDTH
	 *            二维码图像的宽
	 * @param QR_HEIGHT
	 *            二维码图像的高
	 */
	public Bitmap createQRImage(String url, Integer QR_WIDTH, Integer QR_HEIGHT) {
		try {
			// Null or too-small sizes are raised to 150 pixels, so a request of 100 by 200 becomes
			// 150 by 200.
			if (null == QR_WIDTH || QR_WIDTH < 150) {
				QR_WIDTH = 150;
			}
			if (null == QR_HEIGHT || QR_HEIGHT < 150) {
				QR_HEIGHT = 150;
			}
			// 判断URL合法性
			if (null == url || "".equals(url) || url.length() < 1) {
				return null;
			}
			// The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes in the QR.
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black and unset ones opaque white, which
						// include the quiet-zone margin added by the encoder.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式,使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals the width because the array has no padding between rows.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 生成条形码 @param content 条形码内容 @param barcodeWidth 条形码宽度 @param barcodeHeight 条形码高度
	 */
	public static Bitmap getBarcode(String content, Integer barcodeWidth,
			Integer barcodeHeight) {
		// Minimum size is 200 by 50; null or smaller values are raised to these bounds.
		if (null == barcodeWidth || barcodeWidth < 200) {
			barcodeWidth = 200;
		}
		if (null == barcodeHeight || barcodeHeight < 50) {
			barcodeHeight = 50;
		}
		// 生成条形码的宽度
		int WIDTH = barcodeWidth;
		// 生成条形码的高度
		int HEIGHT = barcodeHeight;
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成条形码
			// 要转换的地址或字符串,可以是中文
			// 条形码的格式：CODE_128
			// 条形码的宽度
			// 条形码的高度
			MultiFormatWriter writer = new MultiFormatWriter();
			// Encodes the content as Code 128. Any exception, such as characters that Code 128
			// cannot encode, leaves the bitmap null.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128,
					WIDTH, HEIGHT, hst);
			bitmap = BitMatrixToBitmap(matrix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 将bitMatrix转换成bitmap @param matrix @return
	 */
	private static Bitmap BitMatrixToBitmap(BitMatrix matrix) {
		// Uses the matrix's own dimensions, which can be larger than the requested size when the
		// content needs more modules.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		// The loops run column by column, but the index i + j * w is still row-major. With w =
		// 200, cell (5, 3) lands at index 605.
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;// 底色
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				rawData[i + (j * w)] = color;
			}
		}
		return createBitmap(w, h, rawData);
	}

	/**
	 * 创建位图
	 * 
	 * @param width
	 * @param height
	 * @param colors
	 * @return
	 */
	private static Bitmap createBitmap(int width, int height, int[] colors) {
		// Creates an ARGB_8888 bitmap and copies the colors with a stride equal to the width, so
		// the array must hold at least width times height entries.
		Bitmap destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		destBitmap.setPixels(colors, 0, width, 0, 0, width, height);
		return destBitmap;
	}

}
