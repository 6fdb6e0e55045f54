/*
 * Carries a single ca_t_id string, null until set.
 */
package com.evvarix.jldd.beans;

public class DelCardModel {
	private String ca_t_id;

	public String getCa_t_id() {
		return ca_t_id;
	}

	public void setCa_t_id(String ca_t_id) {
		this.ca_t_id = ca_t_id;
	}

}
