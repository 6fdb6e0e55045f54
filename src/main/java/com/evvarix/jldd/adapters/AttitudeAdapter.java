/*
 * Fills a grid of reaction choices, each cell showing an icon, a label and a vote count taken from
 * parallel arrays indexed by position, with the voted cell highlighted in red. A tap re-reads the
 * stored user id: without one it opens LoginActivity, otherwise it plays the animations on the
 * icon and jiayi_cartoon views and sends the caller's Handler a message naming the cell, leaving
 * the vote itself to that handler. The night-mode preference picks both the context theme and the
 * text color of cells not voted for.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.LoginActivity;

/**
 * @ClassName: AttitudeAdapter.java
 * @Description: 定义一个gridView的adapter
 */

public class AttitudeAdapter extends BaseAdapter {
	private Context context;

	private int Comments[];
	private String attitudeFlags[];

	private boolean flag = true;

	/**
	 * The caller's flag array itself, one entry per cell with 1 marking the voted cell; getView
	 * rewrites it in place.
	 */
	private int[] isPolleds;

	private int temp = 5;

	private Animation animationImage;
	private Animation animationText;

	private Handler mHandler;

	private int imgs[];

	private SharedPreferences nightSharedPreferences;
	private boolean isNight;
	private int accountid;

	public AttitudeAdapter(Context context, int[] imgs, String[] str,
			int[] comments, Animation animationImage, Animation animationText,
			Handler mHandler, int[] isPolled) {
		this.context = context;
		this.imgs = imgs;
		this.attitudeFlags = str;
		this.Comments = comments;
		this.animationImage = animationImage;
		this.animationText = animationText;
		this.mHandler = mHandler;
		this.isPolleds = isPolled;

		// 读取夜间模式的配置
		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);

		// 读取存储的userid用户ID
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"loginuserid", Context.MODE_PRIVATE);
		// Prefixing "0" keeps a stored number's value ("12" becomes "012", parsed as 12) and turns
		// an absent id into 0, which the click handler treats as not logged in.
		accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));

		nightSharedPreferences = context.getSharedPreferences("usersetnight",
				Context.MODE_PRIVATE);
		isNight = nightSharedPreferences.getBoolean("isNight", false);
		if (isNight) {
			context.setTheme(R.style.NightMode);
		} else {
			context.setTheme(R.style.LightMode);
		}
	}

	public int getCount() {
		// imgs sets the cell count, so the label, count and flag arrays must be at least as long.
		return imgs.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;

		if (null == convertView) {
			// Inflated with no parent, so the grid supplies the cell's layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_attitude, null);

			mHolder = new ViewHolder();
			mHolder.linear = (LinearLayout) convertView
					.findViewById(R.id.linear_comment);
			mHolder.image = (ImageView) convertView
					.findViewById(R.id.image_like);
			mHolder.comment_text = (TextView) convertView
					.findViewById(R.id.comment_text);
			mHolder.comment_nums = (TextView) convertView
					.findViewById(R.id.comment_nums);
			mHolder.jiayi_cartoon = (TextView) convertView
					.findViewById(R.id.jiayi_cartoon);
			mHolder.comment_voted = (TextView) convertView
					.findViewById(R.id.comment_voted);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.image.setImageResource(imgs[position]);

		int temp;
		// Negative counts are shown as 0.
		if (Comments[position] < 0) {
			temp = 0;
		} else {
			temp = Comments[position];
		}

		// The pass zeroes every flag after the first 1 in the caller's array on every bind, e.g.
		// {0, 1, 1} becomes {0, 1, 0}, so at most one cell shows as voted.
		boolean isOnly = true;
		// 只保留第一个被打钩的项
		for (int i = 0; i < isPolleds.length; i++) {

			if (isPolleds[i] == 1 && isOnly) {

				isOnly = false;

			} else {

				isPolleds[i] = 0;
			}
		}

		if (isPolleds[position] == 1) {
			mHolder.comment_voted.setVisibility(View.VISIBLE);
			mHolder.comment_text.setText(attitudeFlags[position]);
			mHolder.comment_text.setTextColor(0xffff2b00);
			mHolder.comment_nums.setText(temp + "");
			mHolder.comment_nums.setTextColor(0xffff2b00);

		} else {
			// Hiding the tick and resetting the color here clears any highlight a recycled cell
			// still carries.
			mHolder.comment_voted.setVisibility(View.GONE);
			if (isNight) {// 设置为夜间模式
				mHolder.comment_text.setText(attitudeFlags[position]);
				mHolder.comment_text.setTextColor(0xff7d7d7d);
				mHolder.comment_nums.setText(temp + "");
				mHolder.comment_nums.setTextColor(0xff7d7d7d);
			} else {// 设置为白天模式
				mHolder.comment_text.setText(attitudeFlags[position]);
				mHolder.comment_text.setTextColor(0xff000000);
				mHolder.comment_nums.setText(temp + "");
				mHolder.comment_nums.setTextColor(0xff000000);
			}
		}

		// The final copy lets the click listener reach this row's views.
		final ViewHolder holder = mHolder;

		mHolder.linear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 读取存储的userid用户ID
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
				// Read at click time rather than taken from the field set in the constructor, so a
				// login made after the grid was built is seen.
				accountid = Integer.parseInt("0" + sharedPreferences.getString("userid", ""));

				if (accountid == 0) {// 跳转login

					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);

					context.startActivity(intent);

				} else {

					// 开启动画
					holder.image.startAnimation(animationImage);
					holder.jiayi_cartoon.setVisibility(View.VISIBLE);
					holder.jiayi_cartoon.startAnimation(animationText);

					// The message carries what = 10, the cell position in arg1 and this cell's
					// voted view in obj; the caller's handler acts on it.
					Message msg = new Message();
					msg.what = 10;
					msg.arg1 = position;
					msg.obj = holder.comment_voted;

					mHandler.sendMessage(msg);

					// A Handler created here posts to the current thread's looper and hides the
					// jiayi_cartoon view one second after the tap.
					Handler mHandler2 = new Handler();

					mHandler2.postDelayed(new Runnable() {
						public void run() {// 动画结束
							holder.jiayi_cartoon.setVisibility(View.GONE);
						}
					}, 1000);

				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout linear;
		ImageView image;
		TextView comment_text;
		TextView comment_nums;
		TextView jiayi_cartoon;
		TextView comment_voted;

	}
}
