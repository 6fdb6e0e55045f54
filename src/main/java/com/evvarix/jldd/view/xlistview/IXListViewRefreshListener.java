/*
 * Callback contract with one no-argument method for a refresh request.
 */
package com.evvarix.jldd.view.xlistview;

public interface IXListViewRefreshListener {
    public void onRefresh();
}
