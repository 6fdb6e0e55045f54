/*
 * One column entry: a name, a logo image address and a trader_type text, all read-only.
 */
package com.evvarix.jldd.beans;

public class ZeiGoodsColumnListBeans {
	private String name;
	private String logo_img;
	private String trader_type;

	public String getName() {
		return name;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public String getTrader_type() {
		return trader_type;
	}
}
