/*
 * Callback contract that reports the first visible position and visible count.
 */
package com.evvarix.jldd.view.xlistview;

public interface IXlistViewShowListener {
	public void onViewShow(int firstVisibleItem, int visibleItemCount);
}
