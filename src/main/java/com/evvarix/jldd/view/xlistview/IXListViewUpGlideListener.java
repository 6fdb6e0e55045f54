/*
 * Callback contract with one no-argument method for an up-glide event.
 */
package com.evvarix.jldd.view.xlistview;

public interface IXListViewUpGlideListener {
	public void onUpGlide();
}
