/*
 * Read-only coupon text made of a title and its content string.
 */
package com.evvarix.jldd.beans;

public class CarCouponBeans {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
