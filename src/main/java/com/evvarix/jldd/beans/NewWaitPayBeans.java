/*
 * Groups one order-like record: seven string fields declared together, a list of WaitPayBeans
 * items, a newSetInfoBeans address and a separate time string. Every accessor stores or returns
 * the field as given, with no copying or checks. A list passed to setArr_com is held by reference,
 * so later changes the caller makes to that list show through getArr_com.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewWaitPayBeans {
	private String status_no,status,express_company,tracking_number,trade_time,t_name,pre_trade_no;
	/**
	 * Starts as null, not as an empty list, so check for null before iterating.
	 */
	private List<WaitPayBeans> arr_com;
	private newSetInfoBeans address;
	/**
	 * Kept apart from trade_time. Nothing here links the two or converts one to the other.
	 */
	private String time;
	public String getStatus_no() {
		return status_no;
	}
	public void setStatus_no(String status_no) {
		this.status_no = status_no;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExpress_company() {
		return express_company;
	}
	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}
	public String getTracking_number() {
		return tracking_number;
	}
	public void setTracking_number(String tracking_number) {
		this.tracking_number = tracking_number;
	}
	public String getTrade_time() {
		return trade_time;
	}
	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}
	public String getT_name() {
		return t_name;
	}
	public void setT_name(String t_name) {
		this.t_name = t_name;
	}
	public String getPre_trade_no() {
		return pre_trade_no;
	}
	public void setPre_trade_no(String pre_trade_no) {
		this.pre_trade_no = pre_trade_no;
	}
	public List<WaitPayBeans> getArr_com() {
		return arr_com;
	}
	public void setArr_com(List<WaitPayBeans> arr_com) {
		this.arr_com = arr_com;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public newSetInfoBeans getAddress() {
		return address;
	}
	public void setAddress(newSetInfoBeans address) {
		this.address = address;
	}
}
