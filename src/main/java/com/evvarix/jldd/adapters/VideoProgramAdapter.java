/*
 * Binds a list of TVProgramModel entries to rows that show a play time, a description and a marker
 * icon, and fragmentIndex picks how each row is styled. When fragmentIndex is 2, getCount scans
 * the list for the entry flagged as playing now and stores its index in playingProgPosition.
 * getView later reads that index to style the row and to enable only the rows up to it.
 * selectPosition is set from outside through its setter, and a block after the per-mode switch
 * recolours rows against it, so for modes 0 to 2 the final colours come from that block. Mode 3
 * only sets text.
 */
package com.evvarix.jldd.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.TVProgramModel;

import java.util.List;

/**
 * 电视节目时间列表的Adapter
 */
public class VideoProgramAdapter extends JLDDBaseAdapter<TVProgramModel> {
	private int fragmentIndex;
	/**
	 * Stays -1 until getCount finds a playing entry. getCount never resets it, so it keeps the
	 * last index found even if later data has no playing entry.
	 */
	private int playingProgPosition = -1; // 正在播放的位置
	/**
	 * -1 means nothing is selected, and getView then paints every row in modes 0 to 2 gray with
	 * the blue icon.
	 */
	private int selectPosition = -1; // 选中节目的位置

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public VideoProgramAdapter(Context context, List<TVProgramModel> list,
			int fragmentIndex) {
		super(context, list);
		this.fragmentIndex = fragmentIndex;

	}

	@Override
	public int getCount() {
		// Only mode 2 records the playing index. When several entries report isPlayNow the last
		// one wins: flags on entries 1 and 4 leave playingProgPosition at 4.
		for (int i = 0; i < list.size(); i++) {
			if (fragmentIndex == 2) {
				if (list.get(i).isPlayNow()) {
					playingProgPosition = i;
				}
			}
		}
		return super.getCount();

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated and its three views are cached in the tag, while recycled rows
		// reuse the cached holder. Every branch below must therefore set each property it relies
		// on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_pragram_lv, parent, false);
			holder.tv_pro_time = ((TextView) convertView
					.findViewById(R.id.tv_pro_time));
			holder.tv_pro_name = ((TextView) convertView
					.findViewById(R.id.tv_pro_name));
			holder.iv_pro_play = ((ImageView) convertView
					.findViewById(R.id.iv_pro_play));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (fragmentIndex) {
		case 0:
		case 1:
			holder.tv_pro_time.setText(list.get(position).getPlayTime());
			holder.tv_pro_name.setText(list.get(position).getProgramDes());
			holder.tv_pro_time.setTextColor(context.getResources().getColor(
					R.color.video_text_gray));
			holder.tv_pro_name.setTextColor(context.getResources().getColor(
					R.color.video_text_gray));
			holder.iv_pro_play
					.setImageResource(R.drawable.pro_blue_bg);
			break;
		case 2:
			// Rows other than the playing one show their time, and the playing row shows the live
			// label in place of a time. The colours set here are overwritten by the selection
			// block below.
			if(playingProgPosition != position){
				holder.tv_pro_time.setText(list.get(position).getPlayTime());
				holder.tv_pro_name.setText(list.get(position).getProgramDes());
				holder.tv_pro_time.setTextColor(context.getResources().getColor(
						R.color.video_text_gray));
				holder.tv_pro_name.setTextColor(context.getResources().getColor(
						R.color.video_text_gray));
				holder.iv_pro_play
				.setImageResource(R.drawable.pro_blue_bg);
			}else{
				holder.tv_pro_time.setText("直播中");
				holder.tv_pro_name.setText(list.get(position).getProgramDes());
				holder.tv_pro_time.setTextColor(context.getResources().getColor(
						R.color.video_text_gorange));
				holder.tv_pro_name.setTextColor(context.getResources().getColor(
						R.color.video_text_gorange));
				holder.iv_pro_play
				.setImageResource(R.drawable.pro_orange_bg);
			}

			// Rows at or before the playing index keep a visible icon and stay enabled, and later
			// rows are disabled. With playingProgPosition 3, rows 0 to 3 are enabled and rows from
			// 4 on are not. If no entry was found (-1), every row is disabled.
			if (position <= playingProgPosition) {
				holder.iv_pro_play.setVisibility(View.VISIBLE);
				convertView.setEnabled(true);
			} else {
				holder.iv_pro_play.setVisibility(View.INVISIBLE);
				convertView.setEnabled(false);
			}

			break;
		case 3:
			holder.tv_pro_time.setText(list.get(position).getPlayTime());
			holder.tv_pro_name.setText(list.get(position).getProgramDes());
			break;
		default:
			break;
		}
		// A selected row that is not the live one gets the now-playing label in orange. The
		// selected live row keeps its live label but turns orange. Every other row, the live row
		// included, turns gray with the blue icon. With selectPosition 1 and playingProgPosition
		// 3, row 1 reads the now-playing label and row 3 keeps its live label in gray.
		if(fragmentIndex != 3){
			if(selectPosition != -1){
				if(selectPosition == position && selectPosition != playingProgPosition){
					holder.tv_pro_time.setText("正在播放");
					holder.tv_pro_time.setTextColor(context.getResources().getColor(
							R.color.video_text_gorange));
					holder.tv_pro_name.setTextColor(context.getResources().getColor(
							R.color.video_text_gorange));
					holder.iv_pro_play
					.setImageResource(R.drawable.pro_orange_bg);
				}else if(selectPosition == position && selectPosition == playingProgPosition){
					holder.tv_pro_time.setTextColor(context.getResources().getColor(
							R.color.video_text_gorange));
					holder.tv_pro_name.setTextColor(context.getResources().getColor(
							R.color.video_text_gorange));
					holder.iv_pro_play
					.setImageResource(R.drawable.pro_orange_bg);
				}else{
					holder.tv_pro_time.setTextColor(context.getResources().getColor(
							R.color.video_text_gray));
					holder.tv_pro_name.setTextColor(context.getResources().getColor(
							R.color.video_text_gray));
					holder.iv_pro_play
					.setImageResource(R.drawable.pro_blue_bg);
				}
			}else{
				holder.tv_pro_time.setTextColor(context.getResources().getColor(
						R.color.video_text_gray));
				holder.tv_pro_name.setTextColor(context.getResources().getColor(
						R.color.video_text_gray));
				holder.iv_pro_play
				.setImageResource(R.drawable.pro_blue_bg);
			}
				
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_pro_time;
		TextView tv_pro_name;
		ImageView iv_pro_play;

	}

}
