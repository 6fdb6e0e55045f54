/*
 * Write-only parameters for updating one subscription record: the ints subscribeID, userID and
 * city_id, and the texts hphm, classno, engineno, car_type, remark and cityName. With no getters,
 * nothing in this class reads them back; unset ints stay 0 and unset texts stay null.
 */
package com.evvarix.jldd.beans;

public class UpdateSubscribeRecordBean {
	private int subscribeID;
	private int userID;
	private String hphm;
	private String classno;
	private String engineno;
	private int city_id;
	private String car_type;
	private String remark;
	private String cityName;

	public void setSubscribeID(int subscribeID) {
		this.subscribeID = subscribeID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
