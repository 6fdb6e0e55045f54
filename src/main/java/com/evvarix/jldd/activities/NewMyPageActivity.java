/*
 * Shows the signed-in user's profile page: avatar, nickname and a masked phone number read from
 * the "loginuserid" preferences, plus rows that each open another screen. The night or light theme
 * is chosen from the "usersetnight" preferences, then the layout is inflated and bound through
 * initView, both in onCreate and again in every onResume. That way a theme or profile change made
 * on another screen shows when the user comes back. Avatar changes are signalled through the
 * static NewUpdateHeadActivity.isUpdatehead flag, and nickname edits come back through
 * onActivityResult.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人主页
 */
public class NewMyPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Explicit reference to this activity, used as the Context when the click handler starts other
     * screens.
     */
    private NewMyPageActivity activity = NewMyPageActivity.this;

    private RelativeLayout btn_userinfo, kabao_btn, diandianbi_btn, dingdan_btn,
            mybtn_yaoyiyao, mybtn_setting, mybtn_xinyunlun, mybtn_shoucang, newmypage_id;
    private ImageView my_imghead;
    private TextView my_username, my_userphone;
    private DisplayImageOptions options;
    private SharedPreferences sharedPreferences;
    private String accountid;
    private boolean islogin = true;
    private ImageLoader mImageLoader;
    private String userPhone, username;
    private String mypageheadurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView inflates the layout, otherwise the
        // inflated views keep the previous theme's attributes.
        mySharedPreferences = getSharedPreferences("usersetnight", this.MODE_PRIVATE);
        isNight = mySharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.newmypage);
        // All four values default to the empty string, so initView can call equals on them without
        // a null check.
        sharedPreferences = getSharedPreferences("loginuserid", this.MODE_PRIVATE);
        accountid = sharedPreferences.getString("userid", "");
        mypageheadurl = sharedPreferences.getString("usericon", "");
        username = sharedPreferences.getString("nickname", "");
        userPhone = sharedPreferences.getString("userphone", "");

        // initView must run after these reads, because it fills the header from username,
        // userPhone and mypageheadurl.
        initView();

        //将透明状态栏添加到个人页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent so the layout extends under it; the top padding set
            // below then moves the content down by the inset so it is not hidden.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintResource(R.color.nitghmainbackground);
            // 获取应用部分（除去statubar和nagvigationbar的部分）相关配置对象
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            newmypage_id.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit, with OR or AND-NOT, and leaves every
     * other window flag as it was; the attributes take effect only when written back with
     * setAttributes. Both calls here sit inside KITKAT version checks, the level the flag needs.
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

    /**
     * Repeats the theme choice and rebuilds the whole view hierarchy, so a night-mode change made
     * in settings applies on return; on first launch this runs right after onCreate as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mySharedPreferences = getSharedPreferences("usersetnight", this.MODE_PRIVATE);
        isNight = mySharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.newmypage);
        initView();

        //将透明状态栏添加到个人页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            newmypage_id.setPadding(0, config.getPixelInsetTop(false), 0, 0);
        }

        // When the avatar screen's static flag is true, it is cleared first so the reload happens
        // once per change. Both image caches are emptied so the head is fetched again even if the
        // stored URL is unchanged.
        if (NewUpdateHeadActivity.isUpdatehead) {
            NewUpdateHeadActivity.isUpdatehead = false;
            mImageLoader.clearMemoryCache();
            mImageLoader.clearDiskCache();
            mypageheadurl = sharedPreferences.getString("usericon", "");
            mImageLoader.displayImage(mypageheadurl, my_imghead, options);
        }
        // Nickname and phone are reread on every resume because other screens can write them into
        // the same preferences.
        username = sharedPreferences.getString("nickname", "");
        my_username.setText(username);
        userPhone = sharedPreferences.getString("userphone", "");
        if (!userPhone.equals("")) {
            String str = new String(userPhone);//要处理字符串
            // Masks the middle four digits: for "13812345678", substring(0, 3) gives "138" and
            // substring(7) gives "5678", so "138****5678" is shown. The string needs at least
            // seven characters or substring throws.
            String newStr = str.substring(0, 3) + "****" + str.substring(7);
            my_userphone.setText(newStr);
        }

    }

    /**
     * Looks up every view, makes this activity their click listener and fills the header from the
     * current field values. Because it runs again after each setContentView, the view fields
     * always point at the newest layout.
     */
    private void initView() {
        Button backBtn = (Button) findViewById(R.id.title_btn2);
        backBtn.setOnClickListener(this);

        mybtn_yaoyiyao = (RelativeLayout) findViewById(R.id.mybtn_yaoyiyao);
        mybtn_yaoyiyao.setOnClickListener(this);
        kabao_btn = (RelativeLayout) findViewById(R.id.kabao_btn);
        kabao_btn.setOnClickListener(this);
        diandianbi_btn = (RelativeLayout) findViewById(R.id.diandianbi_btn);
        diandianbi_btn.setOnClickListener(this);
        dingdan_btn = (RelativeLayout) findViewById(R.id.dingdan_btn);
        dingdan_btn.setOnClickListener(this);
        mybtn_shoucang = (RelativeLayout) findViewById(R.id.mybtn_shoucang);
        mybtn_shoucang.setOnClickListener(this);
        mybtn_xinyunlun = (RelativeLayout) findViewById(R.id.mybtn_xinyunlun);
        mybtn_xinyunlun.setOnClickListener(this);
        btn_userinfo = (RelativeLayout) findViewById(R.id.btn_userinfo);
        btn_userinfo.setOnClickListener(this);
        mybtn_setting = (RelativeLayout) findViewById(R.id.mybtn_setting);
        mybtn_setting.setOnClickListener(this);

        newmypage_id = (RelativeLayout) findViewById(R.id.newmypage_id);

        my_imghead = (ImageView) findViewById(R.id.my_imghead);
        my_imghead.setOnClickListener(this);
        my_username = (TextView) findViewById(R.id.my_username);
        my_userphone = (TextView) findViewById(R.id.my_userphone);

        if (!userPhone.equals("")) {
            String str = new String(userPhone);//要处理字符串
            String newStr = str.substring(0, 3) + "****" + str.substring(7);
            my_userphone.setText(newStr);
        }
        if (!username.equals("")) {
            my_username.setText(username);
        }

        // The same mypage_head drawable appears while loading, for an empty URL and after a
        // failure, so a user with no stored avatar URL still sees a head image. RGB_565 uses two
        // bytes per pixel and no alpha.
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mypage_head)
                .showImageForEmptyUri(R.drawable.mypage_head)
                .showImageOnFail(R.drawable.mypage_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImageLoader.displayImage(mypageheadurl, my_imghead, options);

    }

    /**
     * Only the integer "result" extra decides what happens; requestCode and resultCode are not
     * checked. A null Intent maps to 0, which matches no case, so nothing changes. 20001 rereads
     * the nickname.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int which = data == null ? 0 : data.getIntExtra("result", 0);
        switch (which) {
            case 20001:
                username = sharedPreferences.getString("nickname", "");
                my_username.setText(username);
                break;
        }

    }

    /**
     * Routes the tapped view by id to a screen. The title button and the settings row open the
     * same settings screen, and three rows open NewUpgradeActivity. Only the user info row starts
     * for a result (code 2000), so its outcome reaches onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn2:
                JlddUtil.startActivity(activity, newsetting.class, false);
                break;
            case R.id.my_imghead: {
                Intent headintent = new Intent();
                headintent.putExtra("headto", true);
                headintent.setClass(activity, NewUpdateHeadActivity.class);
                startActivity(headintent);
                break;
            }
            case R.id.btn_userinfo: {
                Intent intent = new Intent();
                intent.setClass(activity, newsinfo.class);
                startActivityForResult(intent, 2000);
                break;
            }
            case R.id.kabao_btn:
                JlddUtil.startActivity(activity, CardBagActivity.class, false);
                break;
            case R.id.diandianbi_btn:
                JlddUtil.startActivity(activity, NewUpgradeActivity.class, false);
                break;
            case R.id.dingdan_btn:
                JlddUtil.startActivity(activity, ShoppingActivity.class, false);
                break;
            case R.id.mybtn_yaoyiyao:
                JlddUtil.startActivity(activity, ShakeActivity.class, false);
                break;
            case R.id.mybtn_setting:
                JlddUtil.startActivity(activity, newsetting.class, false);
                break;
            case R.id.mybtn_xinyunlun:
                JlddUtil.startActivity(activity, NewUpgradeActivity.class, false);
                break;
            case R.id.mybtn_shoucang://我的收藏
                JlddUtil.startActivity(activity, NewUpgradeActivity.class, false);
                break;
            default:
                break;
        }
    }

}
