/*
 * One serializable record: an occur_area, an info text, an occur_date text, and two ints, money
 * and fen, all read-only here and 0 or null until filled.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class SubscribeRecordListdata implements Serializable {
	private String occur_area;
	private String info;
	private int money;
	private int fen;
	private String occur_date;

	public String getOccur_area() {
		return occur_area;
	}

	public String getInfo() {
		return info;
	}

	public int getMoney() {
		return money;
	}

	public int getFen() {
		return fen;
	}

	public String getOccur_date() {
		return occur_date;
	}
}
