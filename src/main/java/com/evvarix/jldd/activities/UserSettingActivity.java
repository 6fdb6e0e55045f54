/*
 * Shows the settings screen and routes each tapped row to its sub-screen, a cache-clear
 * confirmation, a night-mode toggle or an online update check. Night mode is a boolean "isNight"
 * in the "usersetnight" preferences: onCreate reads it to pick the theme before inflating the
 * layout, onResume reads it again to recolour the background, and the toggle writes it and then
 * finishes the screen. The update check is a chain of calls: getVersion supplies the version code,
 * getUpdate sends it to the server, and a reply that reports a new version opens a dialog whose
 * confirm button starts an InstallAppTask. A "myinfofinish" broadcast closes the screen; its
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.UpdateAppBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.DataCleanManager;
import com.evvarix.jldd.utils.InstallAppTask;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UserSettingActivity extends BaseActivity implements
        OnClickListener {

    private Button img_nightbtn;
    private RelativeLayout aboutbtn;
    private RelativeLayout pushsetbtn;
    private RelativeLayout editionbtn;
    private RelativeLayout textsizebtn;
    private RelativeLayout accountsbtn;
    private RelativeLayout agreementbtn;
    private RelativeLayout feedbackbtn;
    private RelativeLayout clearcachebtn;
    private LinearLayout settting_relayout;

    private Context context;
    private UserSettingActivity activity;

    private String updateurlstr;
    private int app_version;

    /**
     * Public and static, so it outlives this screen; the night toggle sets it to true and nothing
     * in this class sets it back to false.
     */
    public static boolean isclicknight = false;
    private boolean isNight;

    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor editor;

    private String versionName;

    /**
     * Calls finish() only for the "myinfofinish" action, which is the only action in the filter
     * built by moldloginBoradcastReceiver.
     */
    private BroadcastReceiver moldBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("myinfofinish")) {
                finish();
            }
        }
    };

    /**
     * Guards the update check: set to false when a request goes out, and set back to true in both
     * onFailure and onSuccess, so a second tap on the version row does nothing while a request is
     * in flight.
     */
    private boolean isReset = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addinfoActivity(this);

        // The editor is created once here and reused by the night toggle in onClick.
        mySharedPreferences = getSharedPreferences("usersetnight",
                Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();

        context = this;
        activity = this;
        isNight = mySharedPreferences.getBoolean("isNight", false);
        // setTheme only takes effect for views inflated after it, so it has to run before
        // setContentView.
        if (isNight) {
            setTheme(R.style.NightMode);// 夜间模式
        } else {
            setTheme(R.style.LightMode);// 日间模式
        }
        setContentView(R.layout.acti_setting);
        setNeedBackGesture(true);
        // Must run before initView, which writes versionName into the version label.
        getVersion();
        settting_relayout = (LinearLayout) findViewById(R.id.settting_relayout);
        initView();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Registered once per onCreate; onDestroy makes the matching unregisterReceiver call.
        moldloginBoradcastReceiver();

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the preference again so that a value changed while this screen was in the
        // background shows up in the background colour when the screen returns.
        mySharedPreferences = getSharedPreferences("usersetnight",
                Activity.MODE_PRIVATE);
        isNight = mySharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            // A fixed ARGB colour for each mode, applied to the root layout rather than set
            // through the theme.
            settting_relayout.setBackgroundColor(0xFF181A1D);
        } else {
            settting_relayout.setBackgroundColor(0xFFF2F2F2);
        }
    }

    public void moldloginBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("myinfofinish");
        // 注册广播
        registerReceiver(moldBroadcastReceiver, myIntentFilter);
    }


    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setText("设置");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());

        SharedPreferences sharedPreferences = getSharedPreferences(
                "loginuserid", Activity.MODE_PRIVATE);
        // Putting "0" in front makes a missing user id parse as 0, because "" becomes "0". A
        // stored "57" becomes "057", which parses to 57. Text that is not a number would throw
        // NumberFormatException.
        int accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("userpwd", "");

        img_nightbtn = (Button) findViewById(R.id.img_nightbtn);
        img_nightbtn.setOnClickListener(this);
        aboutbtn = (RelativeLayout) findViewById(R.id.aboutbtn);
        aboutbtn.setOnClickListener(this);
        agreementbtn = (RelativeLayout) findViewById(R.id.agreementbtn);
        agreementbtn.setOnClickListener(this);
        textsizebtn = (RelativeLayout) findViewById(R.id.textsizebtn);
        textsizebtn.setOnClickListener(this);
        feedbackbtn = (RelativeLayout) findViewById(R.id.feedbackbtn);
        feedbackbtn.setOnClickListener(this);
        clearcachebtn = (RelativeLayout) findViewById(R.id.clearcachebtn);
        clearcachebtn.setOnClickListener(this);
        pushsetbtn = (RelativeLayout) findViewById(R.id.pushsetbtn);
        pushsetbtn.setOnClickListener(this);
        editionbtn = (RelativeLayout) findViewById(R.id.editionbtn);
        TextView tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_version_name.setText("" + versionName);
        editionbtn.setOnClickListener(this);
        accountsbtn = (RelativeLayout) findViewById(R.id.accountsbtn);
        // The account row is hidden or shown from the stored login values read just above.
        if ((0 == accountid) && password == "" && username == "") {
            accountsbtn.setVisibility(View.GONE);
        } else {
            accountsbtn.setVisibility(View.VISIBLE);
        }
        accountsbtn.setOnClickListener(this);
        // Sets the switch image from the same stored flag that chose the theme.
        if (!mySharedPreferences.getBoolean("isNight", false)) {
            img_nightbtn.setBackgroundResource(R.drawable.night_close);
        } else {
            img_nightbtn.setBackgroundResource(R.drawable.night_open);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(moldBroadcastReceiver);
        super.onDestroy();
    }

    protected OnClickListener getOnBackClickListener() {
        // Going back simply finishes this screen; it does not send a result to the screen that
        // opened it.
        return new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
    }


    /**
     * Only finishes the screen; the theme chosen in onCreate changes only when the screen is
     * created again.
     */
    @SuppressLint("NewApi")
    public void recreateForTheme() {
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_nightbtn:
                // The image is swapped and the opposite value is committed before the screen
                // finishes. commit() writes synchronously, so the next onCreate reads the new
                // value.
                isclicknight = true;
                if (!mySharedPreferences.getBoolean("isNight", false)) {
                    // 日间
                    img_nightbtn.setBackgroundResource(R.drawable.night_open);
                    editor.putBoolean("isNight", true);
                    editor.commit();
                    recreateForTheme();
                } else {
                    // 夜间
                    img_nightbtn.setBackgroundResource(R.drawable.night_close);
                    editor.putBoolean("isNight", false);
                    editor.commit();
                    recreateForTheme();
                }
                break;
            case R.id.textsizebtn:
                // Every navigation case follows the same pattern: it acts only when
                // isClickAllowed() is true, and then calls setClickAllowed(true) whatever the
                // outcome.
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, TextSizeActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.pushsetbtn:
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, PushSetActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.accountsbtn:
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, AccountSafeActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.clearcachebtn:
                if (isClickAllowed()) {
                    // Clearing happens only after the positive button is pressed. Both buttons
                    // dismiss the dialog themselves.
                    final ConfirmDialog delCommontDialog = new ConfirmDialog(context, "确定要清除缓存吗?");
                    delCommontDialog.setPositiveBtn("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataCleanManager.cleanApplicationData(context);
                            delCommontDialog.dismiss();
                        }
                    });
                    delCommontDialog.setNegativeBtn("返回", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delCommontDialog.dismiss();
                        }
                    });
                    delCommontDialog.show();
                }
                setClickAllowed(true);
                break;
            case R.id.aboutbtn:
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, AboutActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.agreementbtn:
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, ServiceAgreementActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.feedbackbtn:
                if (isClickAllowed()) {
                    JlddUtil.startActivity(activity, FeedBackActivity.class, false);
                }
                setClickAllowed(true);
                break;
            case R.id.editionbtn:
                // Needs both the click gate and isReset, so at most one update request is
                // outstanding at a time.
                if (isClickAllowed() && isReset) {
                    isReset = false;
                    getUpdate();
                }
                setClickAllowed(true);
                break;

            default:
                break;
        }
    }

    /**
     * 获取当前的版本
     */
    private void getVersion() {
        // 获取版本
        PackageManager packageManager = getPackageManager();
        PackageInfo info;
        try {
            // Flag 0 asks for basic package data only. versionCode is the number sent to the
            // server, and versionName is the label shown.
            info = packageManager.getPackageInfo(this.getPackageName(), 0);
            app_version = info.versionCode; // 版本号
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version sent falls back to 1 and versionName stays
            // null.
            app_version = 1;
        }
    }

    /**
     * 获取最新版本
     */
    private void getUpdate() {
        // The version code is appended to the base URL; for example, code 12 adds "12" to the end
        // of GETNEWVERSION_URL.
        String updateurl = URLConstant.GETNEWVERSION_URL + app_version;

        MyHttpUtils.sendGet(updateurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request only re-arms the check and shows nothing.
                isReset = true;
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // A reply that is empty or does not parse, or a new version without its data,
                // shows nothing, and isReset below lets the check be asked for again.
                UpdateAppBeans mUpdateAppBean = null;
                try {
                    mUpdateAppBean = new Gson().fromJson(arg0.result,
                            UpdateAppBeans.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A missing bean maps to conclusion 0. Only 2 (up to date) and 3 (new version)
                // produce any UI; every other value falls through silently.
                int con = mUpdateAppBean == null ? 0 : mUpdateAppBean.getConclusion();
                switch (con) {
                    case 2:
                        JlddUtil.toast(activity, "您已是最新版本");
                        break;
                    case 3:
                        if (mUpdateAppBean.getData() == null) {
                            break;
                        }
                        // Stored in a field so that the positive-button listener reads it when it
                        // is tapped.
                        updateurlstr = mUpdateAppBean.getData().getInstallUrl();
                        String s1 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator  + "ddjl.apk";
                        final ConfirmDialog delCommontDialog = new ConfirmDialog(activity, "发现新版本，是否立即下载？");
                        // 对话框不可取消
                        delCommontDialog.setCancelable(false);
                        // 强制更新隐藏取消键
                        if (mUpdateAppBean.getData().isIsCompel()) {
                            // When the update is compulsory, the cancel button is hidden; together
                            // with setCancelable(false), this leaves confirm as the only way out
                            // of the dialog.
                            delCommontDialog.hideCanclBtn();
                        }
                        delCommontDialog.setPositiveBtn("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delCommontDialog.dismiss();
                                // 开始下载
                                new InstallAppTask(UserSettingActivity.this, "更新",
                                        updateurlstr).execute();
                            }
                        });
                        delCommontDialog.setNegativeBtn("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delCommontDialog.dismiss();
                            }
                        });
                        delCommontDialog.show();
                        break;
                }
                // Runs after every conclusion, including the early break when data is null, so the
                // check can always be asked for again.
                isReset = true;
            }

        });
    }

    /**
     * 安装新版本
     *
     * @param file
     */
    public void installApk(File file) {
        // Opens the given file with the APK MIME type through the default handler for ACTION_VIEW,
        // then finishes this screen.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

}
