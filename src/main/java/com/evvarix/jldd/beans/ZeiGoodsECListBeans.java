/*
 * Holds one entry with an image, a name, a t_id and a trader_type, all strings that are stored and
 * returned unchanged.
 */
package com.evvarix.jldd.beans;

public class ZeiGoodsECListBeans {



	/**
	 * ec_name : 渠道名称
	 * ec_img : 图片
	 */

	private String ec_img;
	private String ec_name;
	/**
	 * t_id and trader_type are absent from the sample above; left unset, they read as null.
	 */
	private String t_id;
	private String trader_type;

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

	public String getEc_name() {
		return ec_name;
	}

	public void setEc_name(String ec_name) {
		this.ec_name = ec_name;
	}

	public String getEc_img() {
		return ec_img;
	}

	public void setEc_img(String ec_img) {
		this.ec_img = ec_img;
	}
}
