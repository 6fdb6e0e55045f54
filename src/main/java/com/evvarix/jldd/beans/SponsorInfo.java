/*
 * Holds a sponsor of an observed activity: its ID, name, thumbnail image, action URL and an order
 * number, each with plain accessors. It declares Android's Parcelable interface.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SponsorInfo implements Parcelable {

	/**
	 * The ID is a long rather than an int, so values beyond the int range fit here.
	 */
	private long observeActivitySponsorID;
	private String sponsorName;
	private String thumbImg;
	private String actionUrl;
	private int orderNum;

	public long getObserveActivitySponsorID() {
		return observeActivitySponsorID;
	}

	public void setObserveActivitySponsorID(long observeActivitySponsorID) {
		this.observeActivitySponsorID = observeActivitySponsorID;
	}

	public String getSponsorName() {
		return sponsorName;
	}

	public void setSponsorName(String sponsorName) {
		this.sponsorName = sponsorName;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	@Override
	public int describeContents() {
		// Returning 0 reports that the parcelled form holds no file descriptors, as Android's
		// Parcelable contract defines.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
