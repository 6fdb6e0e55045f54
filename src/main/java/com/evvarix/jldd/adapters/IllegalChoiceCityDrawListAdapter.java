/*
 * Lists the cities a user can choose for violation queries and marks the one already saved.
 * getView reads the saved city name from the "choicecityac" preferences and shows the check icon
 * on the row whose name matches. Tapping a different city stores its name and id, sets the static
 * cityChanged flag, and then exits the page through MyApplication.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.AddCarAreaModel;

import java.util.ArrayList;
import java.util.List;

public class IllegalChoiceCityDrawListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial list with the caller's list object, so setmList then
	 * clears and refills the caller's list.
	 */
	private List<AddCarAreaModel> mList = new ArrayList<AddCarAreaModel>();
	private LayoutInflater mInflater;
	private Context mContext;
	private SharedPreferences sharedPreferences;
	/**
	 * These are static, so they are shared by every instance. cityChanged stays true after any new city is
	 * saved until something resets it.
	 */
	private static SharedPreferences.Editor editor;
	private String iscity;//已选择过的城市名
	public static boolean cityChanged = false;

	public IllegalChoiceCityDrawListAdapter(List<AddCarAreaModel> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}


	public void setmList(List<AddCarAreaModel> mdateList) {
		this.mList.clear();
		this.mList.addAll(mdateList);
	}


	@Override
	public int getCount() {
		// Guards against a null list that the constructor may have been given, reporting zero
		// rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = mInflater.inflate(R.layout.list_choicecitydata, null);
			holder = new ViewHolder();
			holder.choose_city_text = (TextView) convertView.findViewById(R.id.choose_city_text);
			holder.choose_icon = (ImageView) convertView.findViewById(R.id.choose_icon);
			holder.my_ichoosecity = (RelativeLayout) convertView.findViewById(R.id.my_ichoosecity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.choose_city_text.setText(mList.get(position).getCity_name());

		// Preferences are read on every getView, so the check mark follows the stored value each
		// time the list redraws.
		sharedPreferences = mContext.getSharedPreferences("choicecityac", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		iscity = sharedPreferences.getString("illechoicecity", "");
		if (iscity.equals(mList.get(position).getCity_name())) {
			holder.choose_icon.setVisibility(View.VISIBLE);
		} else {
			holder.choose_icon.setVisibility(View.GONE);
		}

		// 选择了新的城市时保存并退出页面
		holder.my_ichoosecity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Writes only when the tapped city differs from the name last read. The city id is
				// stored beside the name, and commit writes synchronously before the page exits.
				if (!iscity.equals(mList.get(position).getCity_name())) {
					editor.putString("illechoicecity", mList.get(position).getCity_name());
					editor.putInt("illechoicecityid", mList.get(position).getCity_id());
					editor.commit();
                    cityChanged=true;
					
				}
			 
				// Runs whether or not anything was saved, so tapping the already-checked city
				// still leaves the page.
				MyApplication.getInstance().mypageinfoexit();
			}
		});

		return convertView;
	}

	public static class ViewHolder {

		public TextView choose_city_text; // 名字
		public ImageView choose_icon; // 小图标
		public RelativeLayout my_ichoosecity;

	}

}
