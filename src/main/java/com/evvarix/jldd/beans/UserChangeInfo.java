/*
 * Write-only set of profile edits: unit, signature, sex, village, hobby and city area, all text.
 * There are no getters here, and any field left unset stays null.
 */
package com.evvarix.jldd.beans;

public class UserChangeInfo {
	private String unit;
	private String signature;
	private String sex;
	private String village;
	private String hobby;
	private String cityArea;

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setCityArea(String cityArea) {
		this.cityArea = cityArea;
	}
}
