/*
 * Declares one no-argument callback, onLoadMore, for implementers to supply.
 */
package com.evvarix.jldd.utils;

/**
 * 这是加载更多的一个接口
 */
public interface ListViewLoadMore {

    public void onLoadMore();
}
