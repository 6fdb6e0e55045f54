/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, sex, unit, city area
 * and phone binding, plus QR code, labels and logout. initView fills the rows from the
 * "loginuserid" preferences. A row tap opens an editing screen for a result, opens a bottom popup,
 * starts another screen, or posts to the server through MyHttpUtils. onActivityResult feeds
 * gallery or camera images into a 1:1 crop and then into an avatar upload. Each request is
 * preceded by the modal favortedialog, and server conclusions -31 and -55 lead to a re-login or
 * sign-out dialog whose sign-out path clears the preferences and broadcasts "myinfofinish", which
 * this screen's own receiver also answers by finishing.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.PhoneBindingPrecheck;
import com.evvarix.jldd.beans.PhoneBindingPrecheckBean;
import com.evvarix.jldd.beans.PhoneBindingPrecheckModel;
import com.evvarix.jldd.beans.UpdateHeadBean;
import com.evvarix.jldd.beans.UserBaseInfo;
import com.evvarix.jldd.beans.UserChangeInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.CApplication;
import com.evvarix.jldd.utils.ImageThumbnail;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.JlddUtil.LoginListener;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.CityPicker;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SelectCityPopupWindow;
import com.evvarix.jldd.view.SelectPicPopupWindow;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.ToastView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Tappable profile rows. initView makes this activity the click listener of each, and the
	 * handler may later replace bindphonebtn's listener with one that calls BindPrecheck directly.
	 */
	private RelativeLayout headbtn, nicknamebtn, personalitybtn, bindphonebtn, selectsexbtn,qrcodebtn,unitbtn,citymenubtn,tagbtn;
	/** 信息头像ImageView */
	private ImageView avatar;
	/** 退出按钮 标题栏右侧按钮 */
	private Button exit_btn, reg_dianbut;
	/**信息待绑定手机 个人信息*/
	private TextView info_textbindphone,info_textnickname,info_psntext,info_unittext,info_areatext;
	
	/** 拍照标记 */
	private static final int CAMERA_REQUEST_CODE = 2;
	/** 本地图片标记 */
	private static final int IMAGE_REQUEST_CODE = 1;
	
	/**
	 * Request code for the crop screen started by startPhotoZoom. Its result carries the cropped
	 * bitmap in the "data" extra, which getImageToView uploads.
	 */
	private static final int RESULT_REQUEST_CODE = 8;
	 /**请求 昵称的常量 */  
	private static final int RESULT_NICKNAME_OK = 1004;
	/**请求 签名的常量 */  
	private static final int RESULT_PERSONALITY_OK= 1005;
	/**请求 单位的常量 */  
	private static final int RESULT_UNIT_OK= 1010;
	/** 性别ok标记 */
	private static final int RESULT_SEX_OK = 4;
	private final int IMAGE_OPEN = 1;
	/**
	 * Public static so other classes can read it. BindPrecheck sets it to a fixed prefix plus the
	 * key part the server returns, and also passes it to BindPhoneActivity as "phonebindstr".
	 */
	public static String PhoneBindCipherTokenCodestr;
	public static boolean PhoneBindcode;
	/**性别item 性别名称*/
	private String info_sexitemstr,info_textnicknamestr,sexstr,userpwd,tokencodestr;
	private String bindstr;
	/**意图*/
	private Intent intent;
	/**可用图片的地址*/
	private String pathImage,mypageheadurl;
	/**本地图片地址*/
	private final String avatorpath = Environment.getExternalStorageDirectory() + "/honaf/avator/";
	/**底部菜单弹出*/  
	SelectPicPopupWindow menuWindow;  
	/**底部城市弹窗菜单弹出*/
	SelectCityPopupWindow cityWindow;
	
	private ArrayList<Bitmap> bitmapList;
	public static ArrayList<HashMap<String, Bitmap>> imageItem;
	private Context context; 
	private SharedPreferences sharedPreferences,regSharedPreferences;
	
	private String myinfousername,nicknamestr,myinfouserpsn,psnstr;
	/**个人信息用户存储名称  手机 性别 签名 单位 */
	private String myinfouserphone,myinfousersex,myinfouserunit;
	/**个人信息用户存储城市  村镇 爱好 地区 */
	private String myinfousercityvillage,myinfousercityhobby,myinfousercityarea,unitstr;
	/**用户编辑器*/
	private SharedPreferences.Editor editor;
	/**data转bitmap*/
	Bitmap bitmap;
	/**
	 * Sent with the "headurlimg" broadcast when leaving. onClick sets it true for the avatar and
	 * city rows, false for the nickname, signature, phone, sex and unit rows, and leaves it
	 * unchanged for the others.
	 */
	private boolean infomyitem;
	/*用户信息*/
	private int accountid;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	/**
	 * Output URI given to the camera by itemsOnClick. The camera branch of onActivityResult reads
	 * the photo's path back from it, because with EXTRA_OUTPUT the camera writes to this URI
	 * instead of returning the file in the result.
	 */
	private Uri currUri;
	/**
	 * Cropped bitmap from the last crop result, kept as a field so the upload callback can show it
	 * and write it to disk after the request returns.
	 */
	private Bitmap photo;
	/**
	 * Destination file for the saved avatar, built in onActivityResult as avatorpath + "jldd" +
	 * current millis + ".jpg" (at 5000 ms that gives jldd5000.jpg). It stays empty until an image
	 * has been picked or taken.
	 */
	private String sheariamgepath="",photographpath="";
	private TextView info_sexitem;
	/**
	 * Same object as this, used inside anonymous callbacks where this would name the callback
	 * instead.
	 */
	private MyInfoActivity activity = this;
	/**
	 * These request beans are created once and refilled before each post, so a later request
	 * overwrites the fields set for the earlier one.
	 */
	UpdateHeadBean mUpdatebean = new UpdateHeadBean();
	UserChangeInfo mUserChangeinfobean = new UserChangeInfo();
	UserBaseInfo userinfoResult;
	PhoneBindingPrecheck phonebindprecheck = new PhoneBindingPrecheck();
	private Intent mypageintent;
	/**
	 * Modal wait dialog. showDialogTools replaces it on every call, and each callback dismisses
	 * whichever instance the field holds at the moment it runs.
	 */
	private AlertDialog favortedialog;
	/***是否需要重新设置绑定手机的点击监听 */
	private boolean isbindbol = false;
	
	/**用户设置内传过来的昼夜模式的变量 */
	private SharedPreferences nightSharedPreferences;  
	/**是否夜间模式 */
	public static boolean isNight = false;   
	/**setLayout 主布局*/
	private RelativeLayout main;
	
	/**
	 * Built during activity construction on the UI thread, so handleMessage runs there.
	 * BindPrecheck's callbacks post message 220 to it.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 220 with isbindbol set replaces the phone row's listener. After that a tap
			// calls BindPrecheck without the isClickAllowed guard and without the infomyitem reset
			// that onClick applies.
			if (msg.what == 220) {
				if (isbindbol) {
					bindphonebtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							BindPrecheck();
						}
					});					
				}
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hands this instance to the application object through addinfoActivity before any view
		// work.
		MyApplication.getInstance().addinfoActivity(this);
		// The theme must be set before setContentView inflates the layout, or the views would keep
		// the manifest theme. The night flag comes from the "usersetnight" preferences and is
		// cached in the static isNight.
		nightSharedPreferences  = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if(isNight){
			  setTheme(R.style.NightMode);
		
		}else{
			  setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_news_info);
		main = (RelativeLayout) findViewById(R.id.main);
		// 开启滑动返回
		setNeedBackGesture(true);
		context=this;
		// ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must follow setContentView, since initView looks up every row by id.
		initView();
		/*判断系统*/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 // 沉浸状态栏
            setTranslucentStatus(true);
        }

        // The tint fills the area behind the translucent status bar with statusbar_bg.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 设置系统栏设置颜色
         tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		// Registered last and unregistered in onDestroy. The two calls must stay paired, because
		// unregisterReceiver throws for a receiver that was never registered.
		moldloginBoradcastReceiver();
	}
	
	/**
	 * Sets or clears only the translucent-status bit and writes the attributes back, keeping all
	 * other window flags. onCreate calls it only from KitKat on, where that flag exists.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("个人信息");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
		backBtn.setOnClickListener(getOnBackClickListener());
		reg_dianbut = (Button) findViewById(R.id.title_btn2);
		// The right-hand title button is not used on this screen.
		reg_dianbut.setVisibility(View.GONE);
		/*exit_btn*/
		exit_btn=(Button)findViewById(R.id.exit_btn);
		exit_btn.setOnClickListener(this);
		avatar=(ImageView)findViewById(R.id.info_imghead);
		/*headbtn*/
		headbtn=(RelativeLayout)findViewById(R.id.headbtn);
		headbtn.setOnClickListener(this);
		/*nicknamebtn*/
		nicknamebtn=(RelativeLayout)findViewById(R.id.nicknamebtn);
		nicknamebtn.setOnClickListener(this);
		/*personalitybtn*/
		personalitybtn=(RelativeLayout)findViewById(R.id.personalitybtn);
		personalitybtn.setOnClickListener(this);
		/*bindphonebtn*/
		bindphonebtn=(RelativeLayout)findViewById(R.id.bindphonebtn);
		bindphonebtn.setOnClickListener(this);
        info_sexitem=(TextView)findViewById(R.id.info_sexitem);
        info_sexitemstr=info_sexitem.getText().toString().trim();
		/*信息待绑定手机*/
		info_textnickname=(TextView)findViewById(R.id.info_textnickname);
		info_textbindphone=(TextView)findViewById(R.id.info_textbindphone);
		/*info_psntext*/
		info_psntext=(TextView)findViewById(R.id.info_psntext);
		info_unittext=(TextView)findViewById(R.id.info_unittext);
		info_areatext=(TextView)findViewById(R.id.info_areatext);
		mypageintent=getIntent();
		mypageheadurl=mypageintent.getStringExtra("headurlstr");
		mImageLoader = ImageLoader.getInstance();
		// A single placeholder, grsz_tx, covers loading, an empty URL and a failed load. RGB_565
		// uses 2 bytes per pixel instead of 4, and the memory and disk caches let a reopened
		// screen reuse the image.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.grsz_tx)
				.showImageForEmptyUri(R.drawable.grsz_tx)
				.showImageOnFail(R.drawable.grsz_tx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A null or empty headurlstr extra shows the placeholder.
		mImageLoader.displayImage(mypageheadurl, avatar, options);
		
		regSharedPreferences = getSharedPreferences("registuserid", Context.MODE_PRIVATE);
		// Token for the phone-binding precheck, read from a separate preferences file,
		// "registuserid".
		tokencodestr=regSharedPreferences.getString("loginolddeviceid", "");
		sharedPreferences = getSharedPreferences("loginuserid", Activity.MODE_PRIVATE);
		// The single editor over "loginuserid" used by every branch below, including the clear()
		// on sign-out, which wipes every key in that file.
		editor = sharedPreferences.edit();
		// Prefixing "0" lets an empty id parse as 0 instead of throwing, and "123" becomes "0123",
		// which parses to 123. A non-numeric id still throws NumberFormatException here.
		accountid=Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
		userpwd=sharedPreferences.getString("userpassword", "");//用户密码
		/**昵称 */
		myinfousername=sharedPreferences.getString("myinfousername", "");
		// "无" and the empty string both mean not filled, so the row shows "未填写". The nickname
		// branch of onClick recognises that text and does not pass it on to the editor.
		if (myinfousername.equals("无") || myinfousername.equals("")) {
			info_textnickname.setText("未填写");
		} else {
			info_textnickname.setText(myinfousername);//已填写
		}
		/**手机 */
		myinfouserphone=sharedPreferences.getString("myinfouserphone", "");
		// The phone number is shown raw with no placeholder, and onResume reloads it each time the
		// screen returns.
		info_textbindphone.setText(myinfouserphone);
		/**获取系统保存参数 */
		myinfousersex = sharedPreferences.getString("myinfousersex", "");
		if (myinfousersex.equals("无") || myinfousersex.equals("")) {
			info_sexitem.setText("未填写");
		} else {
			info_sexitem.setText(myinfousersex);
		}
		// Seeds sexstr with the stored value so SelectSexActivity receives the current choice
		// before any change. The value may be "" or "无".
		sexstr=myinfousersex;
		myinfouserpsn=sharedPreferences.getString("myinfouserpsn", "");
		if (myinfouserpsn.equals("") || myinfouserpsn.equals("无")) {
			info_psntext.setText("未填写");
		} else {
			info_psntext.setText(myinfouserpsn);
		}
		myinfouserunit=sharedPreferences.getString("myinfouserunit", "");
		if (myinfouserunit.equals("") || myinfouserunit.equals("无")) {
			info_unittext.setText("未填写");
		} else {
			info_unittext.setText(myinfouserunit);
		}
		// Village and hobby are not shown, but myinfocitysend reads them again from preferences
		// when it posts a city change.
		myinfousercityvillage=sharedPreferences.getString("myinfousercityvillage", "");
		myinfousercityhobby=sharedPreferences.getString("myinfousercityhobby", "");
		myinfousercityarea=sharedPreferences.getString("myinfousercityarea", "");
		if (myinfousercityarea.equals("") || myinfousercityarea.equals("无")) {
			// The area row uses its own prompt, "请选择地域", instead of "未填写".
			info_areatext.setText("请选择地域");
		} else {
			info_areatext.setText(myinfousercityarea);
		}
		/*selectsexbtn*/
		selectsexbtn=(RelativeLayout)findViewById(R.id.selectsexbtn);
		selectsexbtn.setOnClickListener(this);
		/*qrcodebtn*/
		qrcodebtn=(RelativeLayout)findViewById(R.id.qrcodebtn);
		qrcodebtn.setOnClickListener(this);
		/*unitbtn*/
		unitbtn=(RelativeLayout)findViewById(R.id.unitbtn);
		unitbtn.setOnClickListener(this);
		/*citymenubtn*/
		citymenubtn=(RelativeLayout)findViewById(R.id.citymenubtn);
		citymenubtn.setOnClickListener(this);
		/*tagbtn*/
		tagbtn=(RelativeLayout)findViewById(R.id.tagbtn);
		tagbtn.setOnClickListener(this);
	}
	/** 
     * 结果码处理     */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
        // Any result other than cancelled is handled, including custom result codes from the child
        // screens. requestCode alone picks the branch.
        if (resultCode != Activity.RESULT_CANCELED)  
        {  
        	ContentResolver resolver = getContentResolver();    
        	//SD卡的状态    
            String state = Environment.getExternalStorageState();    
            switch (requestCode)  
            {
            // Gallery result. The crop is started first; then a resized copy of the original file
            // is written to sheariamgepath, while the cropped image arrives later under
            // RESULT_REQUEST_CODE. Any exception in this branch is printed and swallowed.
            case IMAGE_REQUEST_CODE:    
                 // 获得图片的uri     
				try {

					if (data != null && data.getData() != null) {
						Uri originalUri = data.getData();
						startPhotoZoom(originalUri);
						// 得到bitmap图片             
						MediaStore.Images.Media.getBitmap(resolver, originalUri);
						String[] proj = { MediaStore.Images.Media.DATA };
						// Maps the content URI to a file path through the DATA column of the first
						// row.
						Cursor cursor = managedQuery(originalUri, proj, null,
								null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						sheariamgepath = avatorpath + "jldd" + new Date().getTime() + ".jpg";
						// Also stored in the shared CApplication field, which getImageToView falls
						// back to when this instance's field is empty.
						CApplication.sheariamgepath = sheariamgepath;
						if (avatorpath != null
								&& !(avatorpath.equals(""))) {
							// 保存到本地路径
							ImageThumbnail.getimage(path, sheariamgepath,
									avatorpath);
						}
				 }
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
            // Camera result, handled only when external storage is mounted. If currUri is null,
            // photographpath keeps its previous value, initially "".
            case CAMERA_REQUEST_CODE:
            	if(state.equals(Environment.MEDIA_MOUNTED)) {
					// Creates the avatar directory so the thumbnail and later the PNG can be
					// written into it.
					File fileDir = new File(avatorpath);
					if (!fileDir.exists()) {
						// 创建文件夹
						fileDir.mkdirs();
					}
					if (currUri != null) {
						photographpath = currUri.getPath();
					}
					startPhotoZoom(Uri.fromFile(new File(photographpath)));
					sheariamgepath = avatorpath + "jldd"
							+ new Date().getTime() + ".jpg";
					CApplication.sheariamgepath = sheariamgepath;
					if (avatorpath != null && !(avatorpath.equals(""))) {
						// 保存到本地路径
						ImageThumbnail.getimage(photographpath, sheariamgepath,
								avatorpath);

					}
				}
				break;
				// sexstr always takes the returned value, but the row text changes only for
				// exactly "男" or "女".
				case RESULT_SEX_OK:  
					 Bundle sexb = data.getExtras();  
					 sexstr = sexb.getString("sexitemstr");
					 if(sexstr.toString().equals("男")){
							info_sexitem.setText("男");
					 }else if(sexstr.toString().equals("女")){
							info_sexitem.setText("女");
					}  
					break;	
				// The wait dialog is shown before the check so the upload in getImageToView has
				// one to dismiss. If storage is not mounted or the crop returned no bitmap, it is
				// dismissed at once, and a null data intent skips the whole branch.
				case RESULT_REQUEST_CODE:
					if (data != null) {
						showDialogTools();
						if(state.equals(Environment.MEDIA_MOUNTED) && data.hasExtra("data")) {
							getImageToView(data);
						} else {
							favortedialog.dismiss();
						}
					}
					break;
				// The nickname is shown exactly as returned, even if empty, with no "未填写" fallback
				// unlike the signature and unit branches. All three of these results update only
				// the screen, not the preferences.
				case RESULT_NICKNAME_OK:  
					 nicknamestr = data.getExtras().getString("nicknameitemstr");
					 info_textnickname.setText(nicknamestr);
					break;  
				case RESULT_PERSONALITY_OK:  
					 // The signature comes back under the "companyitemstr" key.
					 psnstr = data.getExtras().getString("companyitemstr");
					 if(psnstr.toString().trim().isEmpty()){
						 info_psntext.setText("未填写");
					 }else{
						 info_psntext.setText(psnstr);
					 }
					break;
				case RESULT_UNIT_OK:  
					 Bundle unitb = data.getExtras();  
					 unitstr = unitb.getString("unititemstr");
					 if(unitstr.toString().trim().isEmpty()){
						info_unittext.setText("未填写");
					 }else{
						info_unittext.setText(unitstr);
					 }
					break;	
            }  
            
        }         
    } 

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded every time the screen returns to the front, so a number saved to
		// "myinfouserphone" while this screen was hidden shows up.
		myinfouserphone = sharedPreferences.getString("myinfouserphone", "");
		info_textbindphone.setText(myinfouserphone);
		// Re-enables row taps after coming back from any child screen.
		setClickAllowed(true);
		// The night flag is read again because it may have changed while hidden. Only the
		// background colour is switched here; the theme set in onCreate stays.
		nightSharedPreferences  = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if(isNight){
			 /*夜间背景色*/
			 main.setBackgroundColor(0xFF181A1D);
		}else{
			/*日间背景色*/	
			main.setBackgroundColor(0xFFF2F2F2);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made at the end of onCreate.
		unregisterReceiver(moldBroadcastReceiver);
		super.onDestroy();
	}
	 /** 
     * 上传裁剪后的头像并保存到本地     */
	private void getImageToView(Intent data) {
		// Uploads the cropped bitmap, converted to a string by ImageThumbnail.convertIconToString,
		// together with accountid. On conclusion 1 it shows the bitmap, stores the server's
		// "remark" as "myinfouserheadimg" and saves the bitmap to sheariamgepath.
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			String imgstr=ImageThumbnail.convertIconToString(photo);
			mUpdatebean.setAccountID(accountid);
			mUpdatebean.setHeadData(imgstr);
			// Every post in this class first calls setCookieStore with this activity and then
			// sends through sendPostCookie.
			MyHttpUtils.setCookieStore(activity);
			MyHttpUtils.sendPostCookie(URLConstant.UPDATEHEAD_URL,mUpdatebean, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String errorMsg) {
					ToastView toast = ToastView.makeImgAndTextToast(MyInfoActivity.this,getResources().getDrawable(R.drawable.image_error),"头像上传失败", 1000);
					toast.show();
					favortedialog.dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// The body must be JSON with an int "conclusion". If parsing fails, the
						// catch below only closes the wait dialog.
						int con = new JSONObject(responseInfo.result).getInt("conclusion");								
						if (con == 1) {
							ToastView toast = ToastView.makeImgAndTextToast(MyInfoActivity.this,getResources().getDrawable(R.drawable.image_ok),"成功", 1000);
							toast.show();
							// 设置为新截的图片
							Drawable drawable = new BitmapDrawable(photo);
							avatar.setImageDrawable(drawable);
							// Falls back to the path recorded in CApplication when this instance
							// never set its own.
							if("".equals(sheariamgepath)){
								sheariamgepath = CApplication.sheariamgepath;
							}
							favortedialog.dismiss();
							// commit() writes synchronously, so the new head image value is stored
							// before the file save below.
							editor.putString("myinfouserheadimg", new JSONObject(responseInfo.result).getString("remark")).commit();
							try {
								FileOutputStream out = new FileOutputStream(sheariamgepath);
								// PNG is lossless, so the quality value 90 has no effect on the
								// output.
								photo.compress(Bitmap.CompressFormat.PNG, 90, out);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// -31 and -55 lead to the same dialog. Its positive button runs
							// JlddUtil.oldLogin and closes both dialogs on success. Its negative
							// button clears every login preference, broadcasts "myinfofinish" and
							// finishes.
							if (con == -31) {
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
											@Override
											public void loginSuccess() {
												favortedialog.dismiss();
												oldloginDialog.dismiss();
											}
										});
									}
								});
								
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										favortedialog.dismiss();
										oldloginDialog.dismiss();
										Intent mIntent = new Intent();
										mIntent.setAction("myinfofinish");
										sendBroadcast(mIntent);
										finish();										
									}
								});
								oldloginDialog.show();
							} else if (con == -55) {
								favortedialog.dismiss();
								final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
											@Override
											public void loginSuccess() {
												favortedialog.dismiss();
												oldloginDialog.dismiss();
											}
										});
									}
								});
								
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										favortedialog.dismiss();
										oldloginDialog.dismiss();
										Intent mIntent = new Intent();
										mIntent.setAction("myinfofinish");
										sendBroadcast(mIntent);
										finish();										
									}
								});
								oldloginDialog.show();
							} else {
								ToastView toast = ToastView.makeImgAndTextToast(MyInfoActivity.this,getResources().getDrawable(R.drawable.image_error),"头像上传失败", 1000);
								toast.show();
								favortedialog.dismiss();
							}
						}
							
					} catch (Exception e) {
						e.printStackTrace();
						favortedialog.dismiss();
					}
				}
				
			});
		}
	}
	/**城市地区供用***/
	public void myinfocitysend(final String cityAreastr) {
		//Unit:单位    		Signature:签名    			Sex：性别
		//Village:村庄		Hobby:爱好				CityArea:地域  
		mUserChangeinfobean.setUnit(sharedPreferences.getString("myinfouserunit", ""));
		// The profile post sends every field, so unit, signature, sex, village and hobby come from
		// preferences and only the city area is new. Values changed on screen are not consulted
		// here.
		mUserChangeinfobean.setSignature(sharedPreferences.getString("myinfouserpsn", ""));
		mUserChangeinfobean.setSex(sharedPreferences.getString("myinfousersex", ""));
		mUserChangeinfobean.setVillage(sharedPreferences.getString("myinfousercityvillage", ""));
		mUserChangeinfobean.setHobby(sharedPreferences.getString("myinfousercityhobby", ""));
		mUserChangeinfobean.setCityArea(cityAreastr);
		// Shown before the request, and every callback path below dismisses it.
		showDialogTools();
		MyHttpUtils.setCookieStore(activity);
		MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL,mUserChangeinfobean, new RequestCallBack<String>() { 
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				 JlddUtil.toast(activity, "修改城市失败,请检查网络!");
				 favortedialog.dismiss();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							int con = obj.getInt("conclusion");
			     			switch (con) {							
			     			// Only conclusion 1 saves the new area to preferences and updates the
			     			// row. Any other code leaves the old area showing.
			     			case 1:
			    			   favortedialog.dismiss();
			    			   editor.putString("myinfousercityarea", cityAreastr);
			    			   editor.commit();
			    			   info_areatext.setText(cityAreastr);
									break;
			     			// Same re-login dialog as in the avatar upload, except that success
			     			// dismisses only the confirm dialog, since the wait dialog is already
			     			// closed above.
			     			case -31:
			    			   	favortedialog.dismiss();
			    			   	final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
											@Override
											public void loginSuccess() {
												oldloginDialog.dismiss();
											}
										});
									}
								});
								
								oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										oldloginDialog.dismiss();
										Intent mIntent = new Intent();
										mIntent.setAction("myinfofinish");
										sendBroadcast(mIntent);
										finish();										
									}
								});
								oldloginDialog.show();
									break;
			     			case -55:
			    			   	favortedialog.dismiss();
			    			   	final ConfirmDialog oldloginDialog1= new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
								oldloginDialog1.setPositiveBtn("立即登录", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
											@Override
											public void loginSuccess() {
												oldloginDialog1.dismiss();
											}
										});
									}
								});
								
								oldloginDialog1.setNegativeBtn("退出账号", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										editor.clear();
										editor.commit();
										oldloginDialog1.dismiss();
										Intent mIntent = new Intent();
										mIntent.setAction("myinfofinish");
										sendBroadcast(mIntent);
										finish();										
									}
								});
								oldloginDialog1.show();
									break;
			     			default:
			    			   	favortedialog.dismiss();
									break;
			     			}
						} catch (Exception e) {
							e.printStackTrace();
							favortedialog.dismiss();
						}
				}
		});
	}
	
	/**剪切图片     */
			public void startPhotoZoom(Uri uri) {
				// Asks a crop screen, via the com.android.camera.action.CROP action, for a square
				// 320 by 320 image returned inline through "return-data". That is why the
				// RESULT_REQUEST_CODE branch reads the "data" extra instead of a file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				// crop=true是设置在开启的Intent中设置显示的view可以剪裁
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX,outputY 是剪裁图片的宽高
				intent.putExtra("outputX", 320);
				intent.putExtra("outputY", 320);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, RESULT_REQUEST_CODE);
			}
			
			// 启动手机相机拍摄照片作为信息图片
			private void toMakeCamer(Uri imageUri) {
				// The camera writes the photo to imageUri, and the CAMERA_REQUEST_CODE branch then
				// crops from currUri's path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
			
			/**
			 * The title-bar back button does what onBackPressed does: it broadcasts "headurlimg"
			 * with infomyitem, sets JlddUtil.loginlayout and finishes.
			 */
			protected OnClickListener getOnBackClickListener() {
				return new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.putExtra("infomyitem", infomyitem);			
						mIntent.setAction("headurlimg");
						JlddUtil.loginlayout=true;
						sendBroadcast(mIntent);
						finish();
					}
				};
			}
	 /**注册退出*/
	public void moldloginBoradcastReceiver(){
	        /** 初始化注册广播 */
			IntentFilter myIntentFilter = new IntentFilter();
			// Only "myinfofinish" is listened for. The sign-out paths in this class send it
			// themselves, so this screen also finishes on its own broadcast.
			myIntentFilter.addAction("myinfofinish");
	        //注册广播  
	          registerReceiver(moldBroadcastReceiver, myIntentFilter);
		}
	  /**广播监听是否关闭界面*/
	 private BroadcastReceiver moldBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			   //如果退出登录
				if(intent.getAction().equals("myinfofinish")) {
					finish();
				 }	
			}
		};
	
	@Override
    public void onBackPressed() {
	   // super.onBackPressed() already finishes the activity, but the broadcast still goes out
	   // after it.
	   super.onBackPressed();
	   Intent mIntent = new Intent();
	   mIntent.putExtra("infomyitem", infomyitem);			
	   mIntent.setAction("headurlimg");
	   JlddUtil.loginlayout=true;
	   sendBroadcast(mIntent);
	   finish();
	   }
	
	   @Override  
	    public void onClick(View v) {  
	        // Each row branch runs only when isClickAllowed() is true and always ends with
	        // setClickAllowed(true). The exit branch has no such guard.
	        switch (v.getId()) {  
	            case R.id.headbtn: {
	            	if(isClickAllowed()){
	                //弹出更换头像窗口	
	            	infomyitem=true;
				    // The popup delivers its button taps to itemsOnClick.
				    menuWindow = new SelectPicPopupWindow(
							MyInfoActivity.this, itemsOnClick);
					// 显示窗口
					menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
            	   }
            	setClickAllowed(true);
	            break;
	            }  
	            case R.id.nicknamebtn: {
	            	if(isClickAllowed()){
		               //弹出更换名称窗口
            		infomyitem=false;
	            	intent = new Intent();
	            	// SetNickNameActivity edits nickname, signature and unit. InfoTag 1, 2 or 3
	            	// selects the field, and the request code picks the result branch.
	            	intent.putExtra("InfoTag", 1);
	            	// The placeholder is not passed on, so the editor opens empty for an unfilled
	            	// nickname.
	            	if(!(info_textnickname.getText().toString().trim().equals("未填写"))){
	            		intent.putExtra("nicknamestr", info_textnickname.getText().toString().trim());
		            }
	            	intent.setClass(activity, SetNickNameActivity.class);  
	            	startActivityForResult(intent, RESULT_NICKNAME_OK);
	            	}
	            	setClickAllowed(true);
	            break;
	            } 
	            case R.id.personalitybtn: {
	            	if(isClickAllowed()){
		               //编辑个性签名
            		infomyitem=false;
	            	intent = new Intent();
	            	intent.putExtra("InfoTag", 2);
	            	if(!(info_psntext.getText().toString().trim().equals("未填写"))){
		            	intent.putExtra("personalitystr", info_psntext.getText().toString().trim());
			         }
	            	intent.putExtra("UserInfoitem",userinfoResult);
	            	intent.setClass(activity, SetNickNameActivity.class);
	            	startActivityForResult(intent, RESULT_PERSONALITY_OK);
	            	}
	            	setClickAllowed(true);
	            break;
	            } 
	            case R.id.bindphonebtn: {
	            	if(isClickAllowed()){
		               //绑定手机号
	                   infomyitem=false;
	                   // Starts the server precheck. BindPhoneActivity opens only after the server
	                   // answers.
	                   BindPrecheck();
	            	}
	            	setClickAllowed(true);
	            break;
	            }
	            case R.id.selectsexbtn: {
	            	if(isClickAllowed()){
	            	 //选择性别
	            	infomyitem=false;
	            	Intent intent = new Intent();
					// Passes the current sex and expects the choice back under RESULT_SEX_OK.
					intent.putExtra("sexitemnum",sexstr);
					intent.putExtra("UserInfoitem",userinfoResult);
					intent.setClass(MyInfoActivity.this, SelectSexActivity.class);
					startActivityForResult(intent, RESULT_SEX_OK);
	            	}
	            	setClickAllowed(true);
	            break;
				}
	            case R.id.qrcodebtn: {
	            	if(isClickAllowed()){
					//二维码
	            	 JlddUtil.startActivity(activity, QRCodeActivity.class, false);
	            	}
	            	setClickAllowed(true);
	            break;
				}

	            /**单位 点*/
				case R.id.unitbtn: {
	            	if(isClickAllowed()){
		               //编辑单位
            		infomyitem=false;
	            	intent = new Intent();
	            	intent.putExtra("InfoTag", 3);
	            	if(!(info_unittext.getText().toString().trim().equals("未填写"))){
		            	intent.putExtra("unitstr", info_unittext.getText().toString().trim());
			         }
	            	intent.putExtra("UserInfoitem",userinfoResult);
	            	intent.setClass(activity, SetNickNameActivity.class);
	            	startActivityForResult(intent, RESULT_UNIT_OK);
	            	}
	            	setClickAllowed(true);
	            break;
	            } 
				case R.id.citymenubtn: {
	            	if(isClickAllowed()){
		               //选择城市
            		infomyitem=true;
				    // The city popup sends its confirm tap to cityitemsOnClick, which posts the
				    // city through myinfocitysend.
				    cityWindow = new SelectCityPopupWindow(
							MyInfoActivity.this, cityitemsOnClick);
					// 显示窗口
					cityWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	            	}
	            	setClickAllowed(true);
	            break;
	            } 
				/**标签 点*/
				case R.id.tagbtn: {
	            	if(isClickAllowed()){
		               //编辑标签
            		JlddUtil.startActivity(activity, MyLabelActivity.class, false);
	            	}
	            	setClickAllowed(true);
	            break;
	            } 
				case R.id.exit_btn: {
					// The negative slot holds the confirm label and runs the logout. The positive
					// slot holds the back label and only closes the dialog.
					new AlertDialog.Builder(this)
					.setTitle("账号管理")
					.setMessage("您确定退出点点吗?")
					.setNegativeButton(R.string.dialog_sure, 
					new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			        		showDialogTools();
			        		String url = URLConstant.LOGOUT_URL;
							// Logout is a plain GET. Only on success are the login preferences
							// cleared and the screen finished; a failure leaves the user signed
							// in.
							MyHttpUtils.sendGet(url, new RequestCallBack<String>(){

								@Override
								public void onFailure(HttpException error, String errorMsg) {
									JlddUtil.toast(activity, "退出登录失败,请检查网络!");
									favortedialog.dismiss();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									editor.clear();
									editor.commit();
									favortedialog.dismiss();
									finish();
								}
								
							});
			        	}
			        }).setPositiveButton(R.string.dialog_back,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog,
			                    int whichButton) {
			            }
			        }).show();
					break;
				}
	        }
	        
	    }
	   
	   /**换头像点击*/
  		//为弹出窗口实现监听类  
  	    private OnClickListener  itemsOnClick = new OnClickListener(){  
  	  
  	        public void onClick(View v) {  
  	            // Dismissed first so the popup is gone before the camera or gallery opens.
  	            menuWindow.dismiss();  
  	            switch (v.getId()) {  
  	                case R.id.btn_take_photo:  
  	                     // 指定调用相机拍照后照片的存储路径
					     currUri = JlddUtil.createTempJpgUri(MyInfoActivity.this);
					     toMakeCamer(currUri);  
  	                    break;  
  	                case R.id.btn_pick_photo:  
  	                	// 选择图片库
  	                	Intent intentFromGallery = new Intent();		
						// 设置文件类型		
						intentFromGallery.setType("image/*");   		
						// The gallery result returns under IMAGE_REQUEST_CODE with the chosen
						// image's URI in getData.
						intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);    		
						startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);      
  	                    break;   
  	                default:  
  	                    break;  
  	            }         
  	        }   
  	    }; 
  	    
  	   /**城市点击*/
 		//为弹出窗口实现监听类  
 	    private OnClickListener  cityitemsOnClick = new OnClickListener(){  
 	  
 	        public void onClick(View v) {  
 	            cityWindow.dismiss();
 	            switch (v.getId()) {  
  	                case R.id.btn_determine:  
  	                    // 上传所选城市
  	                	if ("使用当前位置".equals(SelectCityPopupWindow.citypopstr)) {
	   	  					myinfocitysend(CityPicker.cityitem);
  	                	} else {
	   	  				    myinfocitysend(SelectCityPopupWindow.citypopstr);
  	                	}
  	                	break;
  	                default:  
  	                    break;    
	            }         
 	        }   
 	    };
 	    
 	    /**
	     * binphone前的检查
	     */
	    private void BindPrecheck() {
	    	// The wait dialog is shown first. The failure callback and every conclusion branch
	    	// dismiss it.
	    	showDialogTools();
	    	String urlstr = URLConstant.PhoneBindingPrecheck_URL;
	    	/**
			 * tokenCode：业务Token密文（非空）
			 * checkType：验证类型(绑定手机号 传5)
			 * phoneNum（设置或绑定新手机号码使用，默认传空）
			 * pwd (密码)CipherTokenCode(业务验证Token密文，默认传空）
			 */
			phonebindprecheck.setTokenCode(tokencodestr);
			// Check type 5 is the phone-binding check, and the phone number and cipher token are
			// sent empty for it.
			phonebindprecheck.setCheckType(5);
		    phonebindprecheck.setPhoneNum("");
			// The stored login password is sent along with the token from "registuserid".
			phonebindprecheck.setPwd(userpwd);
			phonebindprecheck.setCipherTokenCode("");
 	    	MyHttpUtils.setCookieStore(activity);
 	    	MyHttpUtils.sendPostCookie(urlstr,
 						phonebindprecheck,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String errorMsg) {
							ToastView toastview = ToastView.makeImgAndTextToast(MyInfoActivity.this,
									getResources().getDrawable(
											R.drawable.image_error), "失败", 1000);
							toastview.show();
							isbindbol = true;
							favortedialog.dismiss();
							Message msg = new Message();
							msg.what = 220;
							handler.sendMessage(msg);	
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Gson gson = new Gson();
								// Gson maps the response to PhoneBindingPrecheckBean. A body that
								// does not fit throws and lands in the catch.
								PhoneBindingPrecheckBean mPhoneBindingPrecheckBean = gson.fromJson(responseInfo.result, PhoneBindingPrecheckBean.class);
								int con = mPhoneBindingPrecheckBean.getConclusion();	
								switch (con) {
								// Conclusions 22 and 1 both open BindPhoneActivity with the same
								// token and differ only in the "phonebind" flag, which is true for
								// 22 and false for 1.
								case 22:
									/*手机号已经验证过才可*/
									favortedialog.dismiss();
									isbindbol = true;
									PhoneBindingPrecheckModel mPhoneBindingPrecheckModels = mPhoneBindingPrecheckBean.getData();
									// The key part from the response is appended to a fixed
									// prefix. The result is kept in the static field and passed on
									// as "phonebindstr".
									PhoneBindCipherTokenCodestr="DwocesjoDlQ"+mPhoneBindingPrecheckModels.getaESkey_Part();
									Message msg1 = new Message();
									msg1.what = 220;
									// Message 220 with isbindbol true makes the handler install
									// the direct listener on the phone row.
									handler.sendMessage(msg1);
									Intent intents = new Intent();
									intents.setClass(activity, BindPhoneActivity.class);
									Bundle phonebindbls = new Bundle();
									phonebindbls.putBoolean("phonebind", true);
									phonebindbls.putString("phonebindstr", PhoneBindCipherTokenCodestr);
									intents.putExtras(phonebindbls);
									startActivity(intents);
									break;
								case 1:
									favortedialog.dismiss();
									isbindbol = true;
									PhoneBindingPrecheckModel mPhoneBindingPrecheckModel = mPhoneBindingPrecheckBean.getData();
									PhoneBindCipherTokenCodestr="DwocesjoDlQ"+mPhoneBindingPrecheckModel.getaESkey_Part();
									Message msg = new Message();
									msg.what = 220;
									handler.sendMessage(msg);
									Intent intent = new Intent();
									intent.setClass(activity, BindPhoneActivity.class);
									Bundle phonebindbl = new Bundle();
									phonebindbl.putBoolean("phonebind", false);
									phonebindbl.putString("phonebindstr", PhoneBindCipherTokenCodestr);
									intent.putExtras(phonebindbl);
									startActivity(intent);
									break;	
								// For -31 and -55 here, the sign-out button ends with
								// MyApplication.getInstance().myinfoexit() instead of finish().
								case -31:
									favortedialog.dismiss();
									final ConfirmDialog oldloginDialog = new ConfirmDialog(MyInfoActivity.this.context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
									oldloginDialog.setPositiveBtn("立即登录", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
												@Override
												public void loginSuccess() {
													oldloginDialog.dismiss();
												}
											});
										}
									});
									
									oldloginDialog.setNegativeBtn("退出账号", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											editor.clear();
											editor.commit();
											oldloginDialog.dismiss();
											Intent mIntent = new Intent();
											mIntent.setAction("myinfofinish");
											sendBroadcast(mIntent);
											MyApplication.getInstance().myinfoexit();	
										}
									});
									oldloginDialog.show();
									break;
								case -55:
									favortedialog.dismiss();
									final ConfirmDialog oldloginDialog1 = new ConfirmDialog(MyInfoActivity.this.context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
									oldloginDialog1.setPositiveBtn("立即登录", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											JlddUtil.oldLogin(MyInfoActivity.this.context, new LoginListener(){
												@Override
												public void loginSuccess() {
													oldloginDialog1.dismiss();
												}
											});
										}
									});
									
									oldloginDialog1.setNegativeBtn("退出账号", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											editor.clear();
											editor.commit();
											oldloginDialog1.dismiss();
											Intent mIntent = new Intent();
											mIntent.setAction("myinfofinish");
											sendBroadcast(mIntent);
											MyApplication.getInstance().myinfoexit();
										}
									});
									oldloginDialog1.show();
									break;
								// Conclusion 19 is answered with a "too frequent" toast, and the
								// row is left ready for another try.
								case 19:
									favortedialog.dismiss();
									isbindbol = true;
									JlddUtil.toast(activity, "找回密码过于频繁,请稍后再试!");
									Message msg2 = new Message();
									msg2.what = 220;
									handler.sendMessage(msg2);
									break;
								// Any other conclusion only closes the dialog and re-arms the
								// phone row.
								default:
									favortedialog.dismiss();
									isbindbol = true;
									handler.sendEmptyMessage(220);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
	    }
	    /**创建一个弹窗提示*/
	 	private void  showDialogTools() {    	
	        /*绑定登录弹窗*/     
	         favortedialog = new AlertDialog.Builder(this).create();
	         // show() comes before setContentView because an AlertDialog installs its own layout
	         // when first shown, which would replace content set earlier.
	         favortedialog.show();
	         // Not cancelable, so the back key cannot close it; only the request callbacks dismiss
	         // it.
	         favortedialog.setCancelable(false);
	         // 允许弹窗内的输入框弹出输入法
	         favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			 Window window = favortedialog.getWindow(); 
			 window.setContentView(R.layout.item_newsinfobind);
			 // Full width, height wrapped to the content, centred on screen.
			 window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
					 WindowManager.LayoutParams.WRAP_CONTENT);
			 // 居中显示窗口
			 window.setGravity(Gravity.CENTER);
	 	}	    
}
