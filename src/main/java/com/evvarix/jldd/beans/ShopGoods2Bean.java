/*
 * Shop comment response: an int status, a NumList of four counts, and the comments as a list of
 * ShopCommentsBean.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class ShopGoods2Bean {
	private int status;
	private NumList number;
	private List<ShopCommentsBean> data;

	public int getStatus() {
		return status;
	}

	public NumList getNumber() {
		return number;
	}

	public List<ShopCommentsBean> getData() {
		return data;
	}

	/**
	 * Four number fields kept as text; callers parse them before any arithmetic.
	 */
	public static class NumList {
		private String number_1;
		private String number_2;
		private String number_3;
		private String number_4;

		public String getNumber_1() {
			return number_1;
		}

		public String getNumber_2() {
			return number_2;
		}

		public String getNumber_3() {
			return number_3;
		}

		public String getNumber_4() {
			return number_4;
		}
	}
}
