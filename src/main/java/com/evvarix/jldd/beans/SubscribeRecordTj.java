/*
 * Three int totals, count, money and fen, that can cross Android components as a Parcelable or be
 * written as Serializable; only the parcel reader sets them in this class.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SubscribeRecordTj implements Parcelable, Serializable {
	private int count;
	private int money;
	private int fen;

	public int getCount() {
		return count;
	}

	public int getMoney() {
		return money;
	}

	public int getFen() {
		return fen;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes count, money and fen in that order; createFromParcel must read in the same order or
	 * the values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeInt(money);
		dest.writeInt(fen);
	}

	public static final Creator<SubscribeRecordTj> CREATOR = new Creator<SubscribeRecordTj>() {

		@Override
		public SubscribeRecordTj createFromParcel(Parcel source) {
			SubscribeRecordTj bean = new SubscribeRecordTj();
			bean.count = source.readInt();
			bean.money = source.readInt();
			bean.fen = source.readInt();
			return bean;
		}

		@Override
		public SubscribeRecordTj[] newArray(int size) {
			return new SubscribeRecordTj[size];
		}
	};
}
