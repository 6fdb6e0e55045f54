/*
 * Envelope: an int status and one ZeiGoodsDataListBeans1 payload.
 */
package com.evvarix.jldd.beans;

public class ZeiGoodsListBeans1 {
	private int status;
	private ZeiGoodsDataListBeans1 data;

	public int getStatus() {
		return status;
	}

	public ZeiGoodsDataListBeans1 getData() {
		return data;
	}
}
