/*
 * One area entry with a province name, a city name and an int city id, all read-only.
 */
package com.evvarix.jldd.beans;

public class AddCarAreaModel {
	private String province_name;
	private String city_name;
	private int city_id;

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public int getCity_id() {
		return city_id;
	}
}
