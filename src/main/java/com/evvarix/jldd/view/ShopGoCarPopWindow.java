/*
 * Builds the purchase popup in code: a goods row of thumbnail and text lines, a quantity row, and
 * a confirm button. The stock string is parsed once into maxNum, and the minus and plus taps both
 * go through setNum, which keeps num, num_texts and the shown number in step. The caller's
 * listener gets only the confirm tap and reads the static num_texts.
 */
package com.evvarix.jldd.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择购买数量弹窗: shows the goods' thumbnail, price, stock and specification, lets the user set
 * the quantity with "-" and "+" (at least 1, at most the stock when the stock is a positive
 * number), and passes "确定" (goshop_btn) to the caller's listener, which reads num_texts.
 */
public class ShopGoCarPopWindow extends PopupWindow {

	/**
	 * The chosen quantity. Static, so the caller reads it after the popup closes; each new popup
	 * starts it at "1".
	 */
	public static String num_texts;

	/**
	 * Current quantity; it never goes below 1.
	 */
	private int num = 1;
	/**
	 * Upper bound for the quantity; 0 or less means no bound.
	 */
	private int maxNum;
	private TextView numText;

	public ShopGoCarPopWindow(Activity context, View.OnClickListener itemsOnClick, String price,
			String stock, String spec, String thumbUrl) {
		super(context);
		num_texts = "1";
		// Example: " 12" trims to 12. Text that is not a number, or a null stock, throws, and the
		// catch leaves maxNum at 0, so the quantity is not capped.
		try {
			maxNum = Integer.parseInt(stock.trim());
		} catch (Exception e) {
			maxNum = 0;
		}
		int pad = DensityUtil.dip2px(context, 12);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(0xFFFFFFFF);
		contentView.setPadding(pad, pad, pad, pad);

		LinearLayout goodsRow = new LinearLayout(context);
		ImageView thumb = new ImageView(context);
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int thumbSize = DensityUtil.dip2px(context, 80);
		goodsRow.addView(thumb, new LinearLayout.LayoutParams(thumbSize, thumbSize));
		// The thumbnail loads only when a URL is given and the image loader has been set up;
		// otherwise the image view stays empty.
		if (thumbUrl != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(thumbUrl, thumb);
		}
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		info.setPadding(pad, 0, 0, 0);
		info.addView(makeText(context, "¥" + price, 0xFFE53935, 18));
		info.addView(makeText(context, "库存" + stock + "件", 0xFF666666, 14));
		info.addView(makeText(context, "规格：" + spec, 0xFF666666, 14));
		// Zero width with weight 1 lets the text column take all of the row left of the thumbnail.
		goodsRow.addView(info, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		contentView.addView(goodsRow);

		LinearLayout numRow = new LinearLayout(context);
		numRow.setGravity(Gravity.CENTER_VERTICAL);
		numRow.setPadding(0, pad, 0, pad);
		// The weighted label fills the row's free width and pushes the minus, number and plus
		// cells to the right end.
		numRow.addView(makeText(context, "购买数量", 0xFF333333, 16),
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		int cell = DensityUtil.dip2px(context, 36);
		TextView minus = makeText(context, "-", 0xFF333333, 18);
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(num - 1);
			}
		});
		minus.setGravity(Gravity.CENTER);
		numRow.addView(minus, new LinearLayout.LayoutParams(cell, cell));
		numText = makeText(context, "1", 0xFF333333, 16);
		numText.setGravity(Gravity.CENTER);
		// The number cell is one and a half cells wide, 54 dp.
		numRow.addView(numText, new LinearLayout.LayoutParams(cell * 3 / 2, cell));
		TextView plus = makeText(context, "+", 0xFF333333, 18);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(num + 1);
			}
		});
		plus.setGravity(Gravity.CENTER);
		numRow.addView(plus, new LinearLayout.LayoutParams(cell, cell));
		contentView.addView(numRow);

		TextView goshop = makeText(context, "确定", 0xFFFFFFFF, 16);
		goshop.setId(R.id.goshop_btn);
		goshop.setGravity(Gravity.CENTER);
		goshop.setBackgroundColor(0xFFE53935);
		// Confirm goes straight to the caller's listener; the popup does not dismiss itself here.
		goshop.setOnClickListener(itemsOnClick);
		contentView.addView(goshop, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 44)));

		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A background lets a touch outside the popup close it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void setNum(int value) {
		// Out-of-range values are ignored. With stock "3" and the quantity at 3, plus asks for 4
		// and nothing changes; at 1, minus asks for 0 and nothing changes.
		if (value < 1 || (maxNum > 0 && value > maxNum)) {
			return;
		}
		num = value;
		num_texts = String.valueOf(value);
		numText.setText(num_texts);
	}

	/**
	 * Text cells shared by every label and button, sized in sp and vertically centred.
	 */
	private TextView makeText(Activity context, String text, int color, int sizeSp) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		view.setGravity(Gravity.CENTER_VERTICAL);
		return view;
	}
}
