/*
 * Holds an address record of seven Strings (c_id, c_ad_id, receiver, tel, region, receipt_address,
 * default_addr) and moves it across Android Parcels. writeToParcel writes the seven values in a
 * fixed order. CREATOR.createFromParcel reads them back in that same order into a new instance, so
 * the two methods must change together.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登陆后返回的数据
 */
public class LoginModelsList implements Parcelable {

	private String c_id;
	private String c_ad_id;
	private String receiver;
	private String tel;
	private String region;
	private String receipt_address;
	private String default_addr;

	/**
	 * Each getter and setter passes the value through unchanged; no field is validated or
	 * normalised.
	 */
	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_ad_id() {
		return c_ad_id;
	}

	public void setC_ad_id(String c_ad_id) {
		this.c_ad_id = c_ad_id;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getReceipt_address() {
		return receipt_address;
	}

	public void setReceipt_address(String receipt_address) {
		this.receipt_address = receipt_address;
	}

	public String getDefault_addr() {
		return default_addr;
	}

	public void setDefault_addr(String default_addr) {
		this.default_addr = default_addr;
	}

	@Override
	public int describeContents() {
		// Returns 0: no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is the wire format: createFromParcel reads positionally, so adding, removing
		// or reordering a write without the same change below puts values into the wrong fields.
		parcel.writeString(c_id);
		parcel.writeString(c_ad_id);
		parcel.writeString(receiver);
		parcel.writeString(tel);
		parcel.writeString(region);
		parcel.writeString(receipt_address);
		parcel.writeString(default_addr);
	}

	/**
	 * Android looks up a public static field named exactly CREATOR to rebuild Parcelable objects;
	 * renaming it breaks unparcelling.
	 */
	public static final Parcelable.Creator<LoginModelsList> CREATOR = new Parcelable.Creator<LoginModelsList>() {

		@Override
		public LoginModelsList createFromParcel(Parcel source) {
			// The anonymous class is nested in LoginModelsList, so it can assign the private
			// fields directly; a null passed to writeString comes back as null from readString.
			LoginModelsList mLoginRes = new LoginModelsList();
			mLoginRes.c_id = source.readString();
			mLoginRes.c_ad_id = source.readString();
			mLoginRes.receiver = source.readString();
			mLoginRes.tel = source.readString();
			mLoginRes.region = source.readString();
			mLoginRes.receipt_address = source.readString();
			mLoginRes.default_addr = source.readString();
			return mLoginRes;
		}

		@Override
		public LoginModelsList[] newArray(int size) {
			// Returns an array of the requested length with every slot null, for example size 3
			// gives three null entries.
			return new LoginModelsList[size];
		}

	};

}
