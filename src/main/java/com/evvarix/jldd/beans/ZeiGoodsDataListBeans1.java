/*
 * Aggregates four pieces of listing data: a hot_search_term string, an EC list of
 * ZeiGoodsECListBeans1, a column list, and a hot_sale list of ZeiGoodsDataListBeans.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ZeiGoodsDataListBeans1 {
	
	/**
	 * column : [{"column_name":"栏目名称","goods":[{"goods_id":1,"img":"缩略图","att1":"数量","att2":"限购","att3":"抵兑价","att4":"原价"}]}]
	 * hot_search_term : 热门搜索词汇
	 */

	private String hot_search_term;

	/**
	 * Uses an upper-case field with getEC and setEC accessors. Like the other lists, it is stored
	 * by reference and stays null until set.
	 */
	private List<ZeiGoodsECListBeans1> EC;
	/**
	 * column_name : 栏目名称
	 * goods : [{"goods_id":1,"img":"缩略图","att1":"数量","att2":"限购","att3":"抵兑价","att4":"原价"}]
	 */

	private List<ZeiGoodsColumnListBeans> column;
	
	/**
	 * Reuses the single-product bean, so each hot_sale entry carries the same string fields as
	 * ZeiGoodsDataListBeans.
	 */
	private List<ZeiGoodsDataListBeans> hot_sale;
	
	

	public List<ZeiGoodsECListBeans1> getEC() {
		return EC;
	}

	public void setEC(List<ZeiGoodsECListBeans1> EC) {
		this.EC = EC;
	}

	public List<ZeiGoodsDataListBeans> getHot_sale() {
		return hot_sale;
	}

	public void setHot_sale(List<ZeiGoodsDataListBeans> hot_sale) {
		this.hot_sale = hot_sale;
	}

	public List<ZeiGoodsColumnListBeans> getColumn() {
		return column;
	}

	public void setColumn(List<ZeiGoodsColumnListBeans> column) {
		this.column = column;
	}

	public String getHot_search_term() {
		return hot_search_term;
	}

	public void setHot_search_term(String hot_search_term) {
		this.hot_search_term = hot_search_term;
	}
}
