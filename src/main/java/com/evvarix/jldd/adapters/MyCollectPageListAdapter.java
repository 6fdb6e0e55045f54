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
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏列表: 每行显示标题、收藏时间和缩略图。编辑模式下显示勾选框,
 * 勾选状态按行号记在 checkMap 里, 删除时由 MyCollectionActivity 读取。
 */
public class MyCollectPageListAdapter extends BaseAdapter {

	private Activity activity;
	/** 与 MyCollectionActivity 共用同一个列表, remove 直接删掉其中的行 */
	private List<MyCollectPageModel> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 是否处于编辑(删除)模式 */
	private boolean display;
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public MyCollectPageListAdapter(Activity activity, List<MyCollectPageModel> list,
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_mycollectpage_list, parent, false);
			holder = new ViewHolder();
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.mycollect_check);
			holder.image = (ImageView) convertView.findViewById(R.id.mycollect_img);
			holder.title = (TextView) convertView.findViewById(R.id.mycollect_title);
			holder.time = (TextView) convertView.findViewById(R.id.mycollect_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCollectPageModel model = list.get(position);
		if (model.getData() != null) {
			holder.title.setText(model.getData().getListItemTitle());
			String imgName = model.getData().getImgName();
			imageLoader.displayImage(imgName == null || imgName.length() == 0 ? null
					: URLConstant.IMAGE_BASE_URL + imgName, holder.image, options);
		}
		holder.time.setText(model.getCreateDateTime());
		// 先去掉监听再恢复勾选状态, 复用的行不会改写别的行的记录
		holder.cbCheck.setOnCheckedChangeListener(null);
		holder.cbCheck.setVisibility(display ? View.VISIBLE : View.GONE);
		Boolean checked = checkMap.get(position);
		holder.cbCheck.setChecked(checked != null && checked);
		holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkMap.put(position, isChecked);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public CheckBox cbCheck;
		ImageView image;
		TextView title;
		TextView time;
	}
}
