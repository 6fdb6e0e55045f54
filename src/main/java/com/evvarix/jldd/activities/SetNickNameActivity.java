/*
 * Lets the signed-in user change one profile field (nickname, signature or company), chosen by the
 * integer extra InfoTag: 1, 2 or 3. SetItem hides the other two input rows and binds the title
 * button to that field's submit listener. Cached profile values and an editor come from the
 * loginuserid preferences, read in initView and again in onResume. Each submit posts a bean
 * through MyHttpUtils behind a waiting dialog and switches on the reply's conclusion: 1 saves
 * locally, sets a result Intent and finishes, while -31 or -55 offer a new login or signing out.
 * One shared TextWatcher keeps the clear buttons and the signature's remaining count current.
 */
package com.evvarix.jldd.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ChangeVirtualName;
import com.evvarix.jldd.beans.UserChangeInfo;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.JlddUtil.LoginListener;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * <p/>
 * Description: 修改基本信息的活动界面
 */

public class SetNickNameActivity extends BaseActivity implements OnClickListener {
    /**
     * Clear buttons beside the nickname and company inputs; each is visible only while its field
     * holds non-blank text, and tapping one empties that field through onClick.
     */
    private ImageView set_cleanbtn, set_cleancompanybtn;
    /**
     * Read once in onCreate from the usersetnight preferences to choose between the NightMode and
     * LightMode styles; an absent key means light.
     */
    private boolean isNight;
    /**
     * All three inputs exist in the layout whatever InfoTag is; only the chosen field's row stays
     * visible, but the shared watcher reads all three on every change, so none may be left
     * unassigned.
     */
    private EditText edit_setname, setedit_psn, edit_setcompany;
    private TextView titleName, settext_size;        //标题、个性签名剩余字数
    /**
     * The title-bar button with id title_btn2; SetItem is its only source of a click listener, so
     * for an InfoTag other than 1, 2 or 3 tapping it does nothing.
     */
    private Button change_completebut;
    private Context context;

    /**
     * Rows that SetItem hides; for a known InfoTag two of the three are set GONE and the row for
     * the edited field stays.
     */
    private LinearLayout setnamelayout, setpsnlayout, setcompanylayout;

    /**
     * Reloaded from the loginuserid preferences in initView and onResume; the signature and
     * company submits send the unedited ones back alongside the new value, so they must be current
     * when a submit is tapped.
     */
    private String myinfousername, myinfouserphone, myinfousersex, myinfouserpsn, myinfouserunit, myinfousercityvillage, myinfousercityarea, myinfousercityhobby;    //展示的具体数据
    /**
     * Values passed in through the Intent extras nicknamestr, personalitystr and unitstr; SetItem
     * copies only the chosen field's one into its input, and a missing or empty extra leaves the
     * input as the layout has it.
     */
    private String edit_setpersonalitystr, edit_setnamestr, edit_setunitstr; //编辑的数据
    private SharedPreferences sharedPreferences;
    /**
     * Editor over the loginuserid preferences, replaced in initView and onResume; the success
     * paths write the new value through it, and the sign-out choice clears every key in that file
     * with it.
     */
    private Editor editor;// 获取编辑器
    /**
     * The launching Intent, kept in a field because SetItem reads the extras from here rather than
     * calling getIntent itself.
     */
    Intent intent;

    private Uri currUri;
    private SharedPreferences nightSharedPreferences;// 获取sharedPreferences对象


    /**
     * Used only to compute the remaining-count label; nothing in this class stops the signature
     * from growing past it.
     */
    final int MAX_LENGTH = 30;        //个性签名输入长度上限
    /**
     * Remaining signature characters, MAX_LENGTH minus the signature's current length; recomputed
     * in onTextChanged and written to the label by the other two watcher callbacks.
     */
    int Rest_Length = MAX_LENGTH;
    /**
     * Request bodies created once with the activity and refilled on each tap; the nickname submit
     * uses the first, and the signature and company submits share the second.
     */
    ChangeVirtualName mChangenamebean = new ChangeVirtualName();
    UserChangeInfo mUserChangeinfobean = new UserChangeInfo();

    /**
     * Parsed from the stored userid string: an empty or missing value becomes -1, while a
     * non-numeric one makes Integer.parseInt throw NumberFormatException out of initView or
     * onResume.
     */
    private int accountid;
    /**
     * Result codes passed to setResult on a successful save, one per field: 1004 for the nickname,
     * 1005 for the signature and 1010 for the company.
     */
    private int RESULT_NICKNAME_OK = 1004;
    private int RESULT_PERSONALITY_OK = 1005;
    private int RESULT_UNIT_OK = 1010;

    /**
     * Lets the anonymous listeners and callbacks below refer to the activity, since a bare this
     * inside them would mean the listener object.
     */
    private SetNickNameActivity activity = this;

    /**
     * Applies the theme, inflates the layout and wires the views, then on KitKat and newer makes
     * the status bar translucent and tints it with the statusbar_bg color.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载夜间模式
        nightSharedPreferences = getSharedPreferences("usersetnight",
                Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        // setTheme must come before setContentView, because only views inflated after it pick up
        // the chosen style.
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_setnickname);
        // The confirm dialogs and JlddUtil.oldLogin in the submit callbacks take this context, so
        // it is set before initView wires those listeners.
        context = this;
        setNeedBackGesture(true);
        initView();
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions skip it and get
        // only the tint setup that follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Reads the window's attributes; on ORs the translucent-status bit in, off ANDs it out
        // with its complement, and the result is written back below; onCreate only ever passes
        // true.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once they are handed back to the window through
        // setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * 初始化声明控件
     */
    @SuppressLint("NewApi")
    private void initView() {
        // The title, submit button and three rows are looked up first because SetItem, called
        // below, writes to all of them.
        titleName = (TextView) findViewById(R.id.title_name);
        settext_size = (TextView) findViewById(R.id.settext_size);

        change_completebut = (Button) findViewById(R.id.title_btn2);

        setnamelayout = (LinearLayout) findViewById(R.id.setnamelayout);
        setpsnlayout = (LinearLayout) findViewById(R.id.setpsnlayout);
        setcompanylayout = (LinearLayout) findViewById(R.id.setcompanylayout);


        // Must be assigned before SetItem runs, since SetItem reads nicknamestr, personalitystr or
        // unitstr from this field.
        intent = getIntent();
        //如果是来自于信息界面传来的值
        int regphono = intent.getIntExtra("InfoTag", -1);
        // A missing InfoTag gives -1, which matches no case in SetItem, so every row stays
        // visible, the title keeps its layout text and the submit button gets no listener.
        SetItem(regphono);
        //登陆成功返回的数据
        SharedPreferences sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        // This local hides the sharedPreferences field; the editor taken from it is what every
        // later write and clear in this class goes through.
        editor = sharedPreferences.edit();//获取编辑器
        // userid is stored as a string: "57" gives accountid 57, and an empty or missing value
        // takes the "-1" branch and gives -1.
        accountid = Integer.parseInt(sharedPreferences.getString("userid", "").isEmpty() ? "-1" : sharedPreferences.getString("userid", ""));
        // onResume runs right after onCreate on a fresh start and reads these same keys again, so
        // the values it loads are the ones the submit listeners use.
        myinfousername = sharedPreferences.getString("myinfousername", "");        //用户姓名
        myinfouserphone = sharedPreferences.getString("myinfouserphone", "");    //手机号
        myinfousersex = sharedPreferences.getString("myinfousersex", "");        //性别
        myinfouserpsn = sharedPreferences.getString("myinfouserpsn", "");        //个性         
        myinfouserunit = sharedPreferences.getString("myinfouserunit", "");        //公司
        myinfousercityvillage = sharedPreferences.getString("myinfousercityvillage", "");                //城市
        myinfousercityarea = sharedPreferences.getString("myinfousercityarea", "");                //地区
        myinfousercityhobby = sharedPreferences.getString("myinfousercityhobby", "");                //爱好

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        // The back row finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and no changed value.
        backBtn.setOnClickListener(getOnBackClickListener());


        edit_setname = (EditText) findViewById(R.id.edit_setname);
        // The watcher is attached only after SetItem has filled the inputs, so that prefill fired
        // no watcher callbacks; the count and clear-button setup below makes up for it.
        edit_setname.addTextChangedListener(textWatcher);//监听编辑框字符个数

        setedit_psn = (EditText) findViewById(R.id.setedit_psn);
        setedit_psn.addTextChangedListener(textWatcher);

        edit_setcompany = (EditText) findViewById(R.id.edit_setcompany);
        edit_setcompany.addTextChangedListener(textWatcher);

        set_cleanbtn = (ImageView) findViewById(R.id.set_cleanbtn);//实例输入框后的清除
        set_cleanbtn.setOnClickListener(this);

        set_cleancompanybtn = (ImageView) findViewById(R.id.set_cleancompanybtn);        //实例输入框后的清除
        set_cleancompanybtn.setOnClickListener(this);

        // Rest_Length still holds its initial 30 here, so the test passes; a 12-character
        // signature passed in as personalitystr yields 30 - 12 = 18 on the label.
        if (Rest_Length >= 0) {
            Rest_Length = MAX_LENGTH - setedit_psn.getText().length();
        }
        settext_size.setText("" + Rest_Length);

        // Same rule the watcher applies later: a field holding only spaces counts as empty and
        // keeps its clear button hidden.
        if (edit_setname.getText().toString().trim().isEmpty()) {
            set_cleanbtn.setVisibility(View.GONE);
        } else {
            set_cleanbtn.setVisibility(View.VISIBLE);
        }

        if (edit_setcompany.getText().toString().trim().isEmpty()) {
            set_cleancompanybtn.setVisibility(View.GONE);
        } else {
            set_cleancompanybtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title, hides the two rows not being edited, copies the matching extra into the
     * visible input with the cursor at its end, and binds the submit listener; values other than
     * 1, 2 and 3 change nothing.
     */
    private void SetItem(int i) {
        switch (i) {
            case 1:
                titleName.setText("昵称");
                setpsnlayout.setVisibility(View.GONE);
                setcompanylayout.setVisibility(View.GONE);

                edit_setnamestr = intent.getStringExtra("nicknamestr");  //传递过来的数据
                if (!TextUtils.isEmpty(edit_setnamestr)) {
                    // Looks up the same view initView assigns to this field afterwards, so the
                    // text set here is still in place when initView reads it.
                    edit_setname = (EditText) findViewById(R.id.edit_setname);
                    edit_setname.setText(edit_setnamestr);

                    //文字后面添加光标
                    edit_setname.setSelection(edit_setname.getText().length());
                }
                change_completebut.setOnClickListener(getOnChangenameClickListener());
                break;
            case 2:
                titleName.setText("个性签名");
                setnamelayout.setVisibility(View.GONE);
                setcompanylayout.setVisibility(View.GONE);

                edit_setpersonalitystr = intent.getStringExtra("personalitystr");  //传递过来的数据
                if (!TextUtils.isEmpty(edit_setpersonalitystr)) {
                    setedit_psn = (EditText) findViewById(R.id.setedit_psn);
                    setedit_psn.setText(edit_setpersonalitystr);
                    setedit_psn.setSelection(setedit_psn.getText().length());
                }
                // The signature case binds getOnChangeCompanyClickListener, whose handler sends
                // setedit_psn's text as the signature.
                change_completebut.setOnClickListener(getOnChangeCompanyClickListener());
                break;
            case 3:
                titleName.setText("公司");
                setnamelayout.setVisibility(View.GONE);
                setpsnlayout.setVisibility(View.GONE);

                edit_setunitstr = intent.getStringExtra("unitstr");  //传递过来的数据
                if (!TextUtils.isEmpty(edit_setunitstr)) {
                    edit_setcompany = (EditText) findViewById(R.id.edit_setcompany);
                    edit_setcompany.setText(edit_setunitstr);

                    //文字后面添加光标
                    edit_setcompany.setSelection(edit_setcompany.getText().length());
                }
                // The company case binds the unit listener, which sends edit_setcompany's text as
                // the unit.
                change_completebut.setOnClickListener(getOnChangeUnitClickListener());
                break;
        }
    }


    /**
     * Reloads the account id, editor and cached profile so values written to the loginuserid
     * preferences while this screen was paused are the ones sent with the next submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        accountid = Integer.parseInt(sharedPreferences.getString("userid", "").isEmpty() ? "-1" : sharedPreferences.getString("userid", ""));
        myinfousername = sharedPreferences.getString("myinfousername", "");        //用户姓名
        myinfouserphone = sharedPreferences.getString("myinfouserphone", "");    //手机号
        myinfousersex = sharedPreferences.getString("myinfousersex", "");        //性别
        myinfouserpsn = sharedPreferences.getString("myinfouserpsn", "");        //个性         
        myinfouserunit = sharedPreferences.getString("myinfouserunit", "");        //公司
        myinfousercityvillage = sharedPreferences.getString("myinfousercityvillage", "");                //城市
        myinfousercityarea = sharedPreferences.getString("myinfousercityarea", "");                //地区
        myinfousercityhobby = sharedPreferences.getString("myinfousercityhobby", "");                //爱好
    }

    /**
     * The nickname submit: a blank entry is refused with a toast; otherwise the account id and
     * trimmed name go to CHANGEVIRTUALNAME_URL and the reply's conclusion decides what happens
     * next.
     */
    protected OnClickListener getOnChangenameClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean is filled before the blank check, so a refused tap still overwrites its
                // fields; the next accepted tap refills them anyway.
                mChangenamebean.setAccountID(accountid);
                mChangenamebean.setVirtualName(edit_setname.getText().toString().trim());
                // 如果昵称为空
                if (TextUtils.isEmpty(edit_setname.getText().toString().trim())) {
                    // Blank or all-space names stop here: no waiting dialog and no request.
                    JlddUtil.toast(activity, "请输入昵称");
                } else {
                    // The waiting dialog appears before the request starts, and every path through
                    // both callbacks dismisses it.
                    showDialogTools();
                    // setCookieStore is called with the activity before each sendPostCookie in
                    // this class.
                    MyHttpUtils.setCookieStore(activity);
                    MyHttpUtils.sendPostCookie(URLConstant.CHANGEVIRTUALNAME_URL, mChangenamebean, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            JlddUtil.toast(activity, "修改昵称失败,请检查网络!");
                            favortedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // If the body is not JSON, or lacks an integer "conclusion", the
                                // error lands in the catch below, which logs it, closes the
                                // waiting dialog and tells the user.
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                final int con = jsonObject.getInt("conclusion");
                                switch (con) {
                                    // -9 keeps the screen open with the typed name so another can
                                    // be tried.
                                    case -9:
                                        JlddUtil.toast(activity, "该昵称已存在");
                                        favortedialog.dismiss();
                                        break;
                                    // Success stores the new name under both loginvirtualname and
                                    // myinfousername, returns it as nicknameitemstr with code
                                    // 1004, and closes the screen.
                                    case 1:
                                        Intent nintent = new Intent(activity, MyInfoActivity.class);
                                        nintent.putExtra("nicknameitemstr", edit_setname.getText().toString().trim());
                                        editor.putString("loginvirtualname", edit_setname.getText().toString().trim());//编辑为登录名
                                        editor.commit();

                                        editor.putString("myinfousername", edit_setname.getText().toString().trim());//编辑为用户名
                                        // Each put is committed on its own; commit writes
                                        // synchronously and returns whether it worked, which is
                                        // not checked here.
                                        editor.commit();
                                        // setResult only records the code and Intent; the caller
                                        // receives them when finish runs below.
                                        activity.setResult(RESULT_NICKNAME_OK, nintent);
                                        // Set on each successful save in this class, after the
                                        // local preference write.
                                        JlddUtil.loginlayout = true;
                                        favortedialog.dismiss();
                                        // finish is posted with a 1 ms delay to the current
                                        // thread's looper, so it runs after this callback has
                                        // returned and the waiting dialog has been dismissed.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1);
                                        break;
                                    // 异地登录
                                    case -31: {
                                        // -31 and -55 get the same handling: the waiting dialog
                                        // closes and a confirm dialog offers to log in again or to
                                        // sign out.
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The listener's loginSuccess is empty, so nothing
                                                // on this screen changes after a successful re-login
                                                // and the screen stays open for another submit.
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                // favortedialog was already dismissed before the
                                                // confirm dialog appeared; dismissing a dialog that
                                                // isn't showing has no effect.
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // clear plus commit removes every key in the
                                                // loginuserid preferences, including userid and the
                                                // cached profile values.
                                                editor.clear();
                                                editor.commit();
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                                Intent mIntent = new Intent();
                                                // The myinfofinish broadcast goes out after the
                                                // preferences are cleared, and this screen then
                                                // finishes without a result.
                                                mIntent.setAction("myinfofinish");
                                                sendBroadcast(mIntent);
                                                finish();
                                            }
                                        });
                                        oldloginDialog.show();
                                        break;
                                    }
                                    // 异地登录
                                    case -55: {
                                        // Same flow as -31: re-login or clear the loginuserid
                                        // preferences, broadcast myinfofinish and finish.
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    // Any other conclusion only closes the waiting dialog: no
                                    // message, no result, and the screen stays open for another
                                    // try.
                                    default:
                                        favortedialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改昵称失败");
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * The signature submit: the trimmed signature plus the cached unit, sex, area, village and
     * hobby go to CUSTOMERBASEINFO_URL, so the other fields travel with the request unchanged.
     */
    protected OnClickListener getOnChangeCompanyClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is created with the activity and never reassigned, so this block always
                // runs.
                if (mUserChangeinfobean != null) {
                    mUserChangeinfobean.setSignature(setedit_psn.getText().toString().trim());
                    mUserChangeinfobean.setUnit(myinfouserunit);
                    mUserChangeinfobean.setSex(myinfousersex);
                    mUserChangeinfobean.setCityArea(myinfousercityarea);
                    mUserChangeinfobean.setVillage(myinfousercityvillage);
                    mUserChangeinfobean.setHobby(myinfousercityhobby);
                }

                // Both branches post the same bean to the same URL with the same reply handling,
                // so a blank signature is sent like any other.
                if (TextUtils.isEmpty(setedit_psn.getText().toString().trim())) {
                    showDialogTools();
                    MyHttpUtils.setCookieStore(activity);
                    MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL, mUserChangeinfobean, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            JlddUtil.toast(activity, "修改个性签名失败,请检查网络!");
                            favortedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // As in the nickname handler, a parse failure closes the waiting
                                // dialog and tells the user.
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                final int con = jsonObject.getInt("conclusion");
                                switch (con) {
                                    case 1:
                                        Intent psnintent = new Intent(activity, MyInfoActivity.class);
                                        // The signature returns under the extra key companyitemstr
                                        // with code 1005, and is stored locally as myinfouserpsn.
                                        psnintent.putExtra("companyitemstr", setedit_psn.getText().toString().trim());
                                        editor.putString("myinfouserpsn", setedit_psn.getText().toString().trim());//编辑为个性签名
                                        editor.commit();

                                        activity.setResult(RESULT_PERSONALITY_OK, psnintent);
                                        JlddUtil.loginlayout = true;
                                        favortedialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1);
                                        break;
                                    // 异地登录
                                    case -31: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    // 异地登录
                                    case -55: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    default:
                                        favortedialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改个性签名失败");
                            }
                        }
                    });

                } else {
                    // Same request and reply handling as the blank-signature branch above.
                    showDialogTools();
                    MyHttpUtils.setCookieStore(activity);
                    MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL, mUserChangeinfobean, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            JlddUtil.toast(activity, "修改个性签名失败,请检查网络!");
                            favortedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                final int con = jsonObject.getInt("conclusion");
                                switch (con) {
                                    case 1:
                                        Intent psnintent = new Intent(activity, MyInfoActivity.class);
                                        psnintent.putExtra("companyitemstr", setedit_psn.getText().toString().trim());
                                        editor.putString("myinfouserpsn", setedit_psn.getText().toString().trim());//编辑为个性签名
                                        editor.commit();

                                        activity.setResult(RESULT_PERSONALITY_OK, psnintent);
                                        JlddUtil.loginlayout = true;
                                        favortedialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1);
                                        break;
                                    // 异地登录
                                    case -31: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    // 异地登录
                                    case -55: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    default:
                                        favortedialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改个性签名失败");
                            }
                        }
                    });
                }
            }
        };

    }

    /**
     * The company submit: the trimmed company name plus the cached signature, sex, area, village
     * and hobby go to CUSTOMERBASEINFO_URL; success stores the name as myinfouserunit and returns
     * it as unititemstr with code 1010.
     */
    protected OnClickListener getOnChangeUnitClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserChangeinfobean != null) {
                    mUserChangeinfobean.setUnit(edit_setcompany.getText().toString().trim());
                    mUserChangeinfobean.setSignature(myinfouserpsn);
                    mUserChangeinfobean.setSex(myinfousersex);
                    mUserChangeinfobean.setCityArea(myinfousercityarea);
                    mUserChangeinfobean.setVillage(myinfousercityvillage);
                    mUserChangeinfobean.setHobby(myinfousercityhobby);
                }

                // As with the signature, blank and non-blank names take the same path, so an
                // emptied company field is still posted.
                if (TextUtils.isEmpty(edit_setcompany.getText().toString().trim())) {

                    showDialogTools();
                    MyHttpUtils.setCookieStore(activity);
                    MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL, mUserChangeinfobean, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            JlddUtil.toast(activity, "修改公司名称失败,请检查网络!");
                            favortedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // As in the nickname handler, a parse failure closes the waiting
                                // dialog and tells the user.
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                final int con = jsonObject.getInt("conclusion");
                                switch (con) {
                                    case 1:
                                        Intent unitintent = new Intent(activity, MyInfoActivity.class);
                                        unitintent.putExtra("unititemstr", edit_setcompany.getText().toString().trim());
                                        editor.putString("myinfouserunit", edit_setcompany.getText().toString().trim());//编辑为公司
                                        editor.commit();
                                        JlddUtil.loginlayout = true;

                                        activity.setResult(RESULT_UNIT_OK, unitintent);
                                        favortedialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1);
                                        break;
                                    // 异地登录
                                    case -31: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    // 异地登录
                                    case -55: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    default:
                                        favortedialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改公司名称失败");
                            }
                        }
                    });

                } else {
                    // Same request and reply handling as the blank-company branch above.
                    showDialogTools();
                    MyHttpUtils.setCookieStore(activity);
                    MyHttpUtils.sendPostCookie(URLConstant.CUSTOMERBASEINFO_URL, mUserChangeinfobean, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            JlddUtil.toast(activity, "修改公司名称失败,请检查网络!");
                            favortedialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                final int con = jsonObject.getInt("conclusion");
                                switch (con) {
                                    case 1:
                                        Intent unitintent = new Intent(activity, MyInfoActivity.class);
                                        unitintent.putExtra("unititemstr", edit_setcompany.getText().toString().trim());
                                        editor.putString("myinfouserunit", edit_setcompany.getText().toString().trim());//编辑为公司
                                        editor.commit();
                                        JlddUtil.loginlayout = true;

                                        activity.setResult(RESULT_UNIT_OK, unitintent);
                                        favortedialog.dismiss();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1);
                                        break;
                                    // 异地登录
                                    case -31: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    // 异地登录
                                    case -55: {
                                        favortedialog.dismiss();
                                        final ConfirmDialog oldloginDialog = new ConfirmDialog(context, "您的帐号已在另一台设备上登录，如非本人操作，您的密码可能已经泄露，请立即登录修改!");
                                        oldloginDialog.setPositiveBtn("立即登录", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context, new LoginListener() {
                                                    @Override
                                                    public void loginSuccess() {
                                                    }
                                                });
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                            }

                                        });
                                        oldloginDialog.setNegativeBtn("退出账号", new OnClickListener() {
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
                                        break;
                                    }
                                    default:
                                        favortedialog.dismiss();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改公司名称失败");
                            }
                        }
                    });
                }


            }
        };

    }

    /**
     * Each showDialogTools call overwrites it, and every callback dismisses whichever dialog was
     * shown last.
     */
    private AlertDialog favortedialog;

    /**
     * Creates and shows an AlertDialog, then replaces its window content with item_newsinfobind at
     * full width, wrapped height, centered; this is the waiting dialog that each submit opens.
     */
    private void showDialogTools() {
        favortedialog = new AlertDialog.Builder(this).create();
        // The window is changed only after show(), since an AlertDialog builds its own content
        // when first shown and a later setContentView replaces it.
        favortedialog.show();

        // Removes FLAG_ALT_FOCUSABLE_IM from the dialog window after the AlertDialog has set up
        // its window, so that flag no longer inverts how the window interacts with the input
        // method.
        favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow();

        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 页面返回
     */
    protected OnClickListener getOnBackClickListener() {
        // Returns a fresh listener on each call; it only finishes the activity.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    //编辑框字符长度显示和清除按钮显示
    private TextWatcher textWatcher = new TextWatcher() {

        // Writes the count from before this edit; afterTextChanged replaces it with the new one,
        // so the label ends each edit showing the updated value.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //显示字符长度
            settext_size.setText("" + Rest_Length);
        }

        // The watcher is shared by all three inputs, so each change in any of them re-evaluates
        // both clear buttons and the signature count, whichever field changed.
        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //编辑框实时监听是否为空，为空则隐藏清除按钮，不为空显示清除按钮
            if (edit_setname.getText().toString().trim().isEmpty()) {
                set_cleanbtn.setVisibility(View.GONE);
            } else {
                set_cleanbtn.setVisibility(View.VISIBLE);
            }

            if (edit_setcompany.getText().toString().trim().isEmpty()) {
                set_cleancompanybtn.setVisibility(View.GONE);
            } else {
                set_cleancompanybtn.setVisibility(View.VISIBLE);
            }

            //计算个性签名剩余可输入长度
            // length() counts UTF-16 chars, so one CJK character counts as 1. For example, 25
            // characters leave 30 - 25 = 5.
            Rest_Length = MAX_LENGTH - setedit_psn.getText().length();
        }

        // Shows the Rest_Length computed in onTextChanged; if the layout lets the signature grow
        // past 30, typing 33 characters gives 30 - 33 = -3 on the label.
        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            //显示字符长度
            settext_size.setText("" + Rest_Length);
        }
    };

    /**
     * Handles the two clear buttons; setText("") fires the watcher, which then hides the tapped
     * button because its field is now empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_cleanbtn:
                edit_setname.setText("");
                break;

            case R.id.set_cleancompanybtn:
                edit_setcompany.setText("");
                break;
            default:
                break;
        }

    }


}
