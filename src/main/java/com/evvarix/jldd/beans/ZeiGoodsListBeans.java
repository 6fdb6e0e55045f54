/*
 * Goods list answer: an int status, a message, image and logo addresses, a t_name text, a list of
 * name strings, an EC list of ZeiGoodsECListBeans and a data list of ZeiGoodsDataListBeans.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ZeiGoodsListBeans {
	private int status;
	private String msg;
	private String img_url;
	private String logo_img;
	private String t_name;
	private List<String> name;
	private List<ZeiGoodsECListBeans> EC;
	private List<ZeiGoodsDataListBeans> data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public String getT_name() {
		return t_name;
	}

	public List<String> getName() {
		return name;
	}

	public List<ZeiGoodsECListBeans> getEC() {
		return EC;
	}

	public List<ZeiGoodsDataListBeans> getData() {
		return data;
	}
}
