/*
 * A city entry with an id, a name and two pinyin strings, pyf and pys. Besides the sort key, only
 * the name can be read back.
 */
package com.evvarix.jldd.beans;

public class CityBeans {
	private String id;
	private String name;
	private String pyf;
	private String pys;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPyf(String pyf) {
		this.pyf = pyf;
	}

	public void setPys(String pys) {
		this.pys = pys;
	}

	/**
	 * The upper-case first letter of the full pinyin.
	 */
	public String getSortKey() {
		// pyf must be set and non-empty; for example, "beijing" gives "B".
		return pyf.substring(0, 1).toUpperCase();
	}
}
