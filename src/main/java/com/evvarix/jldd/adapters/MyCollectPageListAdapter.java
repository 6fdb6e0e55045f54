/*
 * Binds each MyCollectPageModel to a recycled item_mycollectpage_list view through a ViewHolder.
 * The context, the list and the check handling come from CheckableListAdapter, so this class only
 * fills in the title, time and thumbnail and passes the check box to bindCheck with the row
 * position.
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
import com.evvarix.jldd.beans.MyCollectPageModel;
import com.evvarix.jldd.constants.URLConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏列表: 每行显示标题、收藏时间和缩略图。编辑模式下显示勾选框,
 * 勾选状态按行号记在 checkMap 里, 删除时由 MyCollectionActivity 读取。
 */
public class MyCollectPageListAdapter extends CheckableListAdapter<MyCollectPageModel> {

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyCollectPageListAdapter(Activity activity, List<MyCollectPageModel> list,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(activity, list);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollectpage_list, parent, false);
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
		// A row with no data still binds, and its title and image are reset so a recycled view
		// does not keep the previous row's content.
		if (model.getData() != null) {
			holder.title.setText(model.getData().getListItemTitle());
			String imgName = model.getData().getImgName();
			// A null or empty imgName gives a null URI instead of the bare base URL; otherwise
			// "a.jpg", for example, becomes IMAGE_BASE_URL + "a.jpg".
			imageLoader.displayImage(imgName == null || imgName.length() == 0 ? null
					: URLConstant.IMAGE_BASE_URL + imgName, holder.image, options);
		} else {
			holder.title.setText("");
			imageLoader.displayImage(null, holder.image, options);
		}
		holder.time.setText(model.getCreateDateTime());
		bindCheck(holder.cbCheck, position);
		return convertView;
	}

	public static class ViewHolder {
		/**
		 * Unlike the other holder fields this one is public, so code outside the adapter can reach
		 * a row's check box through the view tag.
		 */
		public CheckBox cbCheck;
		ImageView image;
		TextView title;
		TextView time;
	}
}
