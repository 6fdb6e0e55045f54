/*
 * Describes one prize entry in a list with plain getters and setters, and declares itself
 * Parcelable so its type is accepted where Android expects one.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeInfo implements Parcelable{
    /**
     * A long, unlike the int ids elsewhere in these beans, so values above 2147483647 fit;
     * narrowing it to int would wrap.
     */
    private long   observeActivityPrizeID; //		奖品ID
    private int orderNum;            //		int		排序
    private String prizeName;      //		String	奖品名称
    private String dianDianCoin;      //		String	所需滴滴币
    private String prizeSmallImg;      //		String	奖品缩略图
    /**
     * Accepts any int without checking, and an unset instance reads 0, which is outside the listed
     * values.
     */
    private int prizeType;           //int 	1实物奖品 2虚拟奖品3公益捐助

    public long getObserveActivityPrizeID() {
        return observeActivityPrizeID;
    }

    public void setObserveActivityPrizeID(long observeActivityPrizeID) {
        this.observeActivityPrizeID = observeActivityPrizeID;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeSmallImg() {
        return prizeSmallImg;
    }

    public void setPrizeSmallImg(String prizeSmallImg) {
        this.prizeSmallImg = prizeSmallImg;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getDianDianCoin() {
        return dianDianCoin;
    }

    public void setDianDianCoin(String dianDianCoin) {
        this.dianDianCoin = dianDianCoin;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    /**
     * Returns 0, meaning no file descriptors are in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
