/*
 * Shows and changes the push-notification settings: a master on/off switch, a quiet-period switch
 * and the quiet time range. The three values come from the "pushtime" preferences, read in
 * initView and again in onResume, and are shown as button backgrounds and range text. Each change
 * sends the complete settings to the server first, by device token through ChangePush or by user
 * id through ChangePrivatePush. Only when the reply's conclusion is 1 does the handler flip the
 * local flag, redraw the control and commit the preference. All three actions share one two-second
 * click throttle and one progress-dialog field.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ChangePrivatePush;
import com.evvarix.jldd.beans.ChangePush;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SelectTimePopupWindow;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.evvarix.jldd.view.TimePicker;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 推送设置
 */
@SuppressWarnings("deprecation")
public class PushSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Milliseconds that must pass since the last accepted click before another toggle or range
     * confirm is accepted.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Master push switch as last confirmed by the server, mirrored in the "mpushset" preference.
     */
    private boolean mpushset = false;
    private Button img_pushbtn;
    private Button img_pushnotbtn;
    private SharedPreferences nightSharedPreferences;
    private boolean isNight;
    /**
     * Callbacks use this in place of a bare this, which inside an anonymous class would mean the
     * callback object.
     */
    private PushSetActivity activity = this;
    /** 进度条 */
    private AlertDialog favortedialog;
    /**
     * Both request beans are reused: every call fills each field it sends again before posting.
     */
    ChangePush changePush = new ChangePush();
    ChangePrivatePush changePrivatePush = new ChangePrivatePush();
    /** 屏蔽推送页面 */
    private RelativeLayout timepust_layout;
    SelectTimePopupWindow timeWindow;
    /**
     * Turn-state value sent to the server, always kept as 0xFFFFFFE while mpushset is true and 0x0
     * while it is false.
     */
    private long myTurnState;
    /**
     * Quiet-period switch, mirrored in the "mpushsettime" preference; the range can only be edited
     * while it is true.
     */
    private boolean mpushsettime;
    private Button reg_dianbut;
    private int userId;
    private SharedPreferences pushsetSharedPreferences;
    private String clientid;
    private SharedPreferences pushSharedPreferences;
    /**
     * Writes to "pushtime"; the handler commits through it after each confirmed change.
     */
    private SharedPreferences.Editor pusheditor;
    /**
     * Quiet range as {begin, end}, read at indexes 0 and 1 when a request is built, so it must
     * hold at least two parts.
     */
    private String[] tempstr = null;
    private TextView texttime_btn;
    /**
     * Range text as stored and shown, with brackets, for example "[22:00-07:00]".
     */
    private String timeitemstr;
    private Context context;
    /**
     * Editor for the "loginuserid" preferences, used only to clear them when the user chooses to
     * leave the account.
     */
    private SharedPreferences.Editor editor;
    /**
     * These values serve both as the tag passed to the request methods and as Message.what for the
     * handler, which branches on them.
     */
    private int TAG_PUSH_SWITCH = 100;
    private int TAG_QUIET_SWITCH = 200;
    private int TAG_QUIET_RANGE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views take night or light
        // styling.
        nightSharedPreferences = this.getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_pushset);
        setNeedBackGesture(true);
        // initView must run before onResume, which reuses the views it looks up.
        initView();
        context = this;
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags and keeps every other
     * flag. It is only ever called with true.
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
     * 初始化视图
     */
    private void initView() {

        SharedPreferences usersharedPreferences = this.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        // Prefixing "0" turns a missing id (empty string) into 0, which onClick treats as not
        // logged in, while "15" becomes "015" and parses to 15. A stored value that is not plain
        // digits makes parseInt throw during onCreate.
        userId = Integer.parseInt("0" + usersharedPreferences.getString("userid", ""));
        editor = usersharedPreferences.edit();
        pushsetSharedPreferences = this.getSharedPreferences("pushreceiver", Context.MODE_PRIVATE);
        // Device token sent as the token code by ChangePush; it is empty when nothing is stored.
        clientid = pushsetSharedPreferences.getString("loginpushreceiver", "");
        pushSharedPreferences = this.getSharedPreferences("pushtime", Context.MODE_PRIVATE);
        pusheditor = pushSharedPreferences.edit();
        timeitemstr = pushSharedPreferences.getString("timeitemstr",
                "[00:00-00:00]");
        mpushset = pushSharedPreferences.getBoolean("mpushset", false);
        timepust_layout = (RelativeLayout) findViewById(R.id.pushnot_settime);
        // Derives myTurnState from the saved switch so requests built before any toggle carry the
        // current state.
        if (mpushset) {
            myTurnState = 0xFFFFFFE;
        } else {
            myTurnState = 0x0;
        }
        // Strips brackets and splits on '-': "[22:00-07:00]" gives {"22:00", "07:00"}, and the
        // default gives {"00:00", "00:00"}.
        tempstr = timeitemstr.replace("[", "").replace("]", "").split("-");
        mpushsettime = pushSharedPreferences.getBoolean("mpushsettime", false);
        img_pushnotbtn = (Button) findViewById(R.id.img_pushnotbtn);
        img_pushnotbtn.setOnClickListener(this);
        img_pushbtn = (Button) findViewById(R.id.img_pushbtn);
        img_pushbtn.setOnClickListener(this);
        // The quiet-time row is shown only while push is on.
        if (mpushset) {
            img_pushbtn.setBackgroundResource(R.drawable.night_open);
            timepust_layout.setVisibility(View.VISIBLE);
        } else {
            img_pushbtn.setBackgroundResource(R.drawable.night_close);
            timepust_layout.setVisibility(View.GONE);
        }
        if (mpushsettime) {
            img_pushnotbtn.setBackgroundResource(R.drawable.night_open);
        } else {
            img_pushnotbtn.setBackgroundResource(R.drawable.night_close);
        }
        TextView titlenames = (TextView) findViewById(R.id.title_name);
        titlenames.setText("推送设置");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        reg_dianbut = (Button) findViewById(R.id.title_btn2);
        reg_dianbut.setVisibility(View.GONE);
        texttime_btn = (TextView) findViewById(R.id.texttime_btn);
        texttime_btn.setOnClickListener(this);
        texttime_btn.setText(timeitemstr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the preference reads from initView so state written elsewhere while this screen
        // was paused is shown on return.
        pushsetSharedPreferences = this.getSharedPreferences("pushreceiver", Context.MODE_PRIVATE);
        clientid = pushsetSharedPreferences.getString("loginpushreceiver", "");
        pushSharedPreferences = this.getSharedPreferences("pushtime", Context.MODE_PRIVATE);
        pusheditor = pushSharedPreferences.edit();
        timeitemstr = pushSharedPreferences.getString("timeitemstr",
                "[00:00-00:00]");
        mpushset = pushSharedPreferences.getBoolean("mpushset", false);
        if (mpushset) {
            myTurnState = 0xFFFFFFE;
        } else {
            myTurnState = 0x0;
        }
        tempstr = timeitemstr.replace("[", "").replace("]", "").split("-");
        mpushsettime = pushSharedPreferences.getBoolean("mpushsettime", false);
        if (mpushset) {
            img_pushbtn.setBackgroundResource(R.drawable.night_open);
            timepust_layout.setVisibility(View.VISIBLE);
        } else {
            img_pushbtn.setBackgroundResource(R.drawable.night_close);
            timepust_layout.setVisibility(View.GONE);
        }
        if (mpushsettime) {
            img_pushnotbtn.setBackgroundResource(R.drawable.night_open);
        } else {
            img_pushnotbtn.setBackgroundResource(R.drawable.night_close);
        }
        texttime_btn.setText(timeitemstr);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from staying attached to a
        // destroyed activity.
        if (favortedialog != null && favortedialog.isShowing()) {
            favortedialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The back area in the title bar just finishes the activity.
     */
    protected View.OnClickListener getOnBackClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * Time of the last accepted click, shared by both switches and the range confirm, so a click
     * on one within two seconds of another is ignored.
     */
    private long loginClickTime = 0;

    @Override
    public void onClick(View v) {
        // Wall-clock milliseconds. Starting from 0, the first click always passes the check.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        switch (v.getId()) {
            case R.id.img_pushbtn:
                // A click two seconds after the last accepted one is rejected; one at 2001 ms is
                // accepted and becomes the new reference.
                if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
                    loginClickTime = currentTime;
                    // The master switch always goes through the token-based request, whether or
                    // not a user is logged in.
                    ChangePush(TAG_PUSH_SWITCH);
                }
                break;
            case R.id.texttime_btn:
                // The range picker opens only while quiet mode is on and is not throttled;
                // throttling applies when the choice is confirmed.
                if (mpushsettime) {
                    timeWindow = new SelectTimePopupWindow(this,
                            cityitemsOnClick);
                    timeWindow.showAtLocation((View) findViewById(R.id.pushmain),
                            Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.img_pushnotbtn:
                if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
                    loginClickTime = currentTime;
                    // A positive user id sends by account with cookies; otherwise the device token
                    // is used.
                    if (userId > 0) {
                        ChangePrivatePush(TAG_QUIET_SWITCH);
                    } else {
                        ChangePush(TAG_QUIET_SWITCH);
                    }
                }
                break;
            default:
                break;
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener cityitemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed for any of its buttons; only the confirm button goes on to
            // send a request.
            timeWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_determine:
                    // TimePicker.timeitem is a static holding the picker's current choice in the
                    // same bracketed form, so "[22:00-07:00]" becomes "22:00-07:00".
                    String timestr1 = TimePicker.timeitem.replace("[", "")
                            .replace("]", "");
                    // Replaces the range only while the request is built, so the request carries
                    // the newly picked times. The handler later shows and stores TimePicker.timeitem
                    // itself, brackets included, as timeitemstr.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - loginClickTime > MIN_CLICK_DELAY_TIME) {
                        loginClickTime = currentTime;
                        // Both request methods copy tempstr into the bean before the asynchronous
                        // send starts, so restoring it right after they return does not change
                        // what is sent. If the server refuses, the old range stays in effect.
                        String[] savedstr = tempstr;
                        tempstr = timestr1.split("-");
                        if (userId > 0) {
                            ChangePrivatePush(TAG_QUIET_RANGE);
                        } else {
                            ChangePush(TAG_QUIET_RANGE);
                        }
                        tempstr = savedstr;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with no Looper during activity construction, so it is bound to the main thread and
     * its UI updates run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Redraws from the old value and then flips it: false draws night_open and shows the
            // quiet row, then becomes true.
            if (msg.what == TAG_PUSH_SWITCH) {
                if (!mpushset) {
                    img_pushbtn.setBackgroundResource(R.drawable.night_open);
                    timepust_layout.setVisibility(View.VISIBLE);
                } else {
                    img_pushbtn.setBackgroundResource(R.drawable.night_close);
                    timepust_layout.setVisibility(View.GONE);
                }
                mpushset = !mpushset;
                // Keeps myTurnState in step with the new switch so the next request sends the
                // right turn state.
                myTurnState = mpushset ? 0xFFFFFFE : 0x0;
                pusheditor.putBoolean("mpushset", mpushset);
                pusheditor.commit();
            }
            if (msg.what == TAG_QUIET_SWITCH) {
                // Flipping mpushsettime also decides whether the range text opens the picker on
                // its next click.
                if (!mpushsettime) {
                    img_pushnotbtn.setBackgroundResource(R.drawable.night_open);
                } else {
                    img_pushnotbtn.setBackgroundResource(R.drawable.night_close);
                }
                mpushsettime = !mpushsettime;
                pusheditor.putBoolean("mpushsettime", mpushsettime);
                pusheditor.commit();
            }
            // TimePicker.timeitem is read when the message is handled, not when the request was
            // sent.
            if (msg.what == TAG_QUIET_RANGE) {
                texttime_btn.setText(TimePicker.timeitem);
                tempstr = TimePicker.timeitem.replace("[", "").replace("]", "").split("-");
                // Commits the bracketed text so initView and onResume can split it again later.
                pusheditor.putString("timeitemstr", TimePicker.timeitem);
                pusheditor.commit();

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the settings with the one the tag toggles already toggled: on/off, quiet flag and quiet
     * range. The handler updates the button, the layout and the preferences only after the server
     * answers with conclusion 1.
     */
    public void ChangePush(final int tag) {
        // City id and token code are refilled on every call because the bean is shared.
        changePush.setCityID(52);
        changePush.setTokenCode(clientid);
        // Only the tagged setting is sent inverted: for TAG_QUIET_SWITCH with mpushsettime false,
        // quietState goes out as true and all else as stored.
        changePush.setQuietState(tag == TAG_QUIET_SWITCH ? !mpushsettime : mpushsettime);
        // For TAG_PUSH_SWITCH with mpushset false, 0xFFFFFFE is sent. On success the handler sets
        // mpushset true and myTurnState to that same value.
        changePush.setTurnState(tag == TAG_PUSH_SWITCH ? (mpushset ? 0x0 : 0xFFFFFFE) : myTurnState);
        changePush.setQuietBegin(tempstr[0]);
        changePush.setQuietEnd(tempstr[1]);
        // A new progress dialog is shown before the request; each outcome below dismisses it.
        showDialogTools();
        MyHttpUtils.sendPost(URLConstant.CHANGEPUSH_URL, changePush,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        favortedialog.dismiss();
                        JlddUtil.toast(activity, "修改失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject response = new JSONObject(
                                    responseInfo.result);
                            // A missing or non-numeric "conclusion", or a body that is not JSON,
                            // throws. The catch below dismisses the dialog and shows a toast.
                            int conclusion = response.getInt("conclusion");
                            // Only conclusion 1 reaches the handler; any other value leaves every
                            // flag, control and preference as it was.
                            if (conclusion == 1) {
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改成功");
                                Message msg = new Message();
                                msg.what = tag;
                                handler.sendMessage(msg);

                            } else {
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改推送设置失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            favortedialog.dismiss();
                            JlddUtil.toast(activity, "修改推送设置失败");
                        }
                    }
                });
    }

    /**
     * Account-based version of ChangePush: it sends the user id in place of city and token and
     * handles the server's re-login replies.
     */
    public void ChangePrivatePush(final int tag) {
        changePrivatePush.setUserID(userId);
        changePrivatePush.setQuietState(tag == TAG_QUIET_SWITCH ? !mpushsettime : mpushsettime);
        // Turn state is sent as stored, never inverted; callers pass only the quiet tags, and the
        // master switch never comes here.
        changePrivatePush.setTurnState(myTurnState);
        changePrivatePush.setQuietBegin(tempstr[0]);
        changePrivatePush.setQuietEnd(tempstr[1]);
        showDialogTools();
        // Cookie setup for the activity comes first; the cookie-carrying post is sent after it.
        MyHttpUtils.setCookieStore(activity);
        MyHttpUtils.sendPostCookie(URLConstant.CHANGEPRIVATEPUSH_URL,
                changePrivatePush, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        // Unlike ChangePush, a network failure here only closes the dialog and
                        // shows no message.
                        favortedialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject response = new JSONObject(
                                    responseInfo.result);
                            int conclusion = response.getInt("conclusion");
                            if (conclusion == 1) {
                                favortedialog.dismiss();
                                JlddUtil.toast(activity, "修改成功");

                                Message msg = new Message();
                                msg.what = tag;
                                handler.sendMessage(msg);
                            } else if (conclusion == -31) {
                                favortedialog.dismiss();
                                final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                        context, "您的帐号已在另一台设备上登录，如非本人操作，"
                                        + "您的密码可能已经泄露，请立即登录修改!");
                                oldloginDialog.setPositiveBtn("立即登录",
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context,
                                                        new JlddUtil.LoginListener() {
                                                            @Override
                                                            public void loginSuccess() {

                                                                // After a successful re-login both dialogs close;
                                                                // the user must toggle again to apply the setting.
                                                                favortedialog
                                                                        .dismiss();
                                                                oldloginDialog
                                                                        .dismiss();
                                                            }
                                                        });
                                            }
                                        });
                                oldloginDialog.setNegativeBtn("退出账号",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Clearing "loginuserid" removes the stored user id,
                                                // so the next read through initView gives userId 0.
                                                editor.clear();
                                                editor.commit();
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                                Intent mIntent = new Intent();
                                                // Broadcast with action "myinfofinish" before this
                                                // screen finishes.
                                                mIntent.setAction("myinfofinish");
                                                sendBroadcast(mIntent); // 发送
                                                finish();
                                            }
                                        });
                                oldloginDialog.show();

                            } else if (conclusion == -55) {
                                favortedialog.dismiss();
                                final ConfirmDialog oldloginDialog = new ConfirmDialog(
                                        context, "您的帐号已在另一台设备上登录，如非本人操作，"
                                        + "您的密码可能已经泄露，请立即登录修改!");
                                oldloginDialog.setPositiveBtn("立即登录",
                                        new View.OnClickListener() {
                                            public void onClick(View v) {
                                                JlddUtil.oldLogin(context,
                                                        new JlddUtil.LoginListener() {
                                                            @Override
                                                            public void loginSuccess() {

                                                                favortedialog
                                                                        .dismiss();
                                                                oldloginDialog
                                                                        .dismiss();
                                                            }
                                                        });
                                            }
                                        });
                                oldloginDialog.setNegativeBtn("退出账号",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                editor.clear();
                                                editor.commit();
                                                favortedialog.dismiss();
                                                oldloginDialog.dismiss();
                                                Intent mIntent = new Intent();
                                                mIntent.setAction("myinfofinish");
                                                sendBroadcast(mIntent); // 发送
                                                finish();
                                            }
                                        });
                                oldloginDialog.show();

                            } else {
                                // Any other conclusion is shown as a failure and nothing local
                                // changes.
                                JlddUtil.toast(activity, "修改推送设置失败");
                                favortedialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            favortedialog.dismiss();
                            JlddUtil.toast(activity, "修改推送设置失败");
                        }
                    }
                });
    }

    /**
     * Each call creates a new dialog and overwrites the field. Every callback dismisses
     * whichever dialog the field holds when it fires.
     */
    private void showDialogTools() {
        // show() must come before the window's content view is replaced, so the custom layout
        // takes the place of the dialog's default one.
        favortedialog = new AlertDialog.Builder(this).create();
        favortedialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        favortedialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow(); // 得到对话框
        // The dialog shows the item_newsinfobind layout at full width, with height fitted to its
        // content, centred on screen.
        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER); // 设置重力
    }
}
