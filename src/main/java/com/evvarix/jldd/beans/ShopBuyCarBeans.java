/*
 * Shopping-cart row with an id, a title and two check flags, all settable.
 */
package com.evvarix.jldd.beans;

public class ShopBuyCarBeans {
	private String id;
	private String title;
	private boolean ischeck;
	private boolean ischecks;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setIschecks(boolean ischecks) {
		this.ischecks = ischecks;
	}

	/**
	 * Reads the ischeck flag that setIscheck writes; it stays false until set.
	 */
	public boolean ischeck() {
		return ischeck;
	}
}
