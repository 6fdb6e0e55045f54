/*
 * A read-only car listing with an id, name, slogan, two prices, a thumbnail and a timestamp. The
 * prices and the timestamp are strings, so any arithmetic, comparison or date use needs parsing
 * first.
 */
package com.evvarix.jldd.beans;

public class HotCarDataListBeans {
	private String car_id;
	private String car_name;
	private String slogan;
	private String dd_price;
	private String original_price;
	private String thumbnail_img;
	private String timestamp;

	public String getCar_id() {
		return car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getDd_price() {
		return dd_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public String getThumbnail_img() {
		return thumbnail_img;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
