/*
 * Adapts the caller's message list into name and content rows, recycling inflated rows through a
 * ViewHolder kept in the view's tag. The list is read on every call, so messages added by the
 * caller show up once the adapter is notified.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.csu.bean.Message;
import com.csu.bean.User;
import com.evvarix.jldd.R;

import java.util.List;

/**
 * 直播间公屏消息列表: "发送者: 内容", 自己发的消息发送者显示为橙色.
 * user 在注册完成前可能为 null, 此时所有消息都按他人消息显示.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private Activity activity;
	private User user;
	private List<Message> msgList;

	public ChatMsgViewAdapter(Activity activity, User user, List<Message> msgList) {
		this.activity = activity;
		this.user = user;
		this.msgList = msgList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the view lookups happen only for new rows; recycled rows reuse their
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_live_room_chat_msg, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_chat_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_chat_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message msg = msgList.get(position);
		// A message counts as the user's own when the user's id equals the message's id.
		boolean mine = user != null && user.getId() == msg.getId();
		holder.name.setText(msg.getName() + ": ");
		holder.name.setTextColor(activity.getResources().getColor(mine ? R.color.video_text_gorange : R.color.video_text_gray));
		holder.content.setText(msg.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView content;
	}
}
