/*
 * Adapts a list of pushed messages into list rows, each row showing a title and summary read from
 * the message's JSON body and an icon loaded through Universal Image Loader. The constructor picks
 * the icon placeholders once, from a stored night-mode flag, so later changes to that flag don't
 * reach an existing adapter. getView reuses rows through a ViewHolder kept in the row's tag. It
 * binds the row and attaches a click listener that parses the same JSON again and starts a screen
 * chosen by the message type.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.ADActivity;
import com.evvarix.jldd.activities.ADWebSActivity;
import com.evvarix.jldd.activities.BaseActivity;
import com.evvarix.jldd.activities.LotteryDrawActivity;
import com.evvarix.jldd.activities.NewsDatailsActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.activities.VideoPlayActivity;
import com.evvarix.jldd.constants.ContentConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sc.push.MessageModle;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMsgViewAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	/**
	 * Holds the same object as activity. This typed reference is used for preferences and the
	 * inflater, while activity is used to start screens.
	 */
	private BaseActivity context;
	private Activity activity;
	/**
	 * Backing list supplied by the caller. getCount and getItem read it directly, so it must not
	 * change without the list view being told.
	 */
	private List<MessageModle> msgList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader ;
	
	private Timer timer = new Timer();
	
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageView mImageView = (ImageView) msg.obj;
			int count = msg.arg1;
		}
	};

	public SocketMsgViewAdapter(BaseActivity context,
			List<MessageModle> msgList,ImageLoader imageLoader) {
		this.context = context;
		this.activity = context;
		this.msgList = msgList;
		this.imageLoader = imageLoader;
		
		// With the flag missing, getBoolean returns false, so the light placeholder icon is the
		// default.
		SharedPreferences preferences = context.getSharedPreferences("usersetnight",
				Activity.MODE_PRIVATE);
		boolean isNight = preferences.getBoolean("isNight", false);
		if(!isNight){
			// One drawable serves as the placeholder for an empty URI, a failed load and the stub
			// shown during loading, so a row never shows another message's icon while its own
			// loads.
			options = new DisplayImageOptions.Builder().cacheInMemory()
					.cacheOnDisc().showImageForEmptyUri(R.drawable.icon_msg_closed_list_light)
					.showImageOnFail(R.drawable.icon_msg_closed_list_light)
					.showStubImage(R.drawable.icon_msg_closed_list_light)
					.build();
		}else{
			options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showImageForEmptyUri(R.drawable.icon_msg_closed_night)
			.showImageOnFail(R.drawable.icon_msg_closed_night)
			.showStubImage(R.drawable.icon_msg_closed_night).build();
		}
		
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The message is final so the click listener made below keeps the message for this
		// position, even after the row view is recycled for another position.
		final MessageModle msg = msgList.get(position);
		ViewHolder viewHolder = null;
		// Only a freshly inflated row runs the findViewById lookups. A recycled row gets its
		// holder back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msg_readed_item, null);
			viewHolder = new ViewHolder();

			viewHolder.msgTitle = (TextView) convertView.findViewById(R.id.tv_msg_readed_title);
			viewHolder.msgContent = (TextView) convertView
					.findViewById(R.id.tv_msg_readed_des);
			viewHolder.msgIcon = (ImageView) convertView
					.findViewById(R.id.img_msg_logo);
			viewHolder.rootView =  convertView
					.findViewById(R.id.rl_root);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// The message body is a JSON string. If parsing fails or a key is missing, the steps
			// after it are skipped and the row's title, summary and icon are cleared.
			JSONObject jsonObj = new JSONObject(msg.getMsgModle());
			viewHolder.msgTitle.setText(jsonObj.getString("listItemTitle"));
			viewHolder.msgContent.setText(jsonObj.getString("summary"));
			// The current time in milliseconds is appended as a query string, so the URI string
			// differs on every bind of this row.
			imageLoader.displayImage(URLConstant.IMAGE_BASE_URL+msg.getCircleImgUrl()+"?"+System.currentTimeMillis(), viewHolder.msgIcon,
					options);
		} catch (JSONException e1) {
			e1.printStackTrace();
			viewHolder.msgTitle.setText("");
			viewHolder.msgContent.setText("");
			// Passing a null URI makes the loader show the showImageForEmptyUri drawable set in
			// the constructor, so a recycled row doesn't keep the previous message's icon.
			imageLoader.displayImage(null, viewHolder.msgIcon, options);
		}
		// A new listener is set on every bind, replacing the one from the row's previous message.
		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				System.out.println("dddddddddddddddddddddddd--------------------->>>>");
				
				System.out.println("ddddddddd------>"+msg.getMsgType());
				
				// The type picks the target screen: 1 news, 2 video, 3 advert, 10 lottery. Any
				// other type does nothing.
				switch (msg.getMsgType()) {
				case 1:
					
					try {
						JSONObject jsonObj = new JSONObject(msg.getMsgModle());
						try {
							Intent intent = new Intent();
							Bundle data = new Bundle();
							// All three IDs are read before the scheme check. If any key is
							// missing, the inner catch stops the launch.
							data.putInt("infoId", jsonObj.getInt("infoID"));
							data.putInt("column_id", jsonObj.getInt("columnID"));
							data.putInt("columnType_id", jsonObj.getInt("columnTypeID"));
							intent.putExtra("data", data);
							// A contentSchemeID of 2 opens the photo-article screen. Every other
							// value, including 1, opens the news details screen.
							if (2 == jsonObj.getInt("contentSchemeID")) {

								intent.setClass(SocketMsgViewAdapter.this.activity, NewsPhotoArticleActivity.class);
								SocketMsgViewAdapter.this.activity.startActivity(intent);
							} else if (1 == jsonObj.getInt("contentSchemeID")) {

								intent.setClass(SocketMsgViewAdapter.this.activity, NewsDatailsActivity.class);
								SocketMsgViewAdapter.this.activity.startActivity(intent);

							} else {
								// 文章
								intent.setClass(SocketMsgViewAdapter.this.activity, NewsDatailsActivity.class);
								SocketMsgViewAdapter.this.activity.startActivity(intent);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					
					try {
						JSONObject jsonObj = new JSONObject(msg.getMsgModle());
						try {
							Intent intent = new Intent();
							intent.putExtra("programID", jsonObj.getInt("programID"));
							intent.putExtra("channelID", jsonObj.getInt("channelID"));
							// The turnFlag extra marks the video launch as coming from a push
							// message.
							intent.putExtra("turnFlag", ContentConstant.PUSH_VIDEO_FLAG);
							intent.setClass(SocketMsgViewAdapter.this.activity, VideoPlayActivity.class);
							SocketMsgViewAdapter.this.activity.startActivity(intent);
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						JSONObject jsonObj = new JSONObject(msg.getMsgModle());
						
						try {
							Intent intent = new Intent();
							Bundle data = new Bundle();
							data.putInt("adID", jsonObj.getInt("adID"));
							data.putInt("adSchemeID", jsonObj.getInt("adSchemeID"));

							intent.putExtra("data", data);
							// Only scheme values 1 and 2 start a screen. For any other value the
							// intent is built but never sent.
							if (2 == jsonObj.getInt("contentSchemeID")) {
								// 如contentSchemeID的值为2，则跳转到广告的web页面
								data.putString("linkUrl", jsonObj.getString("linkUrl"));
								intent.setClass(SocketMsgViewAdapter.this.activity, ADWebSActivity.class);
								SocketMsgViewAdapter.this.activity.startActivity(intent);

							} else if (1 == jsonObj.getInt("contentSchemeID")) {
								// 如contentSchemeID的值为1，则跳转到广告的默认页面

								intent.setClass(SocketMsgViewAdapter.this.activity, ADActivity.class);
								SocketMsgViewAdapter.this.activity.startActivity(intent);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
					
				case 10:
					try {
						JSONObject jsonObj = new JSONObject(msg.getMsgModle());

						try {
							Intent intent = new Intent();
							// The integer ID is passed as a string, so for example an activityID
							// of 42 becomes the extra "42".
							intent.putExtra("activityId", "" + jsonObj.getInt("activityID"));
							intent.setClass(SocketMsgViewAdapter.this.activity, LotteryDrawActivity.class);
							SocketMsgViewAdapter.this.activity.startActivity(intent);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so that a recycled row skips the view lookups.
	 */
	private class ViewHolder {
		public ImageView msgIcon;
		public TextView msgTitle, msgContent;
		public View rootView;
	}
}
