/*
 * Carries an int status and one NewsCarInfo payload that describes a car offer: names, images,
 * prices, shop address and phone, navigation data, a coupon list and a style list. NewsCarInfo is
 * an inner class, so each instance is tied to an enclosing NewsCarinfomationBeans. All values pass
 * through the accessors unchanged.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class NewsCarinfomationBeans {
	/**
	 * A primitive int, so an unset status reads 0, the same as an explicit 0.
	 */
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Null until setData is called, so getData can return null.
	 */
	private NewsCarInfo data;

	public NewsCarInfo getData() {
		return data;
	}

	public void setData(NewsCarInfo data) {
		this.data = data;
	}
	/**
	 * A non-static inner class: the language gives each instance a hidden reference to its
	 * enclosing object. It can only be built from an outer instance, as in outer.new
	 * NewsCarInfo().
	 */
	public class NewsCarInfo{
		/**
		 * Prices, flags and position are all strings. Parse dd_price and original_price before
		 * comparing them, because as text "12.5" sorts before "9.8" even though 12.5 is the larger
		 * number.
		 */
		private String car_name,car_picre,thumbnail_img,dd_price,t_addr,position,nav_img,nav_status;
		private String t_name,t_id;
		private String logo_img,totalquota,t_tel,paid;
		private String car_type_name;
		/**
		 * The getter and setter share the caller's array, so changing an element after setTop_img
		 * changes what getTop_img returns.
		 */
		private String[] top_img;
		/**
		 * Both lists default to null rather than to empty lists, so check them before iterating.
		 */
		private List<CarCouponBeans> discount_msg;
		private List<CarImgStyleShowBeans> style_show;
		private String original_price,share_url;
		
		public String getShare_url() {
			return share_url;
		}
		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
		public String getOriginal_price() {
			return original_price;
		}
		public void setOriginal_price(String original_price) {
			this.original_price = original_price;
		}
		public String getCar_name() {
			return car_name;
		}
		public void setCar_name(String car_name) {
			this.car_name = car_name;
		}
		public String getCar_picre() {
			return car_picre;
		}
		public void setCar_picre(String car_picre) {
			this.car_picre = car_picre;
		}
		public String getThumbnail_img() {
			return thumbnail_img;
		}
		public void setThumbnail_img(String thumbnail_img) {
			this.thumbnail_img = thumbnail_img;
		}
		public String getDd_price() {
			return dd_price;
		}
		public void setDd_price(String dd_price) {
			this.dd_price = dd_price;
		}
		public String getT_addr() {
			return t_addr;
		}
		public void setT_addr(String t_addr) {
			this.t_addr = t_addr;
		}
		
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public String getNav_img() {
			return nav_img;
		}
		public void setNav_img(String nav_img) {
			this.nav_img = nav_img;
		}
		public String getNav_status() {
			return nav_status;
		}
		public void setNav_status(String nav_status) {
			this.nav_status = nav_status;
		}
		public String getT_name() {
			return t_name;
		}
		public void setT_name(String t_name) {
			this.t_name = t_name;
		}
		public String getT_id() {
			return t_id;
		}
		public void setT_id(String t_id) {
			this.t_id = t_id;
		}
		public String getLogo_img() {
			return logo_img;
		}
		public void setLogo_img(String logo_img) {
			this.logo_img = logo_img;
		}
		public String getTotalquota() {
			return totalquota;
		}
		public void setTotalquota(String totalquota) {
			this.totalquota = totalquota;
		}
		public String getT_tel() {
			return t_tel;
		}
		public void setT_tel(String t_tel) {
			this.t_tel = t_tel;
		}
		public String getPaid() {
			return paid;
		}
		public void setPaid(String paid) {
			this.paid = paid;
		}
		public String getCar_type_name() {
			return car_type_name;
		}
		public void setCar_type_name(String car_type_name) {
			this.car_type_name = car_type_name;
		}
		public String[] getTop_img() {
			return top_img;
		}
		public void setTop_img(String[] top_img) {
			this.top_img = top_img;
		}
		public List<CarCouponBeans> getDiscount_msg() {
			return discount_msg;
		}
		public void setDiscount_msg(List<CarCouponBeans> discount_msg) {
			this.discount_msg = discount_msg;
		}
		public List<CarImgStyleShowBeans> getStyle_show() {
			return style_show;
		}
		public void setStyle_show(List<CarImgStyleShowBeans> style_show) {
			this.style_show = style_show;
		}
	}
	
}
