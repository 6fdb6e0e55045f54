/*
 * Carries one prize's details as private fields with plain getters and setters, and declares
 * itself Parcelable so its type is accepted where Android expects one.
 */
package com.evvarix.jldd.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PrizeDetail implements Parcelable{
    private String  prizeName       ;// 	String	奖品名称
    /**
     * The coin amount and the price are Strings, so they are stored as received text; any
     * arithmetic first needs parsing, which throws NumberFormatException on non-numeric text.
     */
    private String  dianDianCoin    ;//  	String	滴滴币
    private String  prizePrice      ;// 	String	金额
    private String  quantityUnit    ;// 	String	单位
    /**
     * Defaults to 0 when never set.
     */
    private int     sponsorTotal    ;//  	int	助力好友数
    /**
     * Accepts any int; nothing here rejects values outside those listed, and an unset instance
     * reads 0, which is not one of them.
     */
    private int     prizeType       ;//  	int 	1实物奖品 2虚拟奖品3公益捐助
    private String  sponsorName     ;//  	String	捐助商名称
    private String  takePrizeAddr   ;//  	String	领取奖品地址

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getDianDianCoin() {
        return dianDianCoin;
    }

    public void setDianDianCoin(String dianDianCoin) {
        this.dianDianCoin = dianDianCoin;
    }

    public String getPrizePrice() {
        return prizePrice;
    }

    public void setPrizePrice(String prizePrice) {
        this.prizePrice = prizePrice;
    }

    public int getSponsorTotal() {
        return sponsorTotal;
    }

    public void setSponsorTotal(int sponsorTotal) {
        this.sponsorTotal = sponsorTotal;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getTakePrizeAddr() {
        return takePrizeAddr;
    }

    public void setTakePrizeAddr(String takePrizeAddr) {
        this.takePrizeAddr = takePrizeAddr;
    }

    /**
     * Returns 0, the bitmask value meaning the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
