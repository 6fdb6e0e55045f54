/*
 * Lists audio news items, each row showing title, display time and a click count followed by "
 * 听", using the context and list held by JLDDBaseAdapter.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.AudioInfo;

import java.util.List;

public class AudioListAdapter extends JLDDBaseAdapter<AudioInfo> {

	/**
	 * Set by the caller through setPlayingPosition and compared with each row's position in
	 * getView.
	 */
	private int playingPosition;

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	public AudioListAdapter(Context context, List<AudioInfo> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are looked up once per inflated row and cached in its tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_audio, parent, false);

			mHolder.lay_audio_news = (RelativeLayout) convertView
					.findViewById(R.id.lay_audio_news);
			mHolder.iv_audio_listen = (ImageView) convertView
					.findViewById(R.id.iv_audio_listen);
			mHolder.iv_audio_play = (ImageView) convertView
					.findViewById(R.id.iv_audio_play);

			mHolder.tv_audio_title = (TextView) convertView
					.findViewById(R.id.tv_audio_title);
			mHolder.tv_audio_time = (TextView) convertView
					.findViewById(R.id.tv_audio_time);
			mHolder.tv_audio_count = (TextView) convertView
					.findViewById(R.id.tv_audio_count);

			mHolder.tv_audio_playtime = (TextView) convertView
					.findViewById(R.id.tv_audio_playtime);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Each bind overwrites all three texts, so a recycled row shows nothing left over from its
		// previous item.
		mHolder.tv_audio_title.setText(list.get(position).getTitle());
		mHolder.tv_audio_time.setText(list.get(position).getDisplayTime());
		mHolder.tv_audio_count
				.setText(list.get(position).getClicks() + "  听");

		if (playingPosition == position) {
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout lay_audio_news;
		ImageView iv_audio_listen;
		ImageView iv_audio_play;
		TextView tv_audio_title;
		TextView tv_audio_time;
		TextView tv_audio_count;
		TextView tv_audio_playtime;
	}

}
