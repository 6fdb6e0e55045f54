/*
 * Renders a list of article pieces, each row showing one kind of piece chosen by its tool number:
 * 1 a title, 2 source and release time, 3 body text, 4 an image with an optional caption. The
 * constructor reads a night-mode preference to pick the context theme and records the screen
 * width, which getView later uses to scale images. Rows reuse inflated views through a ViewHolder,
 * so each type branch sets the visibility of all six content views it touches. A footer view
 * appears only on the final row.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.ADContentBeans;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ADContentAdapter extends BaseAdapter {
	/**
	 * Holds the list passed to the constructor itself, not a copy, so setDatas appends to the
	 * caller's list as well.
	 */
	private List<ADContentBeans> DataCollects = new ArrayList<ADContentBeans>();
	private Activity activity;
	private Context context;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Recomputed for each type-4 row with a nonzero width right before it is used, so no row
	 * depends on the value left by an earlier one.
	 */
	private float imageviewScale = (float) 1.0;
	private boolean isNight;
	private int screenWidth = 0;
	private SharedPreferences nightSharedPreferences;

	public ADContentAdapter(Activity adContentActivity,
			List<ADContentBeans> lists, ImageLoader mImageLoader,
			DisplayImageOptions options) {

		this.context = adContentActivity;
		this.activity = adContentActivity;
		this.DataCollects = lists;
		this.mImageLoader = mImageLoader;
		this.options = options;
		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);

		if (isNight) {
			context.setTheme(R.style.NightMode);
		} else {
			context.setTheme(R.style.LightMode);
		}

		// Width in pixels of the default display, read once at construction and never updated
		// afterwards.
		screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		if (null != DataCollects && 0 != DataCollects.size()) {
			return DataCollects.size();
		} else {
			return 0;
		}
	}

	public void setDatas(List<ADContentBeans> Datas) {
		// Appends to the current items without notifying the view; the list redraws only after
		// notifyDataSetChanged is called.
		DataCollects.addAll(Datas);
	}

	public Object getItem(int position) {
		return DataCollects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ad_content, parent, false);
			mHolder.ad_content_title = (TextView) convertView
					.findViewById(R.id.ad_content_title);
			mHolder.ad_content_image = (ImageView) convertView
					.findViewById(R.id.ad_content_image);
			// The layout's own image size is captured once at inflation, before any scaling
			// changes these params, so rows whose item reports zero width can restore it later.
			mHolder.imageDefaultWidth = mHolder.ad_content_image
					.getLayoutParams().width;
			mHolder.imageDefaultHeight = mHolder.ad_content_image
					.getLayoutParams().height;
			mHolder.ad_caption = (TextView) convertView
					.findViewById(R.id.ad_caption);
			mHolder.ad_content = (TextView) convertView
					.findViewById(R.id.ad_content);
			mHolder.news_provenance = (TextView) convertView
					.findViewById(R.id.news_provenance);
			mHolder.news_date = (TextView) convertView
					.findViewById(R.id.news_date);
			mHolder.ad_bottom = (TextView) convertView
					.findViewById(R.id.ad_bottom);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (null != DataCollects || 0 != DataCollects.size()) {

			// Each type branch sets the visibility of every content view because a recycled
			// convertView may still show the views of a row of another type.
			if (1 == DataCollects.get(position).getToolNum()) {
				mHolder.ad_content_image.setVisibility(View.GONE);
				mHolder.ad_caption.setVisibility(View.GONE);
				mHolder.ad_content.setVisibility(View.GONE);
				mHolder.news_provenance.setVisibility(View.GONE);
				mHolder.news_date.setVisibility(View.GONE);
				mHolder.ad_content_title.setVisibility(View.VISIBLE);
				mHolder.ad_content_title.setText(DataCollects.get(position)
						.getContentTitle());
			}

			if (2 == DataCollects.get(position).getToolNum()) {
				mHolder.ad_content_image.setVisibility(View.GONE);
				mHolder.ad_caption.setVisibility(View.GONE);
				mHolder.ad_content.setVisibility(View.GONE);
				mHolder.ad_content_title.setVisibility(View.GONE);
				mHolder.news_provenance.setVisibility(View.VISIBLE);
				mHolder.news_date.setVisibility(View.VISIBLE);
				mHolder.news_provenance.setText(DataCollects.get(position)
						.getSource());
				// Replaces each "T" with two spaces, so an ISO-style timestamp shows its date and
				// time apart.
				mHolder.news_date.setText(DataCollects.get(position)
						.getRelease().replace("T", "  "));
			}

			if ((4 == DataCollects.get(position).getToolNum())) {

				mHolder.ad_content_title.setVisibility(View.GONE);
				mHolder.ad_content.setVisibility(View.GONE);
				mHolder.news_provenance.setVisibility(View.GONE);
				mHolder.news_date.setVisibility(View.GONE);

				if (DataCollects.get(position).getImgDesc() != null
						&& !DataCollects.get(position).getImgDesc().equals("")) {
					mHolder.ad_caption.setVisibility(View.VISIBLE);
					mHolder.ad_caption.setText(DataCollects.get(position)
							.getImgDesc());
				} else {
					mHolder.ad_caption.setVisibility(View.GONE);
				}

				if (DataCollects.get(position).getImgName() != null) {
					mHolder.ad_content_image.setVisibility(View.VISIBLE);

					int imageWidth = DataCollects.get(position).getWidth();

					// A zero width skips scaling, which avoids dividing by zero. The image view
					// then goes back to the size its layout gave it.
					if (imageWidth != 0) {
						// Fits the image to the screen width less 60 pixels while keeping its
						// aspect ratio; on a 1080-pixel screen a 510 by 300 image gets scale 1020
						// / 510 = 2.0 and a 1020 by 600 view.
						imageviewScale = (float) (screenWidth - 60)
								/ (float) imageWidth;

						ViewGroup.LayoutParams param = mHolder.ad_content_image
								.getLayoutParams();
						param.height = (int) (DataCollects.get(position)
								.getHeight() * imageviewScale);
						param.width = (int) (DataCollects.get(position)
								.getWidth() * imageviewScale);
						mHolder.ad_content_image.setLayoutParams(param);
					} else {
						ViewGroup.LayoutParams param = mHolder.ad_content_image
								.getLayoutParams();
						param.height = mHolder.imageDefaultHeight;
						param.width = mHolder.imageDefaultWidth;
						mHolder.ad_content_image.setLayoutParams(param);
					}
					// The image URL is the base URL with the item's image name appended, and the
					// loader fills the view using the shared display options.
					mImageLoader
							.displayImage(URLConstant.IMAGE_BASE_URL
									+ DataCollects.get(position).getImgName(),
									mHolder.ad_content_image, options);

				} else {
					mHolder.ad_content_image.setVisibility(View.GONE);
				}

			}

			if ((3 == DataCollects.get(position).getToolNum())) {

				mHolder.ad_content_image.setVisibility(View.GONE);
				mHolder.ad_caption.setVisibility(View.GONE);
				mHolder.ad_content_title.setVisibility(View.GONE);
				mHolder.news_provenance.setVisibility(View.GONE);
				mHolder.news_date.setVisibility(View.GONE);
				mHolder.ad_content.setVisibility(View.VISIBLE);

				String content = DataCollects.get(position).getContentText()
						.replaceAll("\n", "\n\n");
				mHolder.ad_content.setText(content);

			}

			// The footer is hidden explicitly on other rows because a recycled view may come from
			// the last row with it still visible.
			if (position == DataCollects.size() - 1) {
				// 显示
				mHolder.ad_bottom.setVisibility(View.VISIBLE);
			} else {
				// 隐藏
				mHolder.ad_bottom.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Caches the child views and the image view's original layout size per inflated row, so
	 * findViewById runs only once for each view.
	 */
	static class ViewHolder {
		TextView ad_content_title;
		ImageView ad_content_image;
		TextView ad_caption;
		TextView ad_content;
		TextView news_provenance;
		TextView news_date;
		TextView ad_bottom;
		int imageDefaultWidth;
		int imageDefaultHeight;

	}

}
