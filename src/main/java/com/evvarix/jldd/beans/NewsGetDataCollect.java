/*
 * Holds one block of collected news content (title, source, release, intro, image name,
 * description and size, body text, pTitle, video description and source) and can be passed between
 * Android components as a Parcelable or written as Serializable. writeToParcel and
 * CREATOR.createFromParcel form a pair that must handle the same fields in the same order. toolNum
 * is the only field with a setter.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NewsGetDataCollect implements Parcelable, Serializable {
	private int toolNum;
	private String contentTitle;
	private String source;
	private String release;
	private String introLabel;
	private String introMain;
	private String imgName;
	private String imgDesc;
	private int width;
	private int height;
	private String contentText;
	private String pTitle;
	private String videoDes;
	private String videoSrc;

	public int getToolNum() {
		return toolNum;
	}

	public void setToolNum(int toolNum) {
		this.toolNum = toolNum;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public String getSource() {
		return source;
	}

	public String getRelease() {
		return release;
	}

	public String getIntroLabel() {
		return introLabel;
	}

	public String getIntroMain() {
		return introMain;
	}

	public String getImgName() {
		return imgName;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getContentText() {
		return contentText;
	}

	public String getpTitle() {
		return pTitle;
	}

	public String getVideoDes() {
		return videoDes;
	}

	public String getVideoSrc() {
		return videoSrc;
	}

	/**
	 * Zero, because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes three ints and eleven strings in declaration order; createFromParcel reads them back
	 * in exactly this order, so adding, removing or reordering a field here without the same
	 * change there shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(toolNum);
		dest.writeString(contentTitle);
		dest.writeString(source);
		dest.writeString(release);
		dest.writeString(introLabel);
		dest.writeString(introMain);
		dest.writeString(imgName);
		dest.writeString(imgDesc);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(contentText);
		dest.writeString(pTitle);
		dest.writeString(videoDes);
		dest.writeString(videoSrc);
	}

	/**
	 * Factory Android uses to rebuild instances from a parcel and to size arrays of them.
	 */
	public static final Creator<NewsGetDataCollect> CREATOR = new Creator<NewsGetDataCollect>() {

		// Builds an empty bean and assigns its private fields straight from the parcel, which the
		// nested anonymous class may do. The Parcel parameter is named source like a field, yet
		// bean.source still means the field. Example: width comes after imgDesc, so it is the
		// second int read, after toolNum.
		@Override
		public NewsGetDataCollect createFromParcel(Parcel source) {
			NewsGetDataCollect bean = new NewsGetDataCollect();
			bean.toolNum = source.readInt();
			bean.contentTitle = source.readString();
			bean.source = source.readString();
			bean.release = source.readString();
			bean.introLabel = source.readString();
			bean.introMain = source.readString();
			bean.imgName = source.readString();
			bean.imgDesc = source.readString();
			bean.width = source.readInt();
			bean.height = source.readInt();
			bean.contentText = source.readString();
			bean.pTitle = source.readString();
			bean.videoDes = source.readString();
			bean.videoSrc = source.readString();
			return bean;
		}

		// Returns an array of the given length filled with nulls.
		@Override
		public NewsGetDataCollect[] newArray(int size) {
			return new NewsGetDataCollect[size];
		}
	};
}
