/*
 * Lets a newly registered user pick an avatar from the gallery or camera, crop it to a square, and
 * upload it. On creation it logs in with the phone and password passed in the intent, and on
 * success saves account, profile, cookie and do-not-disturb data to several SharedPreferences
 * files. It then posts message 220 to the handler, which wires the done and back buttons. Image
 * results pass through onActivityResult into startPhotoZoom and then getImageToView, which fills
 * mUpdatebean and sets isphotoimg. The done button shows a blocking dialog, posts mUpdatebean if a
 * photo was set, and then calls the application's two exit methods.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.evvarix.jldd.beans.InitialiseSetPrivate;
import com.evvarix.jldd.beans.InitialiseSetPrivateResult;
import com.evvarix.jldd.beans.InitialiseSetPrivateResultModel;
import com.evvarix.jldd.beans.InitialiseSetPrivateResultPushbtModel;
import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.beans.LoginResult;
import com.evvarix.jldd.beans.LoginResultFrom;
import com.evvarix.jldd.beans.PrivateModel;
import com.evvarix.jldd.beans.UpdateHeadBean;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.CApplication;
import com.evvarix.jldd.utils.ImageThumbnail;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.NetworkTool;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传本地，拍照头像
 * 
 */
public class UploadHeadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 使用照相机拍照获取图片
	 */
	private static final int CAMERA_REQUEST_CODE = 2;
	
	/**
	 * 使用相册中的图片
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
	
	/**
	 * 裁剪
	 */
	private static final int RESULT_REQUEST_CODE = 8;
	
		//保存在本地的sd卡中
	private final String avatorpath = Environment
			.getExternalStorageDirectory() + "/honaf/avator/";
	/**
	 * Destination file for the saved avatar, built as avatorpath + "jldd" + current millis +
	 * ".jpg" once an image is picked. It stays empty until then, and getImageToView falls back to
	 * CApplication.sheariamgepath when it is still empty.
	 */
	private String sheariamgepath = "";
	
	private ImageView avatar;
	private RelativeLayout upimg_btn, upcamimg_btn;
	/**
	 * Camera output path taken from currUri. If currUri is null it keeps its previous value,
	 * initially empty.
	 */
	private String photographpath = "";
	private LinearLayout backBtn;
	private Button reg_dianbut;
	private SharedPreferences nightSharedPreferences,myoldSharedPreferences,pushSharedPreferences,pushtimeSharedPreferences,myheadSharedPreferences;
	private boolean isNight;
	/**
	 * Temp JPEG URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the photo path
	 * from it rather than from the result intent.
	 */
	private Uri currUri;
	private UploadHeadActivity activity = this;
	/**
	 * Filled only in getImageToView, and only after loginResult exists.
	 */
	UpdateHeadBean mUpdatebean = new UpdateHeadBean();
	LoginAccount mLoginbean = new LoginAccount();
	private String regphono, regcodepasw ,clientid;
	/**
	 * isphotoimg becomes true only when a cropped bitmap was encoded into mUpdatebean; islogin is
	 * set only in the login success branch.
	 */
	private boolean isphotoimg = false ,quietState,islogin;
	Intent upheadintent;
	/**
	 * Recreated by showDialogTools on each done click; the upload callbacks or the no-photo branch
	 * dismiss it.
	 */
	private AlertDialog favortedialog;
	private long turnState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application so the exit() and mypageinfoexit() calls
		// used throughout can act on it.
		MyApplication.getInstance().addActivity(this);// 添加Activity方法
		MyApplication.getInstance().addpageinfoActivity(this);// 添加Activity方法
		
		// The theme must be chosen before setContentView, or the inflated views would not pick up
		// the night or light style.
		nightSharedPreferences = getSharedPreferences("usersetnight",MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_uploadhead);
		// initView also starts the login request, so views must be inflated first for its
		// callbacks to reach the buttons.
		initView();
		setNeedBackGesture(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// ORing sets the translucent-status bit and ANDing with its complement clears it. The
		// edited attributes only take effect once written back with setAttributes.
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
	
	/**
	 *  初始化
	 */
	private void initView(){
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("上传头像");
		
		reg_dianbut = (Button) findViewById(R.id.title_btn2);// 完成
		// islogin is still false here because only the asynchronous login callback sets it, so
		// these listeners are in practice attached by the handler on message 220.
		if (islogin) {
			reg_dianbut.setOnClickListener(getOnCompleteClickListener());
		}
		upheadintent = getIntent();
		// The credentials come from intent extras "Regcodephono" and "Regcodepasw"; both are sent
		// as the login name and password and saved on success.
		regphono =upheadintent.getStringExtra("Regcodephono");
		regcodepasw = upheadintent.getStringExtra("Regcodepasw");
		
		pushSharedPreferences = getSharedPreferences("pushreceiver",MODE_PRIVATE);
		// Push client id used as the login token code, defaulting to an empty string when none was
		// stored.
		clientid = pushSharedPreferences.getString("loginpushreceiver","");
		
		myoldSharedPreferences = getSharedPreferences("oldloginuserid",MODE_PRIVATE);
		// Kept as a field because the login callback writes the new source code through it.
		myoldeditor = myoldSharedPreferences.edit();	
		mLoginbean.setVirtualNameOrPhoneNum(regphono);
		mLoginbean.setPassWord(regcodepasw);
		mLoginbean.setRemember(true);
		mLoginbean.setSecret(false);
		mLoginbean.setLoginSourceCode(SplashAvtivity.deviceId);
		// Sends the previously saved source code alongside the current device id; the callback
		// then overwrites it with the current device id.
		mLoginbean.setLoginOldSourceCode(myoldSharedPreferences.getString("loginoldsourcecode", ""));
		mLoginbean.setMachineType(2);
		mLoginbean.setTokenCode(clientid);
		
		backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);// 返回
		if (islogin) {
			backBtn.setOnClickListener(getOnBackClickListener());
		}
		
		upimg_btn = (RelativeLayout) findViewById(R.id.upimg_btn);
		// Both upload rows route to this activity's onClick, which switches on the view id.
		upimg_btn.setOnClickListener(this);
	
		upcamimg_btn = (RelativeLayout) findViewById(R.id.upcamimg_btn);
		upcamimg_btn.setOnClickListener(this);
		
		avatar = (ImageView) findViewById(R.id.upload_headimg);
		
		myheadSharedPreferences = getSharedPreferences("loginmyuserphoto",MODE_PRIVATE);
		myheadeditor = myheadSharedPreferences.edit();
		
		// The result arrives asynchronously. Any exception while parsing or storing, such as
		// malformed JSON or a null data object, lands in the catch, which at least attaches the
		// back listener so the user can leave.
		MyHttpUtils.sendPost(URLConstant.LOGIN_URL,mLoginbean, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception,String arg1) {
				JlddUtil.toast(activity, "请求失败,请检查网络!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson = new Gson();
					LoginResultFrom mLoginResultFrom = gson.fromJson(responseInfo.result, LoginResultFrom.class);
					int con = mLoginResultFrom.getConclusion();

					switch (con) {
					// 01 is an octal literal equal to 1, the server's success conclusion.
					case 01:
						islogin =true;
						loginResult = mLoginResultFrom.getData(); // 获取登录成功后的返回数据
						int accountid = loginResult.getAccountID();
						String password = regcodepasw;
						SharedPreferences mySharedPreferences = getSharedPreferences("loginuserid",MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						if (MyHttpUtils.utils.getHttpClient() != null|| !MyHttpUtils.utils.getHttpClient().toString().equals("")) {
							// Casts the shared client to DefaultHttpClient, keeps its cookie store
							// in NetworkTool and saves the first cookie's value. If the store
							// holds no cookies, get(0) throws and the outer catch handles it.
							DefaultHttpClient httpClient = (DefaultHttpClient) MyHttpUtils.utils.getHttpClient();
							NetworkTool.cookieStore = httpClient.getCookieStore();
							editor.putString("setCookie", NetworkTool.cookieStore.getCookies().get(0).getValue());
						}
						// Account and profile fields go to the "loginuserid" file; commit writes
						// synchronously before the next file is touched.
						editor.putString("userid", String.valueOf(accountid));
						editor.putString("username", regphono);
						editor.putString("userpassword", password);
						editor.putString("userpwd",loginResult.getPasswordSecret());
						editor.putString("loginsourcecode",SplashAvtivity.deviceId);
						editor.putString("loginvirtualname",loginResult.getVirtualName());
						editor.putString("loginoldsourcecode",SplashAvtivity.deviceId);

						editor.putString("myinfousername",loginResult.getVirtualName());
						editor.putString("myinfouserphone",loginResult.getPhone());
						editor.putString("myinfousersex", loginResult.getSex());
						editor.putString("myinfouserpsn",loginResult.getSignature());
						editor.putString("myinfouserunit",loginResult.getUnit());
						editor.putString("myinfousercityarea",loginResult.getCityArea());
						editor.putString("myinfousercityvillage",loginResult.getVillage());
						editor.putString("myinfousercityhobby",loginResult.getHobby());
						editor.putString("myinfouserheadimg",loginResult.getHeadImageUrl());
						editor.putString("myinfouserlevel",loginResult.getUserLevel() + "");				
						editor.commit();

						// A second file, "loginmyuserphoto", keeps the login name, phone and head
						// image URL.
						myheadeditor.putString(
								"username",regphono);
						myheadeditor.putString("myinfouserphone",loginResult.getPhone());
						myheadeditor.putString("myloginuserheadimg",loginResult.getHeadImageUrl());
						myheadeditor.commit();
						
						myoldeditor.putString("loginoldsourcecode",SplashAvtivity.deviceId);
						myoldeditor.commit();
						
						// 获取推送设置返回数据
						PrivateModel loginPrivateModel = loginResult.getPrivateModel();
						pushtimeSharedPreferences = getSharedPreferences("pushtime",MODE_PRIVATE);
						pushtimeeditor = pushtimeSharedPreferences.edit();
						// Both quiet-time bounds go into fields because getTime_string reads them.
						// For a begin of "22:00" and an end of "07:00" it stores "[22:00-07:00]"
						// under "timeitemstr".
						quietBeginstr = loginPrivateModel.getQuietBegin(); // 免打扰时间
						quietEndstr = loginPrivateModel.getQuietEnd(); // 免打扰开启结束时间
						String pushstartime = getTime_string();
						pushtimeeditor.putString("timeitemstr", pushstartime);
						pushtimeeditor.commit();
						quietState = loginPrivateModel.isQuietState(); // 免打扰开启状态型
						pushtimeeditor.putBoolean("mpushsettime", quietState);
						pushtimeeditor.commit();
						turnState = loginPrivateModel.getTurnState();	//免打扰的消息类型
						// A turn state of 0 stores mpushset false; any other value stores true.
						if(turnState == 0){
							pushtimeeditor.putBoolean("mpushset", false);			
							pushtimeeditor.commit();
						}else{
							pushtimeeditor.putBoolean("mpushset", true);
							pushtimeeditor.commit();
						}
						// Handing message 220 to the handler is what finally attaches the done and
						// back listeners now that islogin is true.
						Message msg = new Message();
						msg.what = 220;
						handler.sendMessage(msg);										
						break;
					// Every non-success code except -21 shows errostr and calls both exit methods;
					// only -21 retries through Initializationfailed.
					case -13:
						JlddUtil.toast(activity, errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					case -17:
						JlddUtil.toast(activity, errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					case -21:
						JlddUtil.toast(activity, errostr);
						Initializationfailed();
						break;
					case -15:
						JlddUtil.toast(activity,errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					case -18:
						JlddUtil.toast(activity, errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					case -55:
						JlddUtil.toast(activity, errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					case -16:
						JlddUtil.toast(activity,errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					default:
						//失败
						JlddUtil.toast(activity,errostr);
						MyApplication.getInstance().exit();
						MyApplication.getInstance().mypageinfoexit();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					backBtn.setOnClickListener(getOnBackClickListener());
				}
			}
		});

	}
	/**
	 * Fixed text used as the toast for every non-success login code.
	 */
	private String errostr = "注册成功";
	
	/**
	 * 登陆失败再次发送
	 */
	public void Initializationfailed(){
		// Posts initialisesetprivate with the push token and machine type 2. On conclusion 1 it
		// stores the same quiet-time keys in "pushtime" as the login path and then exits. Other
		// conclusions and network failure show a toast and exit; a parse exception only prints its
		// trace.
		initialisesetprivate.setTokenCode(clientid);
		initialisesetprivate.setMachineType(2);
		MyHttpUtils.sendPost(URLConstant.INITIALISESETPRIVATE_URL,	initialisesetprivate, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
			JlddUtil.toast(activity, "请求失败,请检查网络!");
			MyApplication.getInstance().exit();
			MyApplication.getInstance().mypageinfoexit();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				Gson mGsonsearch = new Gson();
				InitialiseSetPrivateResult initialisesetprivateresult = mGsonsearch.fromJson(responseInfo.result,InitialiseSetPrivateResult.class);
				int con = initialisesetprivateresult.getConclusion();
				switch (con) {
				case 1:
					InitialiseSetPrivateResultModel mypushsetResult = initialisesetprivateresult.getData();
					InitialiseSetPrivateResultPushbtModel resultpushbtModel = mypushsetResult.getPushButtons();
					pushtimeSharedPreferences = getSharedPreferences("pushtime",MODE_PRIVATE);
					pushtimeeditor = pushtimeSharedPreferences.edit();
					quietBeginstr = resultpushbtModel.getQuietBegin(); // 免打扰时间
					quietEndstr = resultpushbtModel.getQuietEnd(); // 免打扰开启结束时间
					String pushstartime = getTime_string();
					pushtimeeditor.putString("timeitemstr", pushstartime);
					pushtimeeditor.commit();
					quietState = resultpushbtModel.isQuietState(); // 免打扰开启状态型
					pushtimeeditor.putBoolean("mpushsettime", quietState);
					pushtimeeditor.commit();
					turnState = resultpushbtModel.getTurnState();	//免打扰的消息类型
					if(turnState == 0){
						pushtimeeditor.putBoolean("mpushset", false);			
						pushtimeeditor.commit();
					}else{
						pushtimeeditor.putBoolean("mpushset", true);
						pushtimeeditor.commit();
					}
					MyApplication.getInstance().exit();
					MyApplication.getInstance().mypageinfoexit();	
					break;
				default:
					JlddUtil.toast(activity, "请求失败,会话状态缺失");
					MyApplication.getInstance().exit();
					MyApplication.getInstance().mypageinfoexit();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	}

	
	/**
	 * Only the token code and machine type are set on this request object, both in
	 * Initializationfailed.
	 */
	InitialiseSetPrivate initialisesetprivate = new InitialiseSetPrivate();
	private String time_string;
	private String quietBeginstr, quietEndstr;
	private LoginResult loginResult;
	private SharedPreferences.Editor pushtimeeditor,myoldeditor,myheadeditor;
	/**
	* 免打扰时间段字符串
	*/
	public String getTime_string() {
		// Reads the current quietBeginstr and quietEndstr fields; if either is still unset, string
		// concatenation writes "null" in its place, giving "[null-null]".
		time_string = "[" + quietBeginstr + "-" + quietEndstr + "]";
		return time_string;
	}
	
	
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the activity and handles message 220 there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 220) {
				// 登录成功回调
				if (islogin) {// 完成跳转
					reg_dianbut.setOnClickListener(getOnCompleteClickListener());
				}

				if (islogin) {// 返回
					backBtn.setOnClickListener(getOnBackClickListener());
				}

			}
			// Any message other than 220 falls straight through to the default handling.
			super.handleMessage(msg);
		}
	};

	protected View.OnClickListener getOnBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back does not finish just this screen; it calls the same two application exit
				// methods as every other exit path here.
				MyApplication.getInstance().exit();
				MyApplication.getInstance().mypageinfoexit();
			}
		};
	}
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.upimg_btn:// 本地

			// The gate comes from isClickAllowed; setClickAllowed(true) runs after either branch
			// whether or not the intent was launched.
			if (isClickAllowed()) { // 解决多次点击跳转
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// 设置跳转请求代码
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
			}
			setClickAllowed(true);
			break;
		case R.id.upcamimg_btn:// 拍照

			if (isClickAllowed()) { // 解决多次点击跳转
				// Stored in a field because the camera result arrives in a later callback that
				// needs this URI to find the photo.
				currUri = JlddUtil.createTempJpgUri(this);
				toMakeCamer(currUri);

			}
			setClickAllowed(true);
			break;
		}
	}

	/**
	 * 裁剪回调，设置图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop at 320 by 320 with return-data true, so the cropped bitmap comes
		// back in the "data" extra that getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 使用照相机拍照，保存在文件夹中
	 */
	private void toMakeCamer(Uri imageUri) {
		// Because the camera writes the full image to imageUri, the returned intent may carry no
		// data and the path is recovered from currUri.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	
	/**
	 * 返回回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop leaves every field unchanged.
		if (resultCode == RESULT_CANCELED)// 如果返回码为取消
			return;
		// 使用拍照
		ContentResolver resolver = getContentResolver();
		String state = Environment.getExternalStorageState();
		switch (requestCode) {
		case IMAGE_REQUEST_CODE: // 使用相册中的图片
			try {
				if (data != null && data.getData() != null) {
					//获得图片的uri    
					final Uri originalUri = data.getData(); 
					// The crop screen is launched first, but the lines below still run in this
					// callback. They resolve the file path through the media store DATA column and
					// have ImageThumbnail write a copy to sheariamgepath under avatorpath.
					startPhotoZoom(originalUri);
		            Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
		            String[] proj = {MediaStore.Images.Media.DATA};
		            //好像是android多媒体数据库的封装接口，具体的看Android文档
		            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
		            //按我个人理解 这个是获得用户选择的图片的索引值
		            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		            //将光标移至开头 ，这个很重要，不小心很容易引起越界
		            cursor.moveToFirst();
		            //最后根据索引值获取图片路径
		            String path = cursor.getString(column_index);
					sheariamgepath = avatorpath + "jldd" + (new Date().getTime()) + ".jpg";
					// Mirrors the path into CApplication so getImageToView can still find it when
					// the field here is empty.
					CApplication.sheariamgepath = sheariamgepath;
					if (avatorpath != null && !avatorpath.equals("")) {
						ImageThumbnail.getimage(path, sheariamgepath,
								avatorpath);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CAMERA_REQUEST_CODE:
			// 使用照相机拍照          			  
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File fileDir = new File(avatorpath);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				if (currUri != null) {
					photographpath = currUri.getPath(); // 照片路径
				}
				
				// If currUri was null and photographpath is still empty, this passes a file URI
				// for an empty path to the crop screen.
				startPhotoZoom(Uri.fromFile(new File(photographpath)));
				sheariamgepath = avatorpath + "jldd" + (new Date().getTime()) + ".jpg";
				CApplication.sheariamgepath = sheariamgepath;
				if (avatorpath != null && !avatorpath.equals("")) {
					ImageThumbnail.getimage(photographpath, sheariamgepath,
							avatorpath);

				}

			}
			break;

		case RESULT_REQUEST_CODE:
			// 裁剪回调 
			if (data != null) {
				if(state.equals(Environment.MEDIA_MOUNTED)){
					if(data.hasExtra("data")){
						getImageToView(data);
					}
				}
			}
			break;
		default:
			break;
		}

	}
	
	
	protected View.OnClickListener getOnCompleteClickListener() {

		// Each click opens the blocking dialog first. With a photo it posts mUpdatebean to the
		// head-update URL; without one it sets loginlayout and exits straight away.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogTools();
				if (isphotoimg) {
					// 发送
					MyHttpUtils.sendPost(URLConstant.UPDATEHEAD_URL,
							mUpdatebean, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									// 请求失败处理
									JlddUtil.toast(activity,
											"头像上传失败,请检查网络!");
									 // The exit calls are posted with a 1 ms delay, so the dialog
									 // dismissal below runs before them.
									 new Handler().postDelayed(new Runnable() {
										  @Override
										public void run() {
										      MyApplication.getInstance().exit();
										      MyApplication.getInstance().mypageinfoexit();
										  }
									  }, 1);	
										favortedialog.dismiss();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										// getInt throws JSONException when "conclusion" is
										// missing, which the catch below handles by dismissing the
										// dialog and showing the failure toast.
										int con = jsonObject
												.getInt("conclusion");
										// Only conclusion 1 sets loginlayout and exits; any other
										// value leaves the user on this screen after a toast.
										if (con == 1) {
											JlddUtil.loginlayout = true;	
											favortedialog.dismiss();
											// /跳转
											 new Handler().postDelayed(new Runnable() {
												  @Override
												public void run() {
												      MyApplication.getInstance().exit();
												      MyApplication.getInstance().mypageinfoexit();
												  }
											  }, 1);	
										} else {
											// 请求失败处理
											favortedialog.dismiss();
											JlddUtil.toast(activity,
													"头像上传失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										favortedialog.dismiss();
										JlddUtil.toast(activity,
												"头像上传失败");
									}
								}
							});
				} else {								
					JlddUtil.loginlayout = true;	
					favortedialog.dismiss();
					// /跳转
					 new Handler().postDelayed(new Runnable() {
						  @Override
						public void run() {
						      MyApplication.getInstance().exit();
						      MyApplication.getInstance().mypageinfoexit();
						  }
					  }, 1);	
				}

			}
		};
	}
	
	
	private void showDialogTools() {
		// The dialog is shown before its window content is replaced, then made non-cancelable so
		// only code paths dismiss it. Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with
		// the input method.
		favortedialog = new AlertDialog.Builder(this).create();
		favortedialog.show();
		favortedialog.setCancelable(false);
		favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

	}
	
	/**
	 * 保存裁剪的头像
	 */
	private void getImageToView(Intent data) {
		// The cropped bitmap is always shown in the avatar view. It is encoded into mUpdatebean
		// only when loginResult exists, so a crop finished before login succeeds leaves isphotoimg
		// false and the done button just exits.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			String imgstr = ImageThumbnail.convertIconToString(photo);
			if(loginResult!=null){
				mUpdatebean.setAccountID(loginResult.getAccountID());
				mUpdatebean.setHeadData(imgstr);
				isphotoimg = true;
			}
			
			Drawable drawable=new BitmapDrawable(photo);//new出来一个内容是photo的drawable
			avatar.setImageDrawable(drawable);//把这个drawable放到你想要显示的imageview的内部
			if("".equals(sheariamgepath)){
				sheariamgepath = CApplication.sheariamgepath;
			}
		
			try {
			// The stream is closed in the finally block even if compress throws; any error,
			// including an empty path, is only printed.
			FileOutputStream out = new FileOutputStream(sheariamgepath);
				try {
					photo.compress(Bitmap.CompressFormat.PNG, 90, out);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
