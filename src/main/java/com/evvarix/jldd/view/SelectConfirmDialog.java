package com.evvarix.jldd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;

/**
 * Card-list filter dialog. Choices 1 to 4 are the card filters, the one in use is highlighted,
 * and choice 5 is cancel. A tap reports the number of the choice to the filter listener; the
 * listener decides whether to dismiss.
 */
public class SelectConfirmDialog extends Dialog {

	private static final String[] CHOICES = { "全部", "兑奖券", "优惠券", "代金券", "取消" };

	private OnCardListFilterClickListener mListFilterListener;

	public interface OnCardListFilterClickListener {
		void onItemClick(int n);
	}

	/**
	 * @param cancelable whether back and outside taps close the dialog
	 * @param current    the filter in use (1 to 4)
	 */
	public SelectConfirmDialog(Context context, boolean cancelable, int current) {
		super(context, R.style.dialog);
		setCancelable(cancelable);
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);
		for (int i = 0; i < CHOICES.length; i++) {
			final int n = i + 1;
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(0xFFDDDDDD);
				root.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
			}
			TextView item = new TextView(context);
			item.setText(CHOICES[i]);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			item.setGravity(Gravity.CENTER);
			item.setTextColor(n == current ? 0xFFE53935 : 0xFF333333);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListFilterListener != null) {
						mListFilterListener.onItemClick(n);
					}
				}
			});
			root.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
		}
		setContentView(root);
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7f);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setmListFilterListener(OnCardListFilterClickListener listener) {
		mListFilterListener = listener;
	}
}
