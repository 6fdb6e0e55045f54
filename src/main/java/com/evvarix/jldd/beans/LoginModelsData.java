/*
 * Read-only holder for a user's profile as text fields plus a list of LoginModelsList entries; no
 * method here sets a field, and newSetInfoModel carries it as its data part.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class LoginModelsData {
	private String newuser;
	private String c_id;
	private String nickname;
	private String usericon;
	private String sex;
	private String birthday;
	private String c_status;
	private List<LoginModelsList> addr_list;

	public String getNewuser() {
		return newuser;
	}

	public String getC_id() {
		return c_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getC_status() {
		return c_status;
	}

	/**
	 * Returns the stored list reference itself, so changes made by the caller show in this object;
	 * null while never filled.
	 */
	public List<LoginModelsList> getAddr_list() {
		return addr_list;
	}
}
