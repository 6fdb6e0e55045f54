/*
 * Carries province, city and district tables read from JSON, where Gson maps the keys area0, area1
 * and area2 onto the three fields. getAllProvince and getAllCity both walk the province keys in
 * sorted order, so position i in each result refers to the same province.
 */
package com.evvarix.jldd.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AllAddress {
	/**
	 * @Fields CITY_NAME_LIST : 获取城市名字列表
	 */
	public static final int CITY_NAME_LIST = 0;
	/**
	 * @Fields CITY_CODE_LIST : 获取城市代码列表
	 */
	public static final int CITY_CODE_LIST = 1;
	/**
	 * @Fields province : 省
	 */
	@SerializedName("area0")
	public HashMap<String, String> province;
	/**
	 * @Fields city : 市
	 */
	@SerializedName("area1")
	public HashMap<String, List<List<String>>> city;
	/**
	 * @Fields district : 区
	 */
	@SerializedName("area2")
	public HashMap<String, List<List<String>>> district;

	public HashMap<String, String> getProvince() {
		return province;
	}

	public void setProvince(HashMap<String, String> province) {
		this.province = province;
	}

	public HashMap<String, List<List<String>>> getCity() {
		return city;
	}

	public void setCity(HashMap<String, List<List<String>>> city) {
		this.city = city;
	}

	public HashMap<String, List<List<String>>> getDistrict() {
		return district;
	}

	public void setDistrict(HashMap<String, List<List<String>>> district) {
		this.district = district;
	}

	@Override
	public String toString() {
		return "AllAddressNew [province=" + province + ", city=" + city
				+ ", district=" + district + "]";
	}
	
	/**
	 * num picks the column of each city row: CITY_NAME_LIST (0) gives names, CITY_CODE_LIST (1)
	 * gives codes.
	 */
	public List<List<String>> getAllCity(int num) {
		List<List<String>> list = new ArrayList<List<String>>();
		Object[] key = province.keySet().toArray();
		// Keys are Strings, so the sort is by character, not by number: "10" comes before "9".
		Arrays.sort(key);
		for (int j = 0; j < key.length; j++) {
			list.add(getNamesOrCode(city.get(key[j]), num));
		}
		return list;
	}
	/**
	 * 功能描述：获取城市名字列表或者城市代码列表
	 */
	private List<String> getNamesOrCode(List<List<String>> list, int index) {
		List<String> nameList = new ArrayList<String>();
		// A province with no city entry yields an empty list, keeping its slot so indexes stay
		// aligned with getAllProvince.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Each row must have at least index+1 entries, or get throws
				// IndexOutOfBoundsException.
				nameList.add(list.get(i).get(index));
			}
		}
		return nameList;
	}
	public String[] getAllProvince() {
		String[] allProvince = new String[province.size()];
		Object[] key = province.keySet().toArray();
		Arrays.sort(key);
		for (int j = 0; j < key.length; j++) {
			allProvince[j] = province.get(key[j]);
		}
		return allProvince;
	}
}
