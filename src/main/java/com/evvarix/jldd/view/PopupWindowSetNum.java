/*
 * Shows a small popup of preset gift counts near the bottom-right corner of the host Activity and
 * reports the tapped count through SetGiftNumListener. popupView doubles as the "showing" marker:
 * creatPopupWindow does nothing while it is non-null, and each count tap dismisses the window and
 * clears it so the next call builds a fresh popup. context must be an Activity, because it is cast
 * for its decor view.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evvarix.jldd.R;

/**
 * 设置礼物数量
 */
public class PopupWindowSetNum implements View.OnClickListener{

	private Context context;

	private View popupView;

	private PopupWindow popupWindow;
	
	public PopupWindowSetNum(Context context) {
		this.context=context;
	}
	
	/**
	 * 回调接口
	 */
	public interface SetGiftNumListener {
		public void setNum(int giftNum);
	}
	/**
	 * Must be set through setGiftNumListener before the user taps a count, since onClick calls it
	 * without a null check.
	 */
	SetGiftNumListener listener;
	
	public void setGiftNumListener(SetGiftNumListener listener) {
		this.listener = listener;
	}
	
	
	public void creatPopupWindow(){
		// 1.引入窗口配置文件
		// 创建弹出窗口对象
		if (popupView==null) {
			// Because of the null guard, a second call while the popup is open does not stack
			// another window.
			popupView = View.inflate(context, R.layout.popup_chat_set_num,
					null);
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// 3.设置背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					0x00000000));
			// The popup is placed 120 px from the right and 130 px from the bottom. The anchor
			// is the activity's window decor view.
			popupWindow.showAtLocation(((Activity) context).getWindow()
					.getDecorView(), Gravity.BOTTOM
					| Gravity.RIGHT, 120, 130);
			// These are applied after showAtLocation; the constructor's focusable argument already
			// made the window focusable when it was shown.
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			
			initView();
		}
	}
	
	private void initView() {
		popupView.findViewById(R.id.ll_1).setOnClickListener(this);
		popupView.findViewById(R.id.ll_10).setOnClickListener(this);
		popupView.findViewById(R.id.ll_30).setOnClickListener(this);
		popupView.findViewById(R.id.ll_66).setOnClickListener(this);
		popupView.findViewById(R.id.ll_188).setOnClickListener(this);
		popupView.findViewById(R.id.ll_520).setOnClickListener(this);
		popupView.findViewById(R.id.ll_1314).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to the count in its name, for example ll_66 reports 66. Every branch
		// dismisses first and clears popupView before the callback, so a listener that reopens the
		// popup gets a new one.
		switch (v.getId()) {
		case R.id.ll_1:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(1);
			break;
		case R.id.ll_10:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(10);
			break;
		case R.id.ll_30:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(30);
			break;
		case R.id.ll_66:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(66);
			break;
		case R.id.ll_188:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(188);
			break;
		case R.id.ll_520:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(520);
			break;
		case R.id.ll_1314:
			popupWindow.dismiss();
			popupView=null;
			listener.setNum(1314);
			break;

		default:
			break;
		}
		
	}
}
