/*
 * Shows four guide pages in a ViewPager with a depth transformer and a dot indicator that follows
 * the selected page. Two paths leave the guide, both only from the last page: a tap seen by
 * tapDetector, or a drag past the end caught in onPageScrolled. Both go through enterMain, which
 * records the guide as seen in sysConfig and opens MainActivity once.
 */
package com.evvarix.jldd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.evvarix.jldd.R;
import com.evvarix.jldd.fragments.GuidePageFragment;
import com.evvarix.jldd.view.DepthPageTransformer;
import com.evvarix.jldd.view.MyDot;

/**
 * 首次启动引导页: four GuidePageFragment pages (pageIndex 1..4) with a dot indicator. On the last
 * page a tap, or a swipe on past it, marks the guide as seen (sysConfig/guideVersion = 1) and opens
 * the main screen.
 */
public class GuideActivity extends BaseActivity {
	private static final int PAGE_COUNT = 4;
	private ViewPager guidePager;
	private MyDot guideDot;
	private GestureDetector tapDetector;
	/** true while the user drags the pager with a finger */
	private boolean dragging;
	private boolean entered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.acti_guide);

		guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
		guideDot = (MyDot) findViewById(R.id.guide_dot);
		guideDot.setDotNumber(PAGE_COUNT);
		guideDot.setCheckedDot(0);

		guidePager.setPageTransformer(true, new DepthPageTransformer());
		guidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				GuidePageFragment fragment = new GuidePageFragment();
				Bundle args = new Bundle();
				// Pages are numbered from 1 for GuidePageFragment, so position 0 gets pageIndex 1
				// and position 3 gets 4.
				args.putInt("pageIndex", position + 1);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return PAGE_COUNT;
			}
		});
		guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 最后一页继续向左滑: the pager cannot move, so it reports the last page with no offset
				if (dragging && position == PAGE_COUNT - 1 && positionOffsetPixels == 0) {
					enterMain();
				}
			}

			@Override
			public void onPageSelected(int position) {
				guideDot.setCheckedDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// dragging is true only in the DRAGGING state, so settling onto the last page
				// after a fling does not count as a swipe past the end.
				dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
			}
		});

		tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (guidePager.getCurrentItem() == PAGE_COUNT - 1) {
					enterMain();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is fed to the tap detector without being consumed, so the pager still
		// receives swipes.
		tapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** 引导结束，进入主界面 */
	private void enterMain() {
		// A tap and a swipe past the end can both fire, and onPageScrolled repeats during a drag;
		// the flag lets only the first call through.
		if (entered) {
			return;
		}
		entered = true;
		// commit writes synchronously, so the flag is stored before this screen finishes.
		getSharedPreferences("sysConfig", MODE_PRIVATE).edit().putInt("guideVersion", 1).commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
