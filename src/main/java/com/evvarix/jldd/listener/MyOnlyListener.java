/*
 * Abstract base for PullToRefreshLayout's refresh-only listener; subclasses supply onRefresh.
 */
package com.evvarix.jldd.listener;

import com.evvarix.jldd.view.PullToRefreshLayout;

public abstract class MyOnlyListener implements PullToRefreshLayout.OnlyRefreshListener {  
	 

	@Override  
	public abstract void onRefresh(PullToRefreshLayout pullToRefreshLayout) ;
	
}
