// Stand-in for the emoji input's edit box: an EditText that, on the back key, first closes the
// face panel of its user (the screen hosting it) when that panel is open.
package com.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public interface EditTextUser {
        boolean isFaceViewVisiable();

        void hideFaceView();
    }

    private EditTextUser user;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeditTextUser(EditTextUser user) {
        this.user = user;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && user != null && user.isFaceViewVisiable()) {
            user.hideFaceView();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
