package com.evvarix.jldd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表: the weather city list. Its adapter (WeatherDragListAdapter) switches the rows between
 * showing and editing; the list itself behaves as a plain ListView.
 */
public class DragListView extends ListView {

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
