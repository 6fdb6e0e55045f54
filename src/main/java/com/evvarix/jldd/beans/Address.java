/*
 * A Serializable delivery address, so it can be put in a Bundle or Intent extra. It holds the
 * receiver, phone number, province, city, district, street address and a receiving time, and every
 * field is a String with both a getter and a setter.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class Address implements Serializable {
	private String receiver;
	private String phNum;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * recTime is plain text, and nothing here parses it or checks it as a time.
	 */
	private String recTime;

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhNum() {
		return phNum;
	}

	public void setPhNum(String phNum) {
		this.phNum = phNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRecTime() {
		return recTime;
	}

	public void setRecTime(String recTime) {
		this.recTime = recTime;
	}
}
