/*
 * A write-only login request holding tel, code and uuid strings, each set through its own setter.
 */
package com.evvarix.jldd.beans;

public class LoginBeanParams {
	private String tel;
	private String code;
	private String uuid;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
