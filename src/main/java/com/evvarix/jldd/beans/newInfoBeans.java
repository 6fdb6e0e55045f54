/*
 * Write-only profile update parameters: c_id, nickname, sex and birthday, all text, with no
 * getters to read them back.
 */
package com.evvarix.jldd.beans;

public class newInfoBeans {
	private String c_id;
	private String nickname;
	private String sex;
	private String birthday;

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
