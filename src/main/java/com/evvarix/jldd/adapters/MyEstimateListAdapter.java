/*
 * Binds each MyEstimateModel to a recycled item_myestimate_list view through a ViewHolder, filling
 * in the head image, name, time, comment text and summary. The context, the list and the check
 * handling come from CheckableListAdapter, and the row's check box is passed to bindCheck with its
 * position so checks follow rows and not recycled views.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.MyEstimateModel;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的评论列表: 每行显示头像、昵称、评论内容、发表时间和所评文章的摘要。编辑模式下显示勾选框,
 * 勾选状态按行号记在 checkMap 里, 删除时由 MyEstimateActivity 读取。
 */
public class MyEstimateListAdapter extends CheckableListAdapter<MyEstimateModel> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyEstimateListAdapter(Activity activity, List<MyEstimateModel> list,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(activity, list);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myestimate_list, parent, false);
			holder = new ViewHolder();
			holder.cbdelCheck = (CheckBox) convertView.findViewById(R.id.myestimate_check);
			holder.head = (ImageView) convertView.findViewById(R.id.myestimate_head);
			holder.name = (TextView) convertView.findViewById(R.id.myestimate_name);
			holder.time = (TextView) convertView.findViewById(R.id.myestimate_time);
			holder.content = (TextView) convertView.findViewById(R.id.myestimate_content);
			holder.summary = (TextView) convertView.findViewById(R.id.myestimate_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyEstimateModel model = list.get(position);
		String head = model.getHeadImageUrl();
		// Head images use HEADIMAGE_BASE_URL, not IMAGE_BASE_URL. A null or empty name gives a
		// null URI, while "h.png", for example, becomes HEADIMAGE_BASE_URL + "h.png".
		imageLoader.displayImage(head == null || head.length() == 0 ? null
				: URLConstant.HEADIMAGE_BASE_URL + head, holder.head, options);
		holder.name.setText(model.getCriticsName());
		holder.time.setText(model.getPublishDateTime());
		// model.getContext() supplies the comment text shown in the content field.
		holder.content.setText(model.getContext());
		holder.summary.setText(model.getOriginaltsummary());
		bindCheck(holder.cbdelCheck, position);
		return convertView;
	}

	public static class ViewHolder {
		/**
		 * This field is public so outside code can reach the check box through the row tag.
		 */
		public CheckBox cbdelCheck;
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView summary;
	}
}
