/*
 * Holds one subscription record made up of IDs, vehicle details, city, cycle time, creation time
 * and remark, and it can travel as either an Android Parcelable or a Java Serializable.
 * writeToParcel and CREATOR.createFromParcel move the same eleven fields in the same order.
 * Because of that, the two methods must always be edited together.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SubscribeRecordItem implements Parcelable, Serializable{

/**
 * {"subscribeID":1,"userID":1,"hphm":"车牌号码","classno":"车架号","engineno":"发动机号","city_id":1,"car_type":"小客车","cycleTime":1,"createDateTime":"2015-04-10 16:09:38","remark":"备注"}

 */
	private int subscribeID;
	private int userID;
	private String hphm;
	private String classno;
	private String engineno;
	private int city_id;
	private String car_type;
	private int cycleTime;
	private String createDateTime;
	private String remark;
	/**
	 * cityName is parcelled as the last field, after remark.
	 */
	private String cityName;
	
	
	
	public int getSubscribeID() {
		return subscribeID;
	}
	public void setSubscribeID(int subscribeID) {
		this.subscribeID = subscribeID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getClassno() {
		return classno;
	}
	public void setClassno(String classno) {
		this.classno = classno;
	}
	public String getEngineno() {
		return engineno;
	}
	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public int getCycleTime() {
		return cycleTime;
	}
	public void setCycleTime(int cycleTime) {
		this.cycleTime = cycleTime;
	}
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as int, int, three strings, int, string, int, three strings. A Parcel
		// stores no field names, so createFromParcel must read them back in exactly this order and
		// type; otherwise every later field shifts into the wrong slot.
		dest.writeInt(subscribeID);
		dest.writeInt(userID);
		dest.writeString(hphm);
		dest.writeString(classno);
		dest.writeString(engineno);
		dest.writeInt(city_id);
		dest.writeString(car_type);
		dest.writeInt(cycleTime);
		dest.writeString(createDateTime);
		dest.writeString(remark);
		// A field added to the class crosses a parcel only if it is written here and read at the
		// same position in createFromParcel.
		dest.writeString(cityName);
		
	}
	
	/**
	 * Android looks up this public static CREATOR field by name to rebuild instances from a
	 * Parcel; without it, unparcelling this class fails.
	 */
	public static final Creator<SubscribeRecordItem> CREATOR = new Creator<SubscribeRecordItem>() {
		@Override  
		public SubscribeRecordItem createFromParcel(Parcel source) {  
			// Builds the object through the no-argument constructor and then sets the private
			// fields directly. The nested class is allowed to do this because it sits inside
			// SubscribeRecordItem.
			SubscribeRecordItem mSrItemModel = new SubscribeRecordItem();
			mSrItemModel.subscribeID = source.readInt();
			mSrItemModel.userID = source.readInt();
			// readString returns null for a string that was written as null, so unset text fields
			// come back from the round trip as null.
			mSrItemModel.hphm = source.readString();
			mSrItemModel.classno = source.readString();
			mSrItemModel.engineno = source.readString();
			mSrItemModel.city_id = source.readInt();
			mSrItemModel.car_type = source.readString();
			mSrItemModel.cycleTime = source.readInt();
			mSrItemModel.createDateTime = source.readString();
			mSrItemModel.remark = source.readString();
			mSrItemModel.cityName = source.readString();
			return mSrItemModel;
		}  

		@Override  
		public SubscribeRecordItem[] newArray(int size) {  
			// Returns an array of the requested size with every slot null, for Parcel to fill when
			// reading typed arrays.
			return new SubscribeRecordItem[size];   
		}
	}; 
	
}
