/*
 * Callback contract that passes the scrolled view to the listener.
 */
package com.evvarix.jldd.view.xlistview;

import android.view.View;

public interface IXScrollListener {
	public void onXScrolling(View view);
}
