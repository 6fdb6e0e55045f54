/*
 * Callback contract with one no-argument method for loading more items.
 */
package com.evvarix.jldd.view.xlistview;

/*
 * 加载更多监听
 */
public interface IXListViewLoadMore {
	public void onLoadMore();
}
