package com.evvarix.jldd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母列表: the letter bar of BladeView, unshaded. Sliding over it reports each letter reached
 * through the OnSlidingListener and shows that letter in the TextView given by setTextView, which
 * is hidden again when the finger lifts.
 */
public class MyLetterView extends BladeView {

	private OnSlidingListener mOnSlidingListener;
	private TextView mTextView;

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSlidingListener {
		void sliding(String letter);
	}

	public void setOnSlidingListener(OnSlidingListener listener) {
		mOnSlidingListener = listener;
	}

	/**
	 * The TextView that shows the current letter while the bar is touched.
	 */
	public void setTextView(TextView textView) {
		mTextView = textView;
		textView.setVisibility(View.GONE);
	}

	@Override
	protected void onPress() {
	}

	@Override
	protected void onLetter(String letter) {
		if (mTextView != null) {
			mTextView.setText(letter);
			mTextView.setVisibility(View.VISIBLE);
		}
		if (mOnSlidingListener != null) {
			mOnSlidingListener.sliding(letter);
		}
	}

	@Override
	protected void onRelease() {
		if (mTextView != null) {
			mTextView.setVisibility(View.GONE);
		}
	}
}
