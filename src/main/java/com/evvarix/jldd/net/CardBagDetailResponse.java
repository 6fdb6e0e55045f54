/*
 * Holds the decoded reply for one card-bag entry. The JSON "data" object becomes a CardBagDetail
 * held in cardBagItemDetail through @SerializedName. None of the detail fields is renamed, so each
 * JSON key must match its field name exactly. Values are kept as sent, without checks or
 * conversion.
 */
package com.evvarix.jldd.net;

import com.google.gson.annotations.SerializedName;

/**
 * 卡包单个条目响应
 */
public class CardBagDetailResponse extends BaseResponse {

	/**
	 * 卡包单个条目信息
	 */
	@SerializedName("data")
	private CardBagDetail cardBagItemDetail;

	/**
	 * Null when the reply carried no "data" object.
	 */
	public CardBagDetail getCardBagItemDetail() {
		return cardBagItemDetail;
	}

	public void setCardBagItemDetail(CardBagDetail cardBagItemDetail) {
		this.cardBagItemDetail = cardBagItemDetail;
	}

	/**
	 * Unlike the Data classes in the other responses, this one is an inner class, not static, and
	 * its fields rely on name matching alone.
	 */
	public class CardBagDetail {
		/**
		 * 核验码
		 */
		private String checkCode;
		/**
		 * 二维码
		 */
		private String qRCode;
		/**
		 * 项目（产品）名称
		 */
		private String itemName;
		/**
		 * 使用状态
		 */
		private String useState;
		/**
		 * 是否过期
		 */
		private String isExpire;
		/**
		 * 点点币
		 */
		private int dianDianCoin;
		/**
		 * 项目（产品）原价
		 */
		private String itemPrice;
		/**
		 * 项目（产品）描述JSON数据
		 */
		private String itemDesJson;
		/**
		 * 有效期开始时间
		 */
		private String ableBeginDatetime;
		/**
		 * 有效期结束时间
		 */
		private String ableEndDatetime;
		/**
		 * 卡包类型
		 */
		private int itemType;
		/**
		 * 提货地址
		 */
		private String takePrizeAddr;
		/**
		 * 使用说明（提示）
		 */
		private String usageTips;
		/**
		 * 商品简介
		 */
		private String itemSummary;
		/**
		 * 赞助商Logo
		 */
		private String sponsorLogo;
		/**
		 * 赞助商名称
		 */
		private String sponsorName;
		/**
		 * 支付时间
		 */
		private String payDatetime;

		public String getCheckCode() {
			return checkCode;
		}

		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}

		public String getqRCode() {
			return qRCode;
		}

		public void setqRCode(String qRCode) {
			this.qRCode = qRCode;
		}

		public String getItemName() {
			return itemName;
		}

		public String getUseState() {
			return useState;
		}

		public void setUseState(String useState) {
			this.useState = useState;
		}

		/**
		 * useState and isExpire are strings, not booleans or enums, so callers compare them
		 * against the server's exact text.
		 */
		public String getIsExpire() {
			return isExpire;
		}

		public void setIsExpire(String isExpire) {
			this.isExpire = isExpire;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		/**
		 * An int here, while CardBagListResponse.CardBagInfo stores the same field as a double, so
		 * moving a value from list to detail needs a conversion.
		 */
		public int getDianDianCoin() {
			return dianDianCoin;
		}

		public void setDianDianCoin(int dianDianCoin) {
			this.dianDianCoin = dianDianCoin;
		}

		/**
		 * The price is kept as a string, so sums or comparisons need parsing first.
		 */
		public String getItemPrice() {
			return itemPrice;
		}

		public void setItemPrice(String itemPrice) {
			this.itemPrice = itemPrice;
		}

		/**
		 * Holds JSON text as a plain string; nothing here decodes it into objects.
		 */
		public String getItemDesJson() {
			return itemDesJson;
		}

		public void setItemDesJson(String itemDesJson) {
			this.itemDesJson = itemDesJson;
		}

		public String getAbleBeginDatetime() {
			return ableBeginDatetime;
		}

		public void setAbleBeginDatetime(String ableBeginDatetime) {
			this.ableBeginDatetime = ableBeginDatetime;
		}

		public String getAbleEndDatetime() {
			return ableEndDatetime;
		}

		public void setAbleEndDatetime(String ableEndDatetime) {
			this.ableEndDatetime = ableEndDatetime;
		}

		/**
		 * A numeric code whose meanings are not defined in this class; 0 when absent.
		 */
		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
		}

		public String getUsageTips() {
			return usageTips;
		}

		public void setUsageTips(String usageTips) {
			this.usageTips = usageTips;
		}

		public String getItemSummary() {
			return itemSummary;
		}

		public void setItemSummary(String itemSummary) {
			this.itemSummary = itemSummary;
		}

		public String getSponsorLogo() {
			return sponsorLogo;
		}

		public void setSponsorLogo(String sponsorLogo) {
			this.sponsorLogo = sponsorLogo;
		}

		public String getSponsorName() {
			return sponsorName;
		}

		public void setSponsorName(String sponsorName) {
			this.sponsorName = sponsorName;
		}

		/**
		 * takePrizeAddr, declared before usageTips, has its accessors placed near the end; order
		 * has no effect on Gson mapping.
		 */
		public String getTakePrizeAddr() {
			return takePrizeAddr;
		}

		public void setTakePrizeAddr(String takePrizeAddr) {
			this.takePrizeAddr = takePrizeAddr;
		}

		/**
		 * Maps from "payDatetime" with a lower-case t, unlike the list entry's "payDateTime".
		 */
		public String getPayDatetime() {
			return payDatetime;
		}

		public void setPayDatetime(String payDatetime) {
			this.payDatetime = payDatetime;
		}
	}
}
