/*
 * Holds one product summary: id, name, specification, original_price and dd_price, thumbnail,
 * enjoy_num, timestamp, sold and trader_type. Each is kept as a String and returned unchanged.
 * Prices and counts need parsing before any arithmetic; compared as strings, "10" comes before
 * "2".
 */
package com.evvarix.jldd.beans;

public class ZeiGoodsDataListBeans {
	
	/**
	 * com_id : 1
	 * com_name : 有机芒果
	 * product_specification : 3斤装
	 * original_price : 2
	 * dd_price : 0.22
	 * thumbnail_img : http://192.168.1.100/img/1.jpg
	 * enjoy_num : 1
	 * timestamp : 13454444444
	 * sold :
	 */

	private String com_id;
	private String com_name;
	private String product_specification;
	private String original_price;
	private String dd_price;
	private String thumbnail_img;
	private String enjoy_num;
	/**
	 * Kept as text exactly as set; parse it before comparing or doing time arithmetic.
	 */
	private String timestamp;
	/**
	 * The sample above shows sold as empty, so callers should handle both an empty string and
	 * null.
	 */
	private String sold;
	/**
	 * Not listed in the sample above; an instance where it was never set returns null.
	 */
	private String trader_type;
	public String getTrader_type() {
		return trader_type;
	}

	public void setTrader_type(String trader_type) {
		this.trader_type = trader_type;
	}


	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public String getCom_name() {
		return com_name;
	}

	public void setCom_name(String com_name) {
		this.com_name = com_name;
	}

	public String getProduct_specification() {
		return product_specification;
	}

	public void setProduct_specification(String product_specification) {
		this.product_specification = product_specification;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getDd_price() {
		return dd_price;
	}

	public void setDd_price(String dd_price) {
		this.dd_price = dd_price;
	}

	public String getThumbnail_img() {
		return thumbnail_img;
	}

	public void setThumbnail_img(String thumbnail_img) {
		this.thumbnail_img = thumbnail_img;
	}

	public String getEnjoy_num() {
		return enjoy_num;
	}

	public void setEnjoy_num(String enjoy_num) {
		this.enjoy_num = enjoy_num;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSold() {
		return sold;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}
}
