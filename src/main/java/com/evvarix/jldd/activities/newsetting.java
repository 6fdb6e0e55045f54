/*
 * Shows a settings screen whose rows toggle night mode, cycle the body text size, clear cached
 * data and log the user out. onCreate reads the saved night flag to pick a theme before inflating
 * the layout, then initView binds the rows and fills their labels from the "settingtextsize" and
 * "loginuserid" preferences and from the size of the files directory. onClick dispatches on the
 * tapped row's view id, and each branch first recolors the four underline images so that only the
 * tapped row's line uses the status-bar color. Text size and night mode are saved both to this
 * activity's own preferences and through SharedPreTools. Logout sends a POST request, and each of
 * its callbacks closes a blocking dialog that logout opens beforehand.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.newInfoBeans;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.DataCleanManager;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.ConfirmDialog;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class newsetting extends BaseActivity implements OnClickListener
{

    private TextView text_nightbtn;
    private RelativeLayout nightbtn;
    private RelativeLayout pushsetbtn;
    private RelativeLayout exitbtn;
    private RelativeLayout textsizebtn;
    private TextView info_text;
    private TextView info_atext;
    private SharedPreferences loginSharedPreferences;
    private SharedPreferences.Editor logineditor;
    private String c_id;
    newInfoBeans mynewInfoBeans = new newInfoBeans();
    private AlertDialog favortedialog;
    private SharedPreferences textsizeSharedPreferences;
    private SharedPreferences.Editor textsizeeditor;
    /**
     * Holds -1 when no size has been saved yet, otherwise 0, 1 or 2 as written by the text-size
     * branch of onClick.
     */
    private int textsizeitem;
    private Context context;
    newsetting activity = this;
    private ImageView info_nightline;
    private ImageView info_textsizeline;
    private ImageView info_pushsetline;
    private ImageView info_exitline;
    /**
     * Set to true on every tap of the night row and never reset here; it is public static so other
     * classes can read it.
     */
    public static boolean isclicknight = false;
    private String[] temp = null;
    /**
     * Receives the comma-separated entries of the "carinfo" value before the list is passed to
     * SharedPreTools.clearShare when the cache is cleared.
     */
    private List<String> temps = new ArrayList<String>();
    /**
     * Action of the intent broadcast right after night mode is toggled.
     */
    public static final String action="jason.broadcast.action";
    private SharedPreferences mynightSharedPreferences;
    private SharedPreferences.Editor nighteditor;
    private boolean isNight;
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mynightSharedPreferences = getSharedPreferences("usersetnight", Context.MODE_PRIVATE);
        isNight = mynightSharedPreferences.getBoolean("isNight", false);// 记录夜间模式状态
        nighteditor = mynightSharedPreferences.edit();
        // setTheme has to run before setContentView, or the inflated views would not pick up the
        // chosen theme.
        if (isNight)
        {
            setTheme(R.style.NightMode);
        }
        else
        {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.new_setting);
        setNeedBackGesture(true);
        // The translucent status flag only exists from API 19, which is what the @TargetApi(Build.VERSION_CODES.KITKAT) on
        // setTranslucentStatus relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(true);
        }
        context = this;
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
        initView();
    }
    
    /**
     * Sets or masks out only the translucent-status bit and leaves the other flags as they are.
     * Changing winParams has no effect until setAttributes writes it back.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on)
    {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    
    private void initView()
    {
        // 设置标题
        TextView mTitle = (TextView) findViewById(R.id.title_name);
        mTitle.setText("设置");
        LinearLayout reg_dianbut = (LinearLayout) findViewById(R.id.title_btn1_lay);
        reg_dianbut.setOnClickListener(getOnBackClickListener());
        info_nightline = (ImageView) findViewById(R.id.info_nightline);
        info_textsizeline = (ImageView) findViewById(R.id.info_textsizeline);
        info_pushsetline = (ImageView) findViewById(R.id.info_pushsetline);
        info_exitline = (ImageView) findViewById(R.id.info_exitline);
        info_text = (TextView) findViewById(R.id.info_text);
        info_atext = (TextView) findViewById(R.id.info_atext);
        text_nightbtn = (TextView) findViewById(R.id.text_nightbtn);
        if (isNight)
        {
            text_nightbtn.setText("开");
        }
        else
        {
            text_nightbtn.setText("关");
        }
        pushsetbtn = (RelativeLayout) findViewById(R.id.pushsetbtn);
        pushsetbtn.setOnClickListener(this);
        textsizebtn = (RelativeLayout) findViewById(R.id.textsizebtn);
        textsizebtn.setOnClickListener(this);
        nightbtn = (RelativeLayout) findViewById(R.id.nightbtn);
        nightbtn.setOnClickListener(this);
        // The same preferences file is written again in onClick, so the label shown here reflects
        // the last committed choice.
        textsizeSharedPreferences = getSharedPreferences("settingtextsize", Context.MODE_PRIVATE);
        textsizeeditor = textsizeSharedPreferences.edit();
        textsizeitem = textsizeSharedPreferences.getInt("settingtextsizenum", -1);
        // Unset (-1) and 1 both show "中". For example, a first visit with nothing stored shows
        // "中", and one tap then stores 0 and shows "小".
        if (textsizeitem == -1 || textsizeitem == 1)
        {
            info_atext.setText("中");
        }
        else if (textsizeitem == 0)
        {
            info_atext.setText("小");
        }
        else if (textsizeitem == 2)
        {
            info_atext.setText("大");
        }
        loginSharedPreferences = getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        logineditor = loginSharedPreferences.edit();
        // Falls back to "" when no user id is stored. The value is sent as the body of the logout
        // request.
        c_id = loginSharedPreferences.getString("userid", "");
        exitbtn = (RelativeLayout) findViewById(R.id.exitbtn);
        exitbtn.setOnClickListener(this);
        // If measuring the directory throws, the trace is printed and the label keeps the text
        // from the layout.
        try
        {
            info_text.setText(DataCleanManager.getCacheSize(context.getFilesDir()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Closes the screen without a result. Any text-size or night choice was already committed when
     * its row was tapped.
     */
    protected View.OnClickListener getOnBackClickListener()
    {
        return new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        };
    }
    
    // 退出请求
    private void logout()
    {
        // The dialog has to exist before the request starts, because every success, error and
        // failure path calls favortedialog.dismiss().
        showDialogTools();
        mynewInfoBeans.setC_id(c_id);
        MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS + NewURLConstant.INTERFACE_LOGOUT, mynewInfoBeans,
            new RequestCallBack<String>()
            {
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    try
                    {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // Only a status of 1 counts as a logout. Other statuses and JSON errors
                        // only close the dialog and show a failure message.
                        int con = json.getInt("status");
                        // Any other status, and any missing or non-integer "status" key, ends in
                        // the failure toast below.
                        if (con == 1)
                        {
                            favortedialog.dismiss();
                            // clear() drops every key in "loginuserid", including the user id, and
                            // commit() writes the change synchronously before the next screen
                            // opens.
                            logineditor.clear();
                            logineditor.commit();
                            // These static resets let the other screens refresh their
                            // user-dependent data the next time they are shown after logout.
                            MainActivity.setIsZanListId("");
                            NewUpdateHeadActivity.isUpdatehead = true;
                            NewsCarInformationActivity.requeryOnResume = true;
                            ShopGoodsDetailsActivity.requeryOnResume = true;
                            Intent intent = new Intent();
                            // The "goto" extra carries MainActivity.tag_num so MainActivity can
                            // decide which page to show.
                            intent.putExtra("goto", MainActivity.tag_num);
                            intent.setClass(newsetting.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing stops the back button from returning to a settings page
                            // that belongs to a logged-out user.
                            finish();
                        }
                        else
                        {
                            favortedialog.dismiss();
                            JlddUtil.toast(activity, "退出登录失败");
                        }
                        
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        favortedialog.dismiss();
                        JlddUtil.toast(activity, "退出登录失败");
                    }
                }
                
                // A network failure leaves the saved login untouched and only closes the dialog.
                public void onFailure(HttpException error, String msg)
                {
                    favortedialog.dismiss();
                    JlddUtil.toast(activity, "退出登录失败,请检查网络!");
                }
            });
    }
    
    /**
     * Builds a full-width, centered dialog that cannot be cancelled, with content from
     * item_newsinfobind. It stays up until a logout callback dismisses it.
     */
    private void showDialogTools()
    {
        favortedialog = new AlertDialog.Builder(this).create();
        favortedialog.show();
        favortedialog.setCancelable(false); // 设置点击.dialog以外的地方.dialog不会消失
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow();
        // The window's content is replaced only after show(), once the dialog has created its own
        // views.
        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pushsetbtn:
                // Each branch repeats this pattern: the tapped row's underline gets the status-bar
                // color and the other three turn gray.
                info_nightline.setBackgroundResource(R.color.gray);
                info_textsizeline.setBackgroundResource(R.color.gray);
                info_pushsetline.setBackgroundResource(R.color.newstatusbar_bg);
                info_exitline.setBackgroundResource(R.color.gray);
                final ConfirmDialog delCommontDialog = new ConfirmDialog(context, "确定要清除缓存吗?");
                delCommontDialog.setPositiveBtn("确定", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        DataCleanManager.cleanApplicationData(context);// 删除图片缓存
                        // 留下保存的
                        if (!(SharedPreTools.readString("carid", "carinfo").equals("")))
                        {
                            temp = SharedPreTools.readString("carid", "carinfo").split(",");
                            for (int i = 0; i < temp.length; i++)
                            {
                                temps.add(temp[i]);
                            }
                        }
                        SharedPreTools.clearShare(temps);// 清除缓存图片链接
                        // The label is set to a fixed zero value rather than measuring the
                        // directory again after cleaning.
                        info_text.setText("0.00KB");
                        delCommontDialog.dismiss();
                    }
                });
                delCommontDialog.setNegativeBtn("返回", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        delCommontDialog.dismiss();
                    }
                });
                delCommontDialog.show();
                break;
            case R.id.exitbtn:
                info_nightline.setBackgroundResource(R.color.gray);
                info_textsizeline.setBackgroundResource(R.color.gray);
                info_pushsetline.setBackgroundResource(R.color.gray);
                info_exitline.setBackgroundResource(R.color.newstatusbar_bg);
                final ConfirmDialog exitCommontDialog = new ConfirmDialog(context, "确定要退出登录吗?");
                exitCommontDialog.setPositiveBtn("确定", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The confirm dialog closes first, so it does not sit over the blocking
                        // dialog that logout opens.
                        exitCommontDialog.dismiss();
                        logout();
                    }
                });
                exitCommontDialog.setNegativeBtn("取消", new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        exitCommontDialog.dismiss();
                    }
                });
                exitCommontDialog.show();
                break;
            
            case R.id.textsizebtn:
                info_nightline.setBackgroundResource(R.color.gray);
                info_textsizeline.setBackgroundResource(R.color.newstatusbar_bg);
                info_pushsetline.setBackgroundResource(R.color.gray);
                info_exitline.setBackgroundResource(R.color.gray);
                // The label drives a cycle from 大 to 中 to 小 and back to 大. From "大", for example,
                // it stores 1 in both places and shows "中". The int key is what initView reads,
                // while the "contenttextsize" string is kept through SharedPreTools.
                if (info_atext.getText().equals("大"))
                {
                    textsizeeditor.putInt("settingtextsizenum", 1);
                    SharedPreTools.writeString("contenttextsize", "textsize", "1");
                    info_atext.setText("中");
                }
                else if (info_atext.getText().equals("中"))
                {
                    textsizeeditor.putInt("settingtextsizenum", 0);
                    SharedPreTools.writeString("contenttextsize", "textsize", "0");
                    info_atext.setText("小");
                    
                }
                else if (info_atext.getText().equals("小"))
                {
                    textsizeeditor.putInt("settingtextsizenum", 2);
                    SharedPreTools.writeString("contenttextsize", "textsize", "2");
                    info_atext.setText("大");
                }
                // A single commit covers whichever branch ran. If the label matched none of the
                // three values, nothing new has been put, so nothing changes.
                textsizeeditor.commit();
                break;
            case R.id.nightbtn:
                info_nightline.setBackgroundResource(R.color.newstatusbar_bg);
                info_textsizeline.setBackgroundResource(R.color.gray);
                info_pushsetline.setBackgroundResource(R.color.gray);
                info_exitline.setBackgroundResource(R.color.gray);
                isclicknight = true;
                // The toggle reads the current label, not the preference, so the label and the
                // stored flag must agree. initView ensures this by setting the label from isNight.
                if (text_nightbtn.getText().equals("开"))
                {
                    text_nightbtn.setText("关");
                    nighteditor.putBoolean("isNight", false);
                    SharedPreTools.writeIsBoolean("nightAndDay", "nightDay", false);
                }
                else if (text_nightbtn.getText().equals("关"))
                {
                    text_nightbtn.setText("开");
                    nighteditor.putBoolean("isNight", true);
                    SharedPreTools.writeIsBoolean("nightAndDay", "nightDay", true);
                }
                // The flag is committed before the broadcast, so a receiver that reads
                // "usersetnight" already sees the new value.
                nighteditor.commit();
                Intent intent = new Intent(action);
                sendBroadcast(intent);
                // The screen closes right away. The new theme only applies when an activity runs
                // onCreate again and reads the flag.
                finish();
                break;
        }
    }
    
}
