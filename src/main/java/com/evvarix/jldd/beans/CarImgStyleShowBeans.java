/*
 * A Parcelable image entry holding a URL plus a width and height stored as strings, so it can be
 * passed between screens in a Bundle.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CarImgStyleShowBeans implements Parcelable {
	private String img_url;
	private String width;
	private String height;

	public String getImg_url() {
		return img_url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the parcel contents hold no file descriptors.
		return 0;
	}

	/**
	 * The fields are written as img_url, width, height, and createFromParcel reads them in that
	 * same order, so a field added to one method must be added at the same place in the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img_url);
		dest.writeString(width);
		dest.writeString(height);
	}

	public static final Creator<CarImgStyleShowBeans> CREATOR = new Creator<CarImgStyleShowBeans>() {

		@Override
		public CarImgStyleShowBeans createFromParcel(Parcel source) {
			CarImgStyleShowBeans bean = new CarImgStyleShowBeans();
			bean.img_url = source.readString();
			bean.width = source.readString();
			bean.height = source.readString();
			return bean;
		}

		@Override
		public CarImgStyleShowBeans[] newArray(int size) {
			return new CarImgStyleShowBeans[size];
		}
	};
}
