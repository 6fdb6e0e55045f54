/*
 * Shows a full-screen image gallery. initData reads a "data" bundle holding a parcelable list
 * under "detailImages" and an optional "ImageUrl". initFragment builds one ImageviewFragment per
 * image, pages them in a ViewPager, and opens on the page whose image name equals ImageUrl. The
 * activity registers itself with MyApplication on create, and closeActivity asks the application
 * to close its registered page activities.
 */
package com.evvarix.jldd.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.DetailImageAdapter;
import com.evvarix.jldd.adapters.NewsFragmentPageAdapter;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.fragments.ImageviewFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DetailImageShow extends BaseActivity {
	/**
	 * Starts empty but is replaced by the bundle's list in initData.
	 */
	private List<NewsGetDataCollect> detailImages = new ArrayList<NewsGetDataCollect>();

	private ImageLoader mImageLoader;
	/**
	 * Index of the image whose name matches ImageUrl; stays 0 when none matches.
	 */
	private int positon;

	private DisplayImageOptions options;
	private ViewPager imagePager;
	private DetailImageAdapter detailImageAdapter;
	private ArrayList<Fragment> fragments;
	private String ImageUrl;

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// Makes the pager's current item the selected page.
			imagePager.setCurrentItem(position);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addpageinfoActivity(this);
		setContentView(R.layout.acti_show_image);
		// initview must run first because initFragment sets the adapter on imagePager.
		initview();
		initImageLoader();
		initData();

	}

	private void initview() {

		imagePager = (ViewPager) findViewById(R.id.detail_viewpager);

	}

	private void initData() {

		Bundle datas = getIntent().getBundleExtra("data");
		detailImages = datas.getParcelableArrayList("detailImages");
		ImageUrl = datas != null ? datas.getString("ImageUrl") : null;

		initFragment();

		// The loop does not break, so with duplicate names the last match wins.
		for (int i = 0;  i< detailImages.size() ; i++){
			if (ImageUrl != null && ImageUrl.equals(detailImages.get(i).getImgName())){
				positon = i;
			}
		}

	}

	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		// Each fragment gets its item, the total count and its own index. For example, the third
		// of five images gets (item, 5, 2).
		for (int i = 0; i < detailImages.size(); i++) {

			ImageviewFragment imageviewFragment = new ImageviewFragment();

			imageviewFragment.setArguments(detailImages.get(i),
					detailImages.size(), i);

			fragments.add(imageviewFragment);
		}
		NewsFragmentPageAdapter mAdapetr = new NewsFragmentPageAdapter(
				getSupportFragmentManager(), fragments);
		imagePager.setAdapter(mAdapetr);
		imagePager.setOnPageChangeListener(pageListener);

		// This runs after setAdapter, which the pager needs before it can move to a page. When no
		// name matches, the pager stays on page 0.
		for (int i = 0;  i< detailImages.size() ; i++){
			if (ImageUrl != null && ImageUrl.equals(detailImages.get(i).getImgName())){
				imagePager.setCurrentItem(i);
			}
		}
	}

	/**
	 * Every load state uses the same placeholder drawable, with memory and disk caching. RGB_565
	 * stores 2 bytes per pixel instead of ARGB_8888's 4, with no alpha channel.
	 */
	@SuppressWarnings("static-access")
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.benzhouzhuda_day580x200)
				.showImageForEmptyUri(R.drawable.benzhouzhuda_day580x200)
				.showImageOnFail(R.drawable.benzhouzhuda_day580x200)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Delegates to the application, which acts on the activities registered through
	 * addpageinfoActivity.
	 */
	public void closeActivity() {
		MyApplication.getInstance().mypageinfoexit();
	}

}
