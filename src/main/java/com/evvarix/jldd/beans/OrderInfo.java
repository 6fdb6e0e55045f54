/*
 * Mutable record of one order: a long orderId, an int orderStatus, a long orderTime, a payMethod
 * text, a long timeLeftToPay, the orderAmount as text and an orderImageCut address.
 */
package com.evvarix.jldd.beans;

public class OrderInfo {
	private long orderId;
	private int orderStatus;
	private long orderTime;
	private String payMethod;
	private long timeLeftToPay;
	private String orderAmount;
	private String orderImageCut;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setTimeLeftToPay(long timeLeftToPay) {
		this.timeLeftToPay = timeLeftToPay;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	/**
	 * The amount is kept as text, so no rounding happens here; callers parse it when they need a
	 * number.
	 */
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderImageCut() {
		return orderImageCut;
	}

	public void setOrderImageCut(String orderImageCut) {
		this.orderImageCut = orderImageCut;
	}
}
