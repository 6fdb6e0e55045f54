/*
 * Base for list adapters whose subclasses call bindCheck while binding each row. It keeps the
 * edit-mode flag and a map from row position to checked state, which the page reads through
 * getCheckMap when deleting.
 */
package com.evvarix.jldd.adapters;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evvarix.jldd.bases.JLDDBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可勾选删除的列表: 编辑模式下每行显示勾选框, 勾选状态按行号记在 checkMap 里,
 * 删除时由页面读取。列表与页面共用, remove 直接删掉其中的行。
 */
public abstract class CheckableListAdapter<T> extends JLDDBaseAdapter<T> {
	/** 是否处于编辑(删除)模式 */
	private boolean display;
	/**
	 * A position with no entry counts as unchecked.
	 */
	private Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();

	public CheckableListAdapter(Context context, List<T> list) {
		super(context, list);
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
		// Removes by position from the list shared with the page; checkMap is left as it is.
		list.remove(position);
	}

	/** 先去掉监听再恢复勾选状态, 复用的行不会改写别的行的记录 */
	protected void bindCheck(CheckBox check, final int position) {
		check.setOnCheckedChangeListener(null);
		check.setVisibility(display ? CheckBox.VISIBLE : CheckBox.GONE);
		Boolean checked = checkMap.get(position);
		// A missing entry counts as unchecked.
		check.setChecked(checked != null && checked);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkMap.put(position, isChecked);
			}
		});
	}
}
