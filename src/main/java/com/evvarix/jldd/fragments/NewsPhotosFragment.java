/*
 * Shows one picture of a picture set inside a pager hosted by NewsPhotosActivity.
 * setArguments(detailImage, total, index) has to run before the fragment is created, because
 * onCreate reads the same three values back from the argument bundle. onCreateView then loads the
 * image through the shared ImageLoader into a view driven by a PhotoViewAttacher. A tap goes to
 * toggleBars, and becoming visible goes to setUserVisibleHint; both write fields of the host
 * activity.
 */
package com.evvarix.jldd.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.NewsPhotosActivity;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 新闻组图的一页 (NewsPhotosActivity): one picture (toolNum 4) with "n/N 说明". A tap on the
 * picture hides or shows the top and bottom bars of the host; the page in view is handed to the
 * host as its current picture.
 */
public class NewsPhotosFragment extends Fragment {

	private NewsGetDataCollect detailImage;
	private int total;
	private int index;

	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ProgressBar spinner;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public NewsPhotosFragment() {
	}

	/** 图片、总张数、当前是第几张(从0开始) */
	public void setArguments(NewsGetDataCollect detailImage, int total, int index) {
		// The fields are set here as well as in onCreate, so they already hold the values if
		// setUserVisibleHint runs before onCreate.
		this.detailImage = detailImage;
		this.total = total;
		this.index = index;
		Bundle args = new Bundle();
		args.putParcelable("detailImage", detailImage);
		args.putInt("total", total);
		args.putInt("index", index);
		// This is the framework's Bundle overload, and it keeps the bundle for onCreate to read
		// after a rebuild.
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system rebuilds gets only its arguments back.
		detailImage = getArguments().getParcelable("detailImage");
		total = getArguments().getInt("total");
		index = getArguments().getInt("index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_newsphotos, container, false);
		// Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of
		// 4, which halves bitmap memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		TextView newsTv = (TextView) view.findViewById(R.id.tv_image_content);
		// Lets a long caption scroll inside its own TextView.
		newsTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		mImageView = (ImageView) view.findViewById(R.id.image);
		// The attacher switches the view to matrix scaling and takes its touches, so taps reach
		// the listener below and not a click handler.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				toggleBars();
			}
		});

		// A missing description shows as nothing, not "null"; for index 0, total 5 and description
		// "桥" the text is "1/5  桥".
		String content = detailImage.getImgDesc() == null ? "" : detailImage.getImgDesc();
		newsTv.setText((index + 1) + "/" + total + "  " + content);
		mImageLoader.displayImage(URLConstant.IMAGE_BASE_URL + detailImage.getImgName(),
				mImageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						// Fits the newly loaded bitmap to the view and drops any zoom.
						mAttacher.update();
					}
				});
		return view;
	}

	/** 点击图片: 顶部和底部栏显示时隐藏, 隐藏时显示 */
	private void toggleBars() {
		// The activity is null once the fragment is detached, so a late tap is ignored.
		NewsPhotosActivity activity = (NewsPhotosActivity) getActivity();
		if (activity == null) {
			return;
		}
		// The activity flag is flipped on every tap, so successive taps alternate between
		// ShowAndHidden(true) and ShowTopAndBottom.
		if (activity.showAndhidden) {
			activity.ShowAndHidden(true);
			activity.showAndhidden = false;
		} else {
			activity.ShowTopAndBottom();
			activity.showAndhidden = true;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 当前显示的图片交给组图页
		if (isVisibleToUser && getActivity() instanceof NewsPhotosActivity) {
			// Only the page that becomes visible writes these fields, so they follow the page the
			// user swipes to; a hint of false leaves them unchanged.
			NewsPhotosActivity activity = (NewsPhotosActivity) getActivity();
			activity.detailImage = detailImage;
			activity.imagePosition = index;
			activity.imageTotal = total;
		}
	}
}
