package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.MyEstimateModel;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论列表: 每行显示头像、昵称、评论内容、发表时间和所评文章的摘要。编辑模式下显示勾选框,
 * 勾选状态按行号记在 checkMap 里, 删除时由 MyEstimateActivity 读取。
 */
public class MyEstimateListAdapter extends BaseAdapter {

	private Activity activity;
	/** 与 MyEstimateActivity 共用同一个列表, remove 直接删掉其中的行 */
	private List<MyEstimateModel> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 是否处于编辑(删除)模式 */
	private boolean display;
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public MyEstimateListAdapter(Activity activity, List<MyEstimateModel> list,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.activity = activity;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	public void setDisplay(boolean display) {
		this.display = display;
		// 退出编辑模式时清空勾选
		if (!display) {
			checkMap.clear();
		}
	}

	public Map<Integer, Boolean> getCheckMap() {
		return checkMap;
	}

	public void remove(int position) {
		list.remove(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_myestimate_list, parent, false);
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
		imageLoader.displayImage(head == null || head.length() == 0 ? null
				: URLConstant.HEADIMAGE_BASE_URL + head, holder.head, options);
		holder.name.setText(model.getCriticsName());
		holder.time.setText(model.getPublishDateTime());
		holder.content.setText(model.getContext());
		holder.summary.setText(model.getOriginaltsummary());
		// 先去掉监听再恢复勾选状态, 复用的行不会改写别的行的记录
		holder.cbdelCheck.setOnCheckedChangeListener(null);
		holder.cbdelCheck.setVisibility(display ? View.VISIBLE : View.GONE);
		Boolean checked = checkMap.get(position);
		holder.cbdelCheck.setChecked(checked != null && checked);
		holder.cbdelCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkMap.put(position, isChecked);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cbdelCheck;
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView summary;
	}
}
