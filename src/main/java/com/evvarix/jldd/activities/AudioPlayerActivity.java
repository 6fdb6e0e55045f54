/*
 * Plays audio news. The list is fetched once on create: Gson fills mAudioList for the rows, while
 * the raw JSON gives the parallel mAudioUrls. A row tap starts that URL in the BVideoView, or
 * pauses or resumes it if that row is already playing. playingPosition, shared with the adapter,
 * marks the current row. Playback pauses with the activity and stops when it is destroyed.
 */
package com.evvarix.jldd.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.AudioListAdapter;
import com.evvarix.jldd.beans.AudioInfo;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 听新闻: 音频新闻列表, 点一条播放, 再点正在播放的一条暂停/继续. 播放用百度播放器(只有声音, 不显示画面).
 */
public class AudioPlayerActivity extends BaseActivity {
	/** 音频新闻列表接口 */
	private static final String AUDIO_LIST_URL = "/api/v1/Audio/GetAudioNews";

	private BVideoView player;
	private AudioListAdapter mAdapter;
	private List<AudioInfo> mAudioList = new ArrayList<AudioInfo>();
	/** 各条的音频地址, 与列表同序 */
	private List<String> mAudioUrls = new ArrayList<String>();
	/**
	 * -1 means nothing has played yet, so the first tap on any row, row 0 included, starts
	 * playback.
	 */
	private int playingPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_audio_player);
		((TextView) findViewById(R.id.title_name)).setText("听新闻");
		findViewById(R.id.title_btn1_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player = (BVideoView) findViewById(R.id.bv_audio_player);
		ListView list = (ListView) findViewById(R.id.lv_audio_news);
		mAdapter = new AudioListAdapter(this, mAudioList);
		mAdapter.setPlayingPosition(playingPosition);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(position);
			}
		});
		getAudioList();
	}

	private void play(int position) {
		// Tapping the current row toggles between pause and resume by isPlaying, without reloading
		// the source.
		if (position == playingPosition) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.resume();
			}
			return;
		}
		playingPosition = position;
		player.setVideoPath(mAudioUrls.get(position));
		player.start();
		// The adapter is told the new row and redrawn so it can mark it.
		mAdapter.setPlayingPosition(position);
		mAdapter.notifyDataSetChanged();
	}

	private void getAudioList() {
		MyHttpUtils.sendGet(AUDIO_LIST_URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isDestroyed) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getInt("conclusion") != 1) {
						Toast.makeText(AudioPlayerActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray data = obj.getJSONArray("data");
					// Both lists are built from the same JSONArray in the same order, so index i
					// of mAudioList and mAudioUrls names the same item.
					List<AudioInfo> audios = new Gson().fromJson(data.toString(), new TypeToken<List<AudioInfo>>() {
					}.getType());
					mAudioUrls.clear();
					for (int i = 0; i < data.length(); i++) {
						mAudioUrls.add(data.getJSONObject(i).optString("audioUrl"));
					}
					mAudioList.clear();
					mAudioList.addAll(audios);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					LogUtil.e("音频列表解析失败", e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(AudioPlayerActivity.this, "请求失败,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy tears the activity down.
		player.stopPlayback();
		super.onDestroy();
	}
}
