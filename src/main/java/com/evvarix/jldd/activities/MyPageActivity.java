/*
 * Shows the signed-in user's profile summary (name, sex, level and avatar) from the "loginuserid"
 * preferences and routes taps on its menu rows to other screens, sending logged-out users to
 * LoginActivity instead. onCreate applies the night or light theme from "usersetnight", inflates
 * the layout, binds views through initView (which ends by filling them via setPageText), and
 * registers a receiver for the "headurlimg" action. That receiver re-reads the same preference
 * keys, so another screen can make this page redraw its name and avatar, optionally after clearing
 * the image caches. onResume repeats theme, inflation and binding, so the views are replaced on
 * every resume. The islogin flag set by setPageText decides each gated click.
 */
package com.evvarix.jldd.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyPageActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferences sharedPreferences;
    private SharedPreferences pushSharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Kept so the anonymous receiver and click handlers can use the activity as a Context.
	 */
	private MyPageActivity activity = this;
	private RelativeLayout setting_btn, 
						   mybtn_shake,
						   comment_btn,
						   collec_btn,
						   userinfo_btn,
						   cardpack_btn;
	Intent intent;
	private int accountid;
	/**
	 * Starts true and is only corrected once setPageText has read the stored credentials.
	 */
	private boolean islogin = true, 
					isNight;
	private ImageView my_imghead;
	private String headUrl, 
				   clientid, 
				   myinfousername, 
				   myinfousersex, 
				   myinfouserlevel, 
				   myinfouserpsn, 
				   myinfouserphone, 
				   myinfouserheadimg,
				   myinfouserunit, 
				   myinfousercityarea;
	private TextView my_username,
					 my_usersex, 
					 my_usergrade, 
					 my_usercity, 
					 my_userage;
    private SharedPreferences myheadSharedPreferences;
    private SharedPreferences.Editor myheadeditor;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options; 
    private SharedPreferences nightSharedPreferences;
    /**
     * Built here but not read by any method of this class.
     */
    LoginAccount mLoginbean = new LoginAccount();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        nightSharedPreferences = getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
		setTheme(R.style.NightMode);
		} else {
		setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_mypage);
		initView();
		registerBoradcastReceiver();
	}

    /**
     * 控件设置
     */
	private void initView() {
	    
		setting_btn = (RelativeLayout) this.findViewById(R.id.settinglayout);
		setting_btn.setOnClickListener(this);
		userinfo_btn = (RelativeLayout) this.findViewById(R.id.my_userinfo);
		userinfo_btn.setOnClickListener(this);
		cardpack_btn = (RelativeLayout)this.findViewById(R.id.mybtn_cardpack);
		cardpack_btn.setOnClickListener(this);
		mybtn_shake = (RelativeLayout) this.findViewById(R.id.mybtn_shake);
		mybtn_shake.setOnClickListener(this);
		collec_btn = (RelativeLayout) this.findViewById(R.id.mybtn_collec);
		collec_btn.setOnClickListener(this);
		comment_btn = (RelativeLayout) this.findViewById(R.id.mybtn_comment);
		comment_btn.setOnClickListener(this);
		my_imghead = (ImageView) this.findViewById(R.id.my_imghead);
		my_username = (TextView) this.findViewById(R.id.my_username);
		my_usergrade = (TextView) this.findViewById(R.id.my_usergrade);
		my_usersex = (TextView) this.findViewById(R.id.my_usersex);
		my_usercity = (TextView) this.findViewById(R.id.my_usercity);
        // The "loginmyuserphoto" store is opened here, but display data below comes from
        // "loginuserid" only.
        myheadSharedPreferences = activity.getSharedPreferences("loginmyuserphoto", Context.MODE_PRIVATE);
        myheadeditor = myheadSharedPreferences.edit();
        mImageLoader = ImageLoader.getInstance();
        // Every avatar load uses these options, so a missing, empty or failing URL shows the
        // default head drawable.
        options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.mypage_head) // 设置图片在下载期间显示的图片
                                .showImageForEmptyUri(R.drawable.mypage_head) // 设置图片Uri为空或是错误的时候显示的图片
                                .showImageOnFail(R.drawable.mypage_head) // 设置图片加载/解码过程中错误时候显示的图片
                                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                                .build(); // 构建完成
		sharedPreferences = activity.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
        // The client id read here is stored in a field; no method of this class reads it again.
        pushSharedPreferences = activity.getSharedPreferences("pushreceiver", Context.MODE_PRIVATE);
        clientid = pushSharedPreferences.getString("loginpushreceiver", "");
        // Runs last because it writes into the views bound above and needs sharedPreferences to be
        // open.
        setPageText();
	}
	
	   // 注册头像广播
    public void registerBoradcastReceiver() {
        // Only the "headurlimg" action is admitted, so the receiver reacts solely to that
        // broadcast.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("headurlimg");
        // 注册广播
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 接收头像
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With both caches enabled in options, an unchanged URL would be served from cache;
            // clearing memory and disk first forces the new avatar to be downloaded.
            boolean onclickitem = intent.getBooleanExtra("infomyitem", false); // 是否清除图片缓存
            if (onclickitem) {
                mImageLoader.clearMemoryCache();
                mImageLoader.clearDiskCache();
            }
            if (action.equals("headurlimg")) { // 头像设置
                // Opens the same "loginuserid" store read by setPageText, so both paths show
                // identical data.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
                myinfousername = sharedPreferences.getString("myinfousername", "");
                // An empty stored name falls back to a default display name, as in the logged-in
                // branch of setPageText.
                if (myinfousername.equals("")) {
                    my_username.setText("点点网友");
                } else {
                	my_username.setText(myinfousername);
                }
                
                myinfousersex = sharedPreferences.getString("myinfousersex", "");
                my_usersex.setText(myinfousersex);
                myinfouserlevel = sharedPreferences.getString("myinfouserlevel", "");
                my_usergrade.setText("LV."+myinfouserlevel);

                myinfouserheadimg = sharedPreferences.getString("myinfouserheadimg", "");
                // An empty stored image name gives the base URL alone, which the options turn into
                // the default head image on failure.
                headUrl = URLConstant.HEADIMAGE_BASE_URL+myinfouserheadimg;
                mImageLoader.displayImage(headUrl,my_imghead,options);
            }
        }
    };


    private void setPageText() {
        // Prefixing "0" lets an empty id parse as 0: "" becomes "0" → 0, and "42" becomes "042" →
        // 42. A non-numeric id would throw NumberFormatException.
        accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
        sharedPreferences.getString("username", "");
        String userpwd = sharedPreferences.getString("userpwd", "");
        String sourcecode = sharedPreferences.getString("loginsourcecode", "");

        // Counts as logged out only when all three values are absent. Any one of them, such as a
        // stored password with no id, takes the logged-in branch.
        if (accountid == 0 && "".equals(userpwd) && "".equals(sourcecode)) { // 未登录
            islogin = false;
            my_username.setText("未登录");

            myinfousersex = sharedPreferences.getString("myinfousersex", "");
            // Logged out, sex is blanked, and the level is shown without the "LV." prefix the
            // logged-in branch adds. The stored avatar is still loaded.
            my_usersex.setText("");
            myinfouserlevel = sharedPreferences.getString("myinfouserlevel", "");
            my_usergrade.setText(myinfouserlevel);
            myinfouserheadimg = sharedPreferences.getString("myinfouserheadimg", "");
            headUrl = URLConstant.HEADIMAGE_BASE_URL+myinfouserheadimg;
            mImageLoader.displayImage(headUrl,my_imghead,options);

        } else { // 登陆后
            islogin = true;
            myinfousername = sharedPreferences.getString("myinfousername", "");
            if (myinfousername.equals("")) {
                my_username.setText("点点网友");
            } else {
            	my_username.setText(myinfousername);
            }
            myinfousersex = sharedPreferences.getString("myinfousersex", "");
            my_usersex.setText(myinfousersex);
            myinfouserlevel = sharedPreferences.getString("myinfouserlevel", "");
            my_usergrade.setText("LV."+myinfouserlevel);
            myinfouserheadimg = sharedPreferences.getString("myinfouserheadimg", "");
            headUrl = URLConstant.HEADIMAGE_BASE_URL+myinfouserheadimg;
            mImageLoader.displayImage(headUrl,my_imghead,options);
        }
    }
	
    @Override
    protected void onDestroy() {
        // Pairs with the single registration in onCreate.
        activity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call writes into the views from the previous layout. initView below rebinds them
        // and calls setPageText again on the new ones.
        setPageText();
        nightSharedPreferences = getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        // Re-inflating replaces every view, so initView must follow to rebind fields and click
        // listeners.
        setContentView(R.layout.acti_mypage);
        initView();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_userinfo: // 跳转到个人信息页面
			if(islogin){
				intent=new Intent();
				// Hands the current avatar URL to MyInfoActivity so it can show the same image.
				intent.putExtra("headurlstr", headUrl);
				intent.setClass(activity, MyInfoActivity.class);
				startActivity(intent);
			}else{
    			JlddUtil.startActivity(activity, LoginActivity.class, false);
			}
			break;
		case R.id.mybtn_shake: // 摇一摇
			if(islogin){
				JlddUtil.startActivity(activity, ShakeActivity.class, false);
			}else{
    			JlddUtil.startActivity(activity, LoginActivity.class, false);
			}
			break;
        case R.id.mybtn_cardpack: // 卡包
            if (islogin) {
                JlddUtil.startActivity(activity, CardBagActivity.class, false);
            }else{
                JlddUtil.startActivity(activity, LoginActivity.class, false);
            }
            break;
		case R.id.mybtn_collec: // 收藏
			if(islogin){
				JlddUtil.startActivity(activity, MyCollectionActivity.class, false);
			}else{
    			JlddUtil.startActivity(activity, LoginActivity.class, false);
			}
			break;
		case R.id.mybtn_comment:// 点评
			if(islogin){
				JlddUtil.startActivity(activity, MyEstimateActivity.class, false);
			}else{
    			JlddUtil.startActivity(activity, LoginActivity.class, false);
			}
			break;
		// Settings is the only row that opens without checking islogin.
		case R.id.settinglayout: // 设置
			JlddUtil.startActivity(activity, UserSettingActivity.class, false);
			break;
		default:
			break;
		}
	}
}
