/*
 * Shows one guide image chosen by the "pageIndex" argument, from 1 to 4. Each page has two
 * drawables, and the "_s" variant is used when the screen's height divided by its width is at most
 * 1.6. Any other page number leaves the image view as the layout defines it. onDestroy recycles
 * tempBitmap if one is held, then asks for garbage collection.
 */
package com.evvarix.jldd.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.ConstantsSys;

public class GuidePageFragment extends Fragment {
	int pageNum;
	ImageView img;
	/* gesture detector */
	GestureDetector gestureDetector;
	Bitmap tempBitmap;
	private float startX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Bundle.getInt returns 0 when the key is absent, which falls to the default branch. The
		// arguments bundle itself must exist.
		pageNum = getArguments().getInt("pageIndex");

		View view = inflater.inflate(R.layout.item_guidefragmentpage,
				container, false);

		img = (ImageView) view.findViewById(R.id.guide_item_imageview);

		switch (pageNum) {
		case 1:
			// Multiplying by 1.0 forces floating-point division. For example, 1280/800 = 1.6 picks
			// guide_11_s, while 1920/1080 ≈ 1.78 picks guide_11.
			if (ConstantsSys.screenHeight
					/ (ConstantsSys.screenWidth * 1.0) <= 1.6) {
				img.setImageResource(R.drawable.guide_11_s);
			} else {
				img.setImageResource(R.drawable.guide_11);
			}
			break;
		case 2:
			if (ConstantsSys.screenHeight
					/ (ConstantsSys.screenWidth * 1.0) <= 1.6) {
				img.setImageResource(R.drawable.guide_22_s);
			} else {
				img.setImageResource(R.drawable.guide_22);
			}
			break;
		case 3:
			if (ConstantsSys.screenHeight
					/ (ConstantsSys.screenWidth * 1.0) <= 1.6) {
				img.setImageResource(R.drawable.guide_33_s);
			} else {
				img.setImageResource(R.drawable.guide_33);
			}
			break;
		case 4:
			if (ConstantsSys.screenHeight
					/ (ConstantsSys.screenWidth * 1.0) <= 1.6) {
				img.setImageResource(R.drawable.guide_4_s);
			} else {
				img.setImageResource(R.drawable.guide_4);
			}
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		img.getViewTreeObserver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRecycled check avoids recycling twice. Nulling the field lets the bitmap object be
		// collected.
		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
		System.gc();
	}
}
