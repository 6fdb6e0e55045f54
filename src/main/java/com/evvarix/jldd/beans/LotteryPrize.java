/*
 * Describes one prize with a name, price, quantity and image source, all held as Strings, and
 * implements Serializable.
 */
package com.evvarix.jldd.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 奖品
 */
public class LotteryPrize implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -5171245838060389952L;

	/**
	 * Gson fills this field from the JSON key prize_name; the other three fields have no
	 * annotation and map to keys spelled like their own names.
	 */
	@SerializedName("prize_name")
	private String prizeName;// 奖品名称

	/**
	 * Price and quantity are Strings, so any arithmetic needs parsing first.
	 */
	private String prizePrice;// 价格

	private String prizeNum;// 数量

	private String prizeSrc;// 图片络地址

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizePrice() {
		return prizePrice;
	}

	public void setPrizePrice(String prizePrice) {
		this.prizePrice = prizePrice;
	}

	public String getPrizeNum() {
		return prizeNum;
	}

	public void setPrizeNum(String prizeNum) {
		this.prizeNum = prizeNum;
	}

	public String getPrizeSrc() {
		return prizeSrc;
	}

	public void setPrizeSrc(String prizeSrc) {
		this.prizeSrc = prizeSrc;
	}

	@Override
	public String toString() {
		return "LotteryPrize [prizeName=" + prizeName + ", prizePrice="
				+ prizePrice + ", prizeNum=" + prizeNum + ", prizeSrc="
				+ prizeSrc + "]";
	}

}
