/*
 * A brand entry in which id and value are read-only, while type and lotter also have setters, so a
 * caller can change those two after the bean is filled.
 */
package com.evvarix.jldd.beans;

public class HotCarBrandListBeans {
	private String id;
	private String value;
	private String type;
	private String lotter;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLotter() {
		return lotter;
	}

	public void setLotter(String lotter) {
		this.lotter = lotter;
	}
}
