package com.evvarix.jldd.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;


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
	private PickerPopupWindow popupWindow;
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
		timePicker = new ScrollerNumberPicker(activity, null);
		timePicker.setData(new ArrayList<String>(Arrays.asList(TIMES)));
		timePicker.setDefault(Math.max(0, Arrays.asList(TIMES).indexOf(recTime)));

		popupWindow = new PickerPopupWindow(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (addrSetListenner != null) {
					addrSetListenner.setAddr();
				}
			}
		}, timePicker);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
