/*
 * Holds the decoded reply for a lucky-draw activity's basic info. It has the fields inherited from
 * BaseResponse plus one nested Data payload with time windows, prizes, share text and draw
 * settings. Gson fills Data by matching JSON keys to field names, except prizes, which is read
 * from the key "prize". Nothing here parses, checks or converts values, so a missing key leaves
 * the field at its Java default: null, false or 0.
 */
package com.evvarix.jldd.net;

import com.google.gson.annotations.SerializedName;
import com.evvarix.jldd.beans.PrizeInfo;

import java.util.List;

/**
 * 摇奖活动基本信息响应
 */
public class ActivityInfoResponse extends BaseResponse {

	/**
	 * 响应数据data
	 */
	private Data data;

	/**
	 * Returns null when the reply had no "data" key, so read it with a null check before touching
	 * any nested field.
	 */
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Declared static, so Gson can build it without an enclosing ActivityInfoResponse instance.
	 */
	public static class Data {

		/**
		 * 活动开始时间
		 */
		private String activityBeginDatetime;

		/**
		 * 活动结束时间
		 */
		private String activityEndDatetime;

		/**
		 * 认养开始时间
		 */
		private String observeBeginDatetime;

		/**
		 * 认养结束时间
		 */
		private String observeEndDatetime;

		/**
		 * 今日最佳图片URL
		 */
		private String todayGreatImg;

		/**
		 * 奖品列表
		 */
		@SerializedName("prize")
		private List<PrizeInfo> prizes;

		/**
		 * 是否能摇奖
		 */
		private boolean rouletteAble;

		/**
		 * 认养活动ID
		 */
		private long observeActivityID;

		/**
		 * 分享地址
		 */
		private String shareUrl;

		/**
		 * 摇奖前分享图片路径
		 */
		private String beforeLuckyShareImg;

		/**
		 * 分享标题
		 */
		private String shareTitle;

		/**
		 * 摇奖前分享描述
		 */
		private String beforeLuckyShareSummary;

		/**
		 * 摇奖持续时间
		 */
		private int drumSecond;

		/**
		 * 摇奖次数
		 */
		private int drumCount;

		/**
		 * All date-times in Data stay as the server's raw strings; no format is enforced or parsed
		 * here.
		 */
		public String getActivityBeginDatetime() {
			return activityBeginDatetime;
		}

		public void setActivityBeginDatetime(String activityBeginDatetime) {
			this.activityBeginDatetime = activityBeginDatetime;
		}

		public String getActivityEndDatetime() {
			return activityEndDatetime;
		}

		public void setActivityEndDatetime(String activityEndDatetime) {
			this.activityEndDatetime = activityEndDatetime;
		}

		public String getObserveBeginDatetime() {
			return observeBeginDatetime;
		}

		public void setObserveBeginDatetime(String observeBeginDatetime) {
			this.observeBeginDatetime = observeBeginDatetime;
		}

		public String getObserveEndDatetime() {
			return observeEndDatetime;
		}

		public void setObserveEndDatetime(String observeEndDatetime) {
			this.observeEndDatetime = observeEndDatetime;
		}

		public String getTodayGreatImg() {
			return todayGreatImg;
		}

		public void setTodayGreatImg(String todayGreatImg) {
			this.todayGreatImg = todayGreatImg;
		}

		/**
		 * Returns the stored list itself, not a copy, so changes made through it show in this
		 * Data; null if "prize" was absent.
		 */
		public List<PrizeInfo> getPrizes() {
			return prizes;
		}

		public void setPrizes(List<PrizeInfo> prizes) {
			this.prizes = prizes;
		}

		/**
		 * Reads false both when the server sends false and when the key is missing, so the two
		 * cases can't be told apart.
		 */
		public boolean isRouletteAble() {
			return rouletteAble;
		}

		public void setRouletteAble(boolean rouletteAble) {
			this.rouletteAble = rouletteAble;
		}

		/**
		 * A missing key gives 0 here rather than null, because the field is a primitive long.
		 */
		public long getObserveActivityID() {
			return observeActivityID;
		}

		public void setObserveActivityID(long observeActivityID) {
			this.observeActivityID = observeActivityID;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getBeforeLuckyShareImg() {
			return beforeLuckyShareImg;
		}

		public void setBeforeLuckyShareImg(String beforeLuckyShareImg) {
			this.beforeLuckyShareImg = beforeLuckyShareImg;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public String getBeforeLuckyShareSummary() {
			return beforeLuckyShareSummary;
		}

		public void setBeforeLuckyShareSummary(String beforeLuckyShareSummary) {
			this.beforeLuckyShareSummary = beforeLuckyShareSummary;
		}

		/**
		 * drumSecond and drumCount default to 0 when absent, so a reply without them reads as zero
		 * seconds and zero draws.
		 */
		public int getDrumSecond() {
			return drumSecond;
		}

		public void setDrumSecond(int drumSecond) {
			this.drumSecond = drumSecond;
		}

		public int getDrumCount() {
			return drumCount;
		}

		public void setDrumCount(int drumCount) {
			this.drumCount = drumCount;
		}
	}
}
