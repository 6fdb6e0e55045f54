package com.evvarix.jldd.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay order returned by the pay endpoint.
 */
public class WxPayResponse {

	/**
	 * The fields of a WeChat pay request; "package" and "timestamp" are JSON keys that the
	 * getters name getPackageStr and getTimestampStr.
	 */
	public static class WxPayResult {
		private String appid;
		private String partnerid;
		private String prepayid;
		@SerializedName("package")
		private String packageStr;
		private String noncestr;
		@SerializedName("timestamp")
		private String timestampStr;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getPackageStr() {
			return packageStr;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestampStr() {
			return timestampStr;
		}

		public String getSign() {
			return sign;
		}
	}
}
