/*
 * Holds one entry that pairs t_id, t_name, com_id, a slide-show image and trader_type with a
 * nested ZeiGoodsDataListBeans in com_info. All scalar values are strings that are stored and
 * returned unchanged.
 */
package com.evvarix.jldd.beans;

public class ZeiGoodsECListBeans1 {

	/**
	 * t_id : 1
	 * com_id : 0
	 * com_info : {"com_id":"1","com_name":"有机芒果","product_specification":"3斤装","original_price":"2","dd_price":"0.22","thumbnail_img":"http://192.168.1.100/img/1.jpg","enjoy_num":"1","timestamp":"13454444444"}
	 * slide_show_img : http://192.168.1.100/img/1.jpg
	 */

	private String t_id;
	private String t_name;
	/**
	 * Separate from com_info's own com_id; nothing here keeps the two equal, so read whichever one
	 * the caller needs.
	 */
	private String com_id;
	/**
	 * Stored by reference. A null com_info has no product details, so check for null before
	 * reading its fields.
	 */
	private ZeiGoodsDataListBeans com_info;
	private String slide_show_img;
	private String trader_type;

	public String getSlide_show_img() {
		return slide_show_img;
	}

	public void setSlide_show_img(String slide_show_img) {
		this.slide_show_img = slide_show_img;
	}


	public String getTrader_type() {
		return trader_type;
	}

	public void setTrader_type(String trader_type) {
		this.trader_type = trader_type;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public ZeiGoodsDataListBeans getCom_info() {
		return com_info;
	}

	public void setCom_info(ZeiGoodsDataListBeans com_info) {
		this.com_info = com_info;
	}
}
