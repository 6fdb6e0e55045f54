/*
 * Wraps a product detail response as an int status and a ShopInfoInfo. ShopInfoInfo carries the
 * merchant's identity, address and phone, the user's position, logo and navigation images, the
 * product title, purchase status, prices, sales and like counts, and service labels. It also holds
 * carousel images, a list of ShopCouponBeans specifications, a list of CarImgStyleShowBeans
 * display images, a thumbnail, a list category and share addresses. The accessors only store and
 * return references; nothing is derived or validated.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ShopinfomationBeans {
	private int status;// 状态
	private ShopInfoInfo data;// 商品详情信息
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ShopInfoInfo getData() {
		return data;
	}
	public void setData(ShopInfoInfo data) {
		this.data = data;
	}
	
	/**
	 * As a non-static inner class, each ShopInfoInfo belongs to an enclosing ShopinfomationBeans
	 * instance. Outside that class, a new one must be built with outer.new ShopInfoInfo().
	 */
	public class ShopInfoInfo {
		
		private String t_id;//商家ID
		/**
		 * url_share and share_url are separate fields with their own accessors, so setting one
		 * leaves the other unchanged.
		 */
		private String url_share;//分享地址
		
		
		private String t_name;//商家名称
		private String t_addr;//地址
		private String position;//用户位置
		private String t_tel;//电话
		
		
		private String logo_img;
		private String nav_img;
		private String nav_status;
		
		
		private String com_name;// 商品标题
		/**
		 * sta is the only int among the product fields, so an unset purchase status reads 0, while
		 * the unset string fields read null.
		 */
		private int sta;// 购买状态
		/**
		 * Prices, sales and like counts are strings, so callers must parse them before doing any
		 * arithmetic.
		 */
		private String original_price;// 原价
		private String dd_price;// 店店价
		private String sold;// 销量
		private String enjoy_num;// 被赞数量
		
		private String security;
		/**
		 * The arrays and lists are stored and returned by reference, so a caller that edits a
		 * returned array or list also changes this object's contents.
		 */
		private String[] com_security;//商家服务
		private String[] top_img;//轮播图片
		private List<ShopCouponBeans> spec;//规格
		private List<CarImgStyleShowBeans> style_show_img;//展示图片
		
		private String thumbnail_img;//缩略图
		private String trader_type;//列表分类
		
		private String share_url;//分享地址
		
		public String getT_id() {
			return t_id;
		}
		public void setT_id(String t_id) {
			this.t_id = t_id;
		}
		public String getUrl_share() {
			return url_share;
		}
		public void setUrl_share(String url_share) {
			this.url_share = url_share;
		}
		public String getT_name() {
			return t_name;
		}
		public void setT_name(String t_name) {
			this.t_name = t_name;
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
		public String getT_tel() {
			return t_tel;
		}
		public void setT_tel(String t_tel) {
			this.t_tel = t_tel;
		}
		public String getLogo_img() {
			return logo_img;
		}
		public void setLogo_img(String logo_img) {
			this.logo_img = logo_img;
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
		public String getCom_name() {
			return com_name;
		}
		public void setCom_name(String com_name) {
			this.com_name = com_name;
		}
		public int getSta() {
			return sta;
		}
		public void setSta(int sta) {
			this.sta = sta;
		}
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
		public String getSold() {
			return sold;
		}
		public void setSold(String sold) {
			this.sold = sold;
		}
		public String getEnjoy_num() {
			return enjoy_num;
		}
		public void setEnjoy_num(String enjoy_num) {
			this.enjoy_num = enjoy_num;
		}
		public String[] getTop_img() {
			return top_img;
		}
		public String[] getCom_security() {
			return com_security;
		}
		public void setCom_security(String[] com_security) {
			this.com_security = com_security;
		}
		public void setTop_img(String[] top_img) {
			this.top_img = top_img;
		}
		public String getSecurity() {
			return security;
		}
		public void setSecurity(String security) {
			this.security = security;
		}
		public List<ShopCouponBeans> getSpec() {
			return spec;
		}
		public void setSpec(List<ShopCouponBeans> spec) {
			this.spec = spec;
		}
		public List<CarImgStyleShowBeans> getStyle_show_img() {
			return style_show_img;
		}
		public void setStyle_show_img(List<CarImgStyleShowBeans> style_show_img) {
			this.style_show_img = style_show_img;
		}
		public String getTrader_type() {
			return trader_type;
		}
		public void setTrader_type(String trader_type) {
			this.trader_type = trader_type;
		}
		public String getThumbnail_img() {
			return thumbnail_img;
		}
		public void setThumbnail_img(String thumbnail_img) {
			this.thumbnail_img = thumbnail_img;
		}
		public String getShare_url() {
			return share_url;
		}
		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
		
	}

}
