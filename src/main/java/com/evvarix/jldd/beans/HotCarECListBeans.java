/*
 * A read-only entry holding the t_id, ec_name and ec_img strings.
 */
package com.evvarix.jldd.beans;

public class HotCarECListBeans {
	private String t_id;
	private String ec_name;
	private String ec_img;

	public String getT_id() {
		return t_id;
	}

	public String getEc_name() {
		return ec_name;
	}

	public String getEc_img() {
		return ec_img;
	}
}
