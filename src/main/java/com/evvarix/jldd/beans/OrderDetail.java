/*
 * Keeps order fields as private serializable state under a fixed stream identifier.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class OrderDetail implements Serializable{
	/**
	 * Fixed, so streams written before compatible field changes still read back.
	 */
	private static final long serialVersionUID = -5171245838060389952L;
    private long orderId;//订单ID
	private long orderTime;//下单时间
	private int orderStatus;//订单状态  1待付款,2付款中,3付款成功,4付款失败,5已退款
	private long timeLeftToPay;//待付款倒计时
	private String shouldPay;//应付价格
	private String payMethod;//支付方式
	private String orderImageCut;//商品信息图片缩略图
}
