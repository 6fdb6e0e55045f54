/*
 * Holds the decoded reply listing card-bag entries. The JSON "data" array becomes a list of
 * CardBagInfo through @SerializedName, and each entry's fields are matched to JSON keys by their
 * exact names. Entries carry summary data such as ID, name, price, validity window, sponsor and
 * state. The reply does not carry the usage tips, QR code or description JSON that
 * CardBagDetailResponse holds.
 */
package com.evvarix.jldd.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 卡包项目列表响应
 */
public class CardBagListResponse extends BaseResponse {
	
	/**
	 * 卡包项目列表
	 */
	@SerializedName("data")
	private List<CardBagInfo> cardBagInfoList;

	/**
	 * Null when "data" is absent; the returned list is the stored object, not a copy.
	 */
	public List<CardBagInfo> getCardBagInfoList() {
		return cardBagInfoList;
	}

	public void setCardBagInfoList(List<CardBagInfo> cardBagInfoList) {
		this.cardBagInfoList = cardBagInfoList;
	}

	/**
	 * One list entry; as an inner class it belongs to an enclosing CardBagListResponse instance.
	 */
	public class CardBagInfo {
		/**
		 * 卡包ID
		 */
		private String cardBagID;
		/**
		 * 项目（产品）名称
		 */
		private String itemName;
		/**
		 * 点点币
		 */
		private double dianDianCoin;
		/**
		 * 项目（产品）原价
		 */
		private String itemPrice;
		/**
		 * 有效期开始时间
		 */
		private String ableBeginDatetime;
		/**
		 * 有效期结束时间
		 */
		private String ableEndDatetime;
		/**
		 * 卡券类型
		 */
		private int itemType;
		/**
		 * 赞助商名称
		 */
		private String sponsorName;
		/**
		 * 赞助商Logo
		 */
		private String sponsorLogo;
		/**
		 * 创建时间
		 */
		private String createDateTime;
		/**
		 * 支付时间
		 */
		private String payDateTime;
		/**
		 * 使用状态
		 */
		private String useState;
		/**
		 * 是否过期
		 */
		private String isExpire;

		/**
		 * A string ID rather than a number, so it is compared as text.
		 */
		public String getCardBagID() {
			return cardBagID;
		}

		public void setCardBagID(String cardBagID) {
			this.cardBagID = cardBagID;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		/**
		 * A double here, while the detail reply uses int for the same field.
		 */
		public double getDianDianCoin() {
			return dianDianCoin;
		}

		public void setDianDianCoin(double dianDianCoin) {
			this.dianDianCoin = dianDianCoin;
		}

		public String getItemPrice() {
			return itemPrice;
		}

		public void setItemPrice(String itemPrice) {
			this.itemPrice = itemPrice;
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

		public int getItemType() {
			return itemType;
		}

		public void setItemType(int itemType) {
			this.itemType = itemType;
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
		 * createDateTime and payDateTime use a capital T, so their JSON keys must be
		 * "createDateTime" and "payDateTime"; the detail class expects "payDatetime".
		 */
		public String getCreateDateTime() {
			return createDateTime;
		}

		public void setCreateDateTime(String createDateTime) {
			this.createDateTime = createDateTime;
		}

		public String getPayDateTime() {
			return payDateTime;
		}

		public void setPayDateTime(String payDateTime) {
			this.payDateTime = payDateTime;
		}

		public String getUseState() {
			return useState;
		}

		public void setUseState(String useState) {
			this.useState = useState;
		}

		/**
		 * A string flag, compared by its exact text rather than as a boolean.
		 */
		public String getIsExpire() {
			return isExpire;
		}

		public void setIsExpire(String isExpire) {
			this.isExpire = isExpire;
		}
	}
}
