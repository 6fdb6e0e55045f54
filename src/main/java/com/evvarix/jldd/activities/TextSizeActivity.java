/*
 * Lets the user choose one of three text sizes, marks the current one with an icon, saves the
 * choice and closes. The choice is stored twice: as an int under "settingtextsizenum" in the
 * "settingtextsize" preferences, and as a string under "textsize" through SharedPreTools with
 * "contenttextsize". initView reads the int to decide which marker shows. Each size listener shows
 * its marker, writes both values, commits and finishes, while the back button finishes without
 * writing anything.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.SystemBarTintManager;

public class TextSizeActivity extends BaseActivity {
    private RelativeLayout textsizebtn_small;
    private RelativeLayout textsizebtn_medium;
    private RelativeLayout textsizebtn_big;
    private ImageView text_small;
    private ImageView text_medium;
    private ImageView text_big;

    private SharedPreferences.Editor editor;
    private SharedPreferences mySharedPreferences;

    private Button reg_dianbut;

    /**
     * 0 is small, 1 medium and 2 big; -1 is what getInt returns when no size has been saved.
     */
    private int textsizeitem = 0;

    private SharedPreferences nightSharedPreferences;
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //读取白天或黑夜设置
        nightSharedPreferences = getSharedPreferences("usersetnight",
                MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);//默认值为false
        if (isNight) {  //如果值为true，表示夜间模式。
            setTheme(R.style.NightMode);
        } else {
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_textsize);
        setNeedBackGesture(true);

        initView();

        // Only the translucent flag is limited to KITKAT and later; the tint manager below is
        // created and enabled on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.statusbar_bg);//通知栏所需颜色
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

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.title_name);
        mTitle.setText("文字大小");
        reg_dianbut = (Button) findViewById(R.id.title_btn2);
        // The second title-bar button is hidden because this screen has no action for it.
        reg_dianbut.setVisibility(View.GONE);
        // 设置back按钮
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());

        textsizebtn_small = (RelativeLayout) findViewById(R.id.textsizebtn_small);
        textsizebtn_small.setOnClickListener(getOnSmallClickListener());
        textsizebtn_medium = (RelativeLayout) findViewById(R.id.textsizebtn_medium);
        textsizebtn_medium.setOnClickListener(getOnMediumClickListener());
        textsizebtn_big = (RelativeLayout) findViewById(R.id.textsizebtn_big);
        textsizebtn_big.setOnClickListener(getOnBigClickListener());

        text_small = (ImageView) findViewById(R.id.text_small);
        text_medium = (ImageView) findViewById(R.id.text_medium);
        text_big = (ImageView) findViewById(R.id.text_big);

        // 取出字体大小
        mySharedPreferences = getSharedPreferences("settingtextsize",
                MODE_PRIVATE);
        // One editor is created here and shared by all three size listeners; its changes are
        // stored only when a listener calls commit.
        editor = mySharedPreferences.edit();
        textsizeitem = mySharedPreferences.getInt("settingtextsizenum", -1);
        // Both -1, meaning nothing saved yet, and 1 show the medium marker, so medium is the
        // default; a stored value outside -1 to 2 matches no branch and the markers keep their
        // layout visibility.
        if (textsizeitem == -1 || textsizeitem == 1) {// 默认标准字号
            text_small.setVisibility(View.GONE);
            text_medium.setVisibility(View.VISIBLE);
            text_big.setVisibility(View.GONE);
        } else if (textsizeitem == 0) {
            text_small.setVisibility(View.VISIBLE);
            text_medium.setVisibility(View.GONE);
            text_big.setVisibility(View.GONE);
        } else if (textsizeitem == 2) {
            text_small.setVisibility(View.GONE);
            text_medium.setVisibility(View.GONE);
            text_big.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 小号
     */
    protected View.OnClickListener getOnSmallClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_small.setVisibility(View.VISIBLE);
                text_medium.setVisibility(View.GONE);
                text_big.setVisibility(View.GONE);
                // Small is saved as int 0 and as the string "0" in the second store, so code
                // reading either one gets the same choice; commit writes synchronously before
                // finish closes the screen.
                editor.putInt("settingtextsizenum", 0);
                SharedPreTools.writeString("contenttextsize", "textsize", "0");
                editor.commit();
                finish();
            }
        };
    }

    /**
     * 中号
     */
    protected View.OnClickListener getOnMediumClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_medium.setVisibility(View.VISIBLE);
                text_small.setVisibility(View.GONE);
                text_big.setVisibility(View.GONE);
                // Same steps as small, with 1 and "1" for medium.
                editor.putInt("settingtextsizenum", 1);
                SharedPreTools.writeString("contenttextsize", "textsize", "1");
                editor.commit();
                finish();
            }
        };
    }

    /**
     * 大号
     */
    protected View.OnClickListener getOnBigClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_big.setVisibility(View.VISIBLE);
                text_small.setVisibility(View.GONE);
                text_medium.setVisibility(View.GONE);
                // Same steps again, with 2 and "2" for big.
                editor.putInt("settingtextsizenum", 2);
                SharedPreTools.writeString("contenttextsize", "textsize", "2");
                editor.commit();
                finish();
            }
        };
    }

    /**
     * 返回跳转
     */
    protected View.OnClickListener getOnBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without touching either store, so the saved size stays as it
                // was.
                finish();
            }
        };
    }
}
