/*
 * Holds the decoded reply for a draw activity's rules page: prize details, sponsors and the rule
 * text. Gson maps three JSON keys to differently named fields: "prizeList" to prizes, "sponsors"
 * to sponsors and "observeActivityRule" to rules.
 */
package com.evvarix.jldd.net;

import com.google.gson.annotations.SerializedName;
import com.evvarix.jldd.beans.PrizeDetail;
import com.evvarix.jldd.beans.SponsorInfo;

import java.util.List;

/**
 * 摇奖活动规则响应
 */
public class ActivityRulesResponse extends BaseResponse {

	/**
	 * Null when the reply has no "data" key.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * 奖品
		 */
		@SerializedName("prizeList")
		private List<PrizeDetail> prizes;

		/**
		 * 赞助商
		 */
		@SerializedName("sponsors")
		private List<SponsorInfo> sponsors;

		/**
		 * 认养活动规则
		 */
		@SerializedName("observeActivityRule")
		private String rules;

		public List<PrizeDetail> getPrizes() {
			return prizes;
		}

		public void setPrizes(List<PrizeDetail> prizes) {
			this.prizes = prizes;
		}

		public List<SponsorInfo> getSponsors() {
			return sponsors;
		}

		public void setSponsors(List<SponsorInfo> sponsors) {
			this.sponsors = sponsors;
		}

		/**
		 * Rule text is returned as stored, with no formatting applied.
		 */
		public String getRules() {
			return rules;
		}

		public void setRules(String rules) {
			this.rules = rules;
		}
	}
}
