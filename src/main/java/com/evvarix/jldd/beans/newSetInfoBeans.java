/*
 * Receiving address record: receiver, tel, region and receipt_address can be both set and read,
 * while c_id can only be set. All fields are text.
 */
package com.evvarix.jldd.beans;

public class newSetInfoBeans {
	private String c_id;
	private String receiver;
	private String tel;
	private String region;
	/**
	 * tel is a String, so leading zeros and symbols are kept as entered.
	 */
	private String receipt_address;

	public String getReceiver() {
		return receiver;
	}

	public String getTel() {
		return tel;
	}

	public String getRegion() {
		return region;
	}

	public String getReceipt_address() {
		return receipt_address;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setReceipt_address(String receipt_address) {
		this.receipt_address = receipt_address;
	}
}
