// Stand-in for the emoji input's panel host: a RelativeLayout that keeps the face panel's state
// (shown or not, whether the face button is lit) and asks its KeyBordFeeker whether the soft
// keyboard is up. This stand-in draws no face panel and nothing in the app opens one, so the
// panel stays closed and there is nothing for setHeight to size.
package com.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FaceRelativeLayout extends RelativeLayout {

    public interface KeyBordFeeker {
        boolean getKeyBordVisiable();
    }

    private KeyBordFeeker feeker;
    private boolean faceViewVisible;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordFeeker(KeyBordFeeker feeker) {
        this.feeker = feeker;
    }

    public void setHeight(int height) {
    }

    /** The face button is lit while the panel is shown in place of the keyboard. */
    public boolean isShowBqLight() {
        return faceViewVisible && (feeker == null || !feeker.getKeyBordVisiable());
    }

    public boolean isFaceViewVisiable() {
        return faceViewVisible;
    }

    public void hideFaceView() {
        faceViewVisible = false;
    }
}
