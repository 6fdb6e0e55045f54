/*
 * Wraps a list of AddCarAreaModel province and city entries, kept under data.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class AddCarAreaBeans {
	private List<AddCarAreaModel> data;

	public List<AddCarAreaModel> getData() {
		return data;
	}
}
