/*
 * Callback contract with one no-argument method for a down-glide event.
 */
package com.evvarix.jldd.view.xlistview;

public interface IXListViewDownGlideListener {
	public void onDownGlide();
}
