package com.evvarix.jldd.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收货时间选择弹窗: one wheel of delivery times, starting at the time given to the constructor
 * when it is one of them. "确定" closes the popup and calls the AddrSetListenner, which reads the
 * time as getAddress()[0].
 */
public class RecTimeWheelPicker {

	public interface AddrSetListenner {
		void setAddr();
	}

	private static final String[] TIMES = { "工作日、双休日与节假日均可送货", "只工作日送货（双休日、节假日不用送）",
			"只双休日、节假日送货（工作日不用送）" };

	private Activity activity;
	private String recTime;
	private PopupWindow popupWindow;
	private ScrollerNumberPicker timePicker;
	private AddrSetListenner addrSetListenner;

	public RecTimeWheelPicker(Activity activity, String recTime) {
		this.activity = activity;
		this.recTime = recTime;
	}

	public void setAddrSetListenner(AddrSetListenner addrSetListenner) {
		this.addrSetListenner = addrSetListenner;
	}

	/**
	 * @return the picked time as its only element
	 */
	public String[] getAddress() {
		return new String[] { timePicker.getSelectedText() };
	}

	public void creatPopupWindow() {
		LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(0xFFFFFFFF);
		LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(0xFFF2F2F2);
		int height = DensityUtil.dip2px(activity, 44);
		bar.addView(makeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		}), new LinearLayout.LayoutParams(0, height, 1));
		bar.addView(makeButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (addrSetListenner != null) {
					addrSetListenner.setAddr();
				}
			}
		}), new LinearLayout.LayoutParams(0, height, 1));
		contentView.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

		timePicker = new ScrollerNumberPicker(activity, null);
		timePicker.setData(new ArrayList<String>(Arrays.asList(TIMES)));
		timePicker.setDefault(Math.max(0, Arrays.asList(TIMES).indexOf(recTime)));
		contentView.addView(timePicker, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private TextView makeButton(String text, View.OnClickListener listener) {
		TextView button = new TextView(activity);
		button.setText(text);
		button.setTextColor(0xFF333333);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		return button;
	}
}
