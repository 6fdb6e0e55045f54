/*
 * Builds the first step of giving a lottery card away in code: a rounded white panel with a title,
 * a phone-number field, a divider and one text row used as the button. The sizes, colours and 80%
 * window width follow the same rules as the confirmation dialog. The button has no label and no
 * action until setPositiveBtn supplies both, and nothing here closes the dialog on a tap, so the
 * listener decides what happens next.
 */
package com.evvarix.jldd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * 赠送彩票卡: the first step of giving a lottery card away. It asks for the friend's phone number
 * and has one button, which runs the listener given to setPositiveBtn.
 */
public class GiveAwayLotteryCardDialog extends Dialog {

	private TextView positiveBtn;

	public GiveAwayLotteryCardDialog(Context context) {
		super(context, R.style.dialog);
		float density = context.getResources().getDisplayMetrics().density;
		// pad is 20 dp in pixels. The title gets only half of it below, so it sits close to the
		// field, and the field uses the full value on its sides and below.
		int pad = (int) (20 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);

		TextView title = new TextView(context);
		title.setText("赠送给好友");
		title.setTextColor(0xFF333333);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setGravity(Gravity.CENTER);
		// Left, top and right padding are the full pad; the bottom is halved, so at density 2.0
		// the values are 40, 40, 40 and 20 px.
		title.setPadding(pad, pad, pad, pad / 2);
		root.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		EditText phone = new EditText(context);
		phone.setHint("请输入好友的手机号");
		// The phone class of input brings up a numeric phone keypad. Nothing here checks the
		// length or format of what is typed.
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The side margins line the field up with the title's side padding, and the bottom margin
		// separates it from the divider.
		phoneParams.setMargins(pad, 0, pad, pad);
		root.addView(phone, phoneParams);

		View line = new View(context);
		line.setBackgroundColor(0xFFDDDDDD);
		// Like the confirmation dialog, the divider is at least 1 px, even where (int) density
		// rounds down to 0.
		root.addView(line, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		positiveBtn = new TextView(context);
		positiveBtn.setTextColor(0xFFE53935);
		positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		positiveBtn.setGravity(Gravity.CENTER);
		root.addView(positiveBtn, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		setContentView(root);
		// The width is 80% of the screen, for example 576 px on a 720 px screen; the height wraps
		// the title, field and button.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Each call replaces the button's label and listener; a null listener leaves the row inert.
	 */
	public void setPositiveBtn(String text, View.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setOnClickListener(listener);
	}
}
