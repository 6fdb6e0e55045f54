/*
 * Abstract base for PullToRefreshLayout's listener; subclasses must give both onRefresh and
 * onLoadMore, as TVListFragment does anonymously.
 */
package com.evvarix.jldd.listener;

import com.evvarix.jldd.view.PullToRefreshLayout;

public abstract class MyListener implements PullToRefreshLayout.OnRefreshListener {  
	@Override  
	public abstract void onLoadMore(PullToRefreshLayout pullToRefreshLayout) ;
 
	@Override  
	public abstract void  onRefresh(PullToRefreshLayout pullToRefreshLayout) ;
	
}
