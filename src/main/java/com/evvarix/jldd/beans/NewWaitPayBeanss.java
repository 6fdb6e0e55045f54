/*
 * Pairs a pay_type string with two lists: WaitPayBeans items under a non-ASCII field name, and
 * NewWaitPayBeans entries under order.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewWaitPayBeanss {
	private String pay_type;
	/**
	 * The accessor names follow this identifier exactly, as get过期商品 and set过期商品, so any code that
	 * looks them up by name must match it.
	 */
	private List<WaitPayBeans> 过期商品;
	private List<NewWaitPayBeans> order;
	
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public List<WaitPayBeans> get过期商品() {
		return 过期商品;
	}
	public void set过期商品(List<WaitPayBeans> 过期商品) {
		this.过期商品 = 过期商品;
	}
	public List<NewWaitPayBeans> getOrder() {
		return order;
	}
	public void setOrder(List<NewWaitPayBeans> order) {
		this.order = order;
	}
}
