/*
 * Groups three collections, an EC list, a data list and a brand map from String keys to lists,
 * together with an int status and pagenum.
 */
package com.evvarix.jldd.beans;

import java.util.List;
import java.util.Map;

public class HotCarDataBeans {
	private List<HotCarECListBeans> EC;
	private List<HotCarDataListBeans> data ;
	/**
	 * Each key maps to its own list of HotCarBrandListBeans. The map is stored and returned as
	 * given and is null until set.
	 */
	private Map<String ,List<HotCarBrandListBeans>> brand;
	private int status;
	private int pagenum;
	

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getPagenum() {
		return pagenum;
	}
	
	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}
	public List<HotCarDataListBeans> getData() {
		return data;
	}
	public void setData(List<HotCarDataListBeans> data) {
		this.data = data;
	}
	public List<HotCarECListBeans> getEC() {
		return EC;
	}
	/**
	 * The field EC is uppercase and the parameter is eC, so the setter assigns the field without
	 * this.
	 */
	public void setEC(List<HotCarECListBeans> eC) {
		EC = eC;
	}
	
	public Map<String, List<HotCarBrandListBeans>> getBrand() {
		return brand;
	}

	public void setBrand(Map<String, List<HotCarBrandListBeans>> brand) {
		this.brand = brand;
	}

}
