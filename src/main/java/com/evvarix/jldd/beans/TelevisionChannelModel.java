/*
 * Carries a TV channel between Android components as a Parcelable: its identity, standard and HD
 * stream addresses and codes, current and next program text, times and thumbnail. writeToParcel
 * flattens the fields into a Parcel in a fixed sequence, and CREATOR builds a new instance by
 * reading them back in that same sequence, so the two lists must always change together. The
 * getters and setters only store and return values; nothing here validates or parses the URLs or
 * the times.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TelevisionChannelModel implements Parcelable{

	private int channelID;
	private String channelName;
	private String logoName;
	/**
	 * Text for the current program; nextProgramDes holds the following one separately.
	 */
	private String programDes;
	private String liveUrl;
	/**
	 * playTime and endTime are kept as strings exactly as supplied, with no format enforced.
	 */
	private String playTime;
	private String endTime;
	private String hdUrl;  // 高清地址
	private String liveStreamCode;  // 直播标清流编码
	private String hdStreamCode;  // 直播高清流编码
	private String channelCode; // 频道编码
	private String thumbnailUrl;   // 频道缩略图
	private String nextProgramDes;  // 下一个节目名称
	public String getNextProgramDes() {
		return nextProgramDes;
	}
	public void setNextProgramDes(String nextProgramDes) {
		this.nextProgramDes = nextProgramDes;
	}
	public String getHdUrl() {
		return hdUrl;
	}
	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}
	public String getLiveStreamCode() {
		return liveStreamCode;
	}
	public void setLiveStreamCode(String liveStreamCode) {
		this.liveStreamCode = liveStreamCode;
	}
	public String getHdStreamCode() {
		return hdStreamCode;
	}
	public void setHdStreamCode(String hdStreamCode) {
		this.hdStreamCode = hdStreamCode;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public int getChannelID() {
		return channelID;
	}
	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getLogoName() {
		return logoName;
	}
	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}
	public String getProgramDes() {
		return programDes;
	}
	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}
	public String getLiveUrl() {
		return liveUrl;
	}
	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, so no special contents flag is needed.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes one int and then twelve strings. createFromParcel reads the same thirteen values
		// in this order, so adding, removing or swapping a line here without the mirror change
		// shifts every later field; for example, thumbnailUrl would land in nextProgramDes.
		dest.writeInt(channelID);
		dest.writeString(channelName);
		dest.writeString(logoName);
		dest.writeString(programDes);
		dest.writeString(liveUrl);
		dest.writeString(playTime);
		dest.writeString(endTime);
		dest.writeString(hdUrl);
		dest.writeString(liveStreamCode);
		dest.writeString(hdStreamCode);
		dest.writeString(channelCode);
		// nextProgramDes is written before thumbnailUrl, which differs from the field declaration
		// order; the reads follow this write order, not the declarations.
		dest.writeString(nextProgramDes);
		dest.writeString(thumbnailUrl);
	}
	public static final Parcelable.Creator<TelevisionChannelModel> CREATOR =
			new Parcelable.Creator<TelevisionChannelModel>(){  
		    @Override  
		    public TelevisionChannelModel createFromParcel(Parcel source) {  
		    	// Fields are assigned directly rather than through setters, each read from the
		    	// Parcel position by position.
		    	TelevisionChannelModel  mTVChModel = new  TelevisionChannelModel ();
		    	mTVChModel.channelID = source.readInt();
		    	mTVChModel.channelName =source.readString(); 
		    	mTVChModel.logoName =  source.readString(); 
		    	mTVChModel.programDes =  source.readString(); 
		    	mTVChModel.liveUrl =     source.readString(); 
		    	mTVChModel.playTime =    source.readString(); 
		    	mTVChModel.endTime =     source.readString(); 
		    	mTVChModel.hdUrl =     source.readString(); 
		    	mTVChModel.liveStreamCode =     source.readString(); 
		    	mTVChModel.hdStreamCode =     source.readString(); 
		    	mTVChModel.channelCode =     source.readString(); 
				mTVChModel.nextProgramDes =     source.readString();
				mTVChModel.thumbnailUrl =     source.readString();
		        return mTVChModel;  
		    }  
		    @Override  
		    public TelevisionChannelModel[] newArray(int size) {  
		        // Returns an array of nulls of the requested size, as the Parcelable contract
		        // expects.
		        return new TelevisionChannelModel[size];  
		    }  
		}; 


}
