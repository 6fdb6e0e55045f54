// Stand-in for the ShareSDK share service: the title bar of its authorization page
// (back button, divider, title, right-hand button, in that child order).
package cn.sharesdk.framework;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

    private final ImageView btnBack;
    private final TextView tvTitle;

    public TitleLayout(Context context) {
        super(context);
        btnBack = new ImageView(context);
        tvTitle = new TextView(context);
        addView(btnBack);
        addView(new View(context));
        addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(new ImageView(context));
    }

    public ImageView getBtnBack() {
        return btnBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
