/*
 * Response envelope pairing an int conclusion code with a list of NewsListBean items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewsListRootBean {
	private int conclusion;
	private List<NewsListBean> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<NewsListBean> getData() {
		return data;
	}
}
