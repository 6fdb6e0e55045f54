/*
 * Stores a context and a list for subclasses. The count, the item and the id all come from the
 * list, and the row position serves as the id.
 */
package com.evvarix.jldd.bases;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类: 保存上下文和数据列表, 行数、行数据和行号都取自 list。
 * 子类只需写 getView; 子类换掉 list 时 (如 PopupWindowAddCarProvince) 计数随之改变。
 */
public abstract class JLDDBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public JLDDBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
