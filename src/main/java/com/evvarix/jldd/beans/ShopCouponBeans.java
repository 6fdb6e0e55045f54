/*
 * Holds one product specification with its original price, store price, specification name and
 * stock count.
 */
package com.evvarix.jldd.beans;

//规格
public class ShopCouponBeans {
	/**
	 * Prices and stock are kept as strings, so a caller that compares or adds them must parse them
	 * first; nothing here checks that they are numeric.
	 */
	private String original_price;//原价
	private String dd_price;//店店价
	private String product_specification;//规格名称
	private String stock_num;//库存
	public String getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public String getDd_price() {
		return dd_price;
	}
	public void setDd_price(String dd_price) {
		this.dd_price = dd_price;
	}
	public String getProduct_specification() {
		return product_specification;
	}
	public void setProduct_specification(String product_specification) {
		this.product_specification = product_specification;
	}
	public String getStock_num() {
		return stock_num;
	}
	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}
	
}
