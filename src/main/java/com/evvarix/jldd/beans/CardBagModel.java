/*
 * Holds one card-bag entry as eight string fields: code, notice, state, ids, type, logo and two
 * names. Every value, state and id included, is a string, so no parsing or range check happens
 * here.
 */
package com.evvarix.jldd.beans;

public class CardBagModel {

	/**
	 * 二维码号码
	 */
	private String Qcode;
	/**
	 * 提醒
	 */
	private String attentions;
	/**
	 * 名称状态
	 */

	private String card_state;
	/**
	 * tid
	 */

	private String ca_t_id;
	/**
	 * 型号
	 */

	private String type_name;
	/**
	 * uri
	 */

	private String t_logo;
	/**
	 * 名称
	 */
	private String t_name;

	/**
	 * 名称
	 */
	private String coupon_name;


	public String getQcode() {
		return Qcode;
	}

	/**
	 * Parameter and field differ only by the case of the first letter, so the assignment reaches
	 * the field without this.
	 */
	public void setQcode(String qcode) {
		Qcode = qcode;
	}

	public String getAttentions() {
		return attentions;
	}

	public void setAttentions(String attentions) {
		this.attentions = attentions;
	}

	/**
	 * Returned as stored; the class defines no set of allowed states.
	 */
	public String getCard_state() {
		return card_state;
	}

	public void setCard_state(String card_state) {
		this.card_state = card_state;
	}

	public String getCa_t_id() {
		return ca_t_id;
	}

	public void setCa_t_id(String ca_t_id) {
		this.ca_t_id = ca_t_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getT_logo() {
		return t_logo;
	}

	public void setT_logo(String t_logo) {
		this.t_logo = t_logo;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}


	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
}
