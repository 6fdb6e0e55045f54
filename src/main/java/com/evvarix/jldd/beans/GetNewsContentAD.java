/*
 * Serializable generic holder for a content ad, shaped like GetADStart but with two lists,
 * adExpand and dataCollect, that share one element type T. The ids and mode are boxed Integers, so
 * the no-argument constructor leaves them null. The full constructor takes ints and autoboxes
 * them, so those fields are non-null after it runs.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class GetNewsContentAD<T> implements Serializable {

	private Integer adID;
	private Integer contentSchemeID;
	private Integer adSchemeID;
	private float orderNum;
	private List<T> adExpand;
	private Integer adMode;
	private String adTitle;
	private List<T> dataCollect;


	public GetNewsContentAD() {
		super();
	}

	/**
	 * Argument order differs from field order: dataCollect comes right after adExpand, before
	 * adMode and adTitle. Both lists share type T, so swapping them still compiles.
	 */
	public GetNewsContentAD(int adID, int contentSchemeID, int adSchemeID,
							float orderNum, List<T> adExpand,List<T> dataCollect, int adMode, String adTitle) {
		super();
		this.adID = adID;
		this.contentSchemeID = contentSchemeID;
		this.adSchemeID = adSchemeID;
		this.orderNum = orderNum;
		// Both lists are stored as passed, not copied, so changes the caller makes later show
		// through the getters.
		this.adExpand = adExpand;
		this.adMode = adMode;
		this.adTitle = adTitle;
		this.dataCollect = dataCollect;
	}

	public Integer getAdID() {
		return adID;
	}

	public void setAdID(Integer adID) {
		this.adID = adID;
	}

	public Integer getContentSchemeID() {
		return contentSchemeID;
	}

	public void setContentSchemeID(Integer contentSchemeID) {
		this.contentSchemeID = contentSchemeID;
	}

	public Integer getAdSchemeID() {
		return adSchemeID;
	}

	public void setAdSchemeID(Integer adSchemeID) {
		this.adSchemeID = adSchemeID;
	}

	public float getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(float orderNum) {
		this.orderNum = orderNum;
	}

	public List<T> getAdExpand() {
		return adExpand;
	}

	public void setAdExpand(List<T> adExpand) {
		this.adExpand = adExpand;
	}

	public Integer getAdMode() {
		return adMode;
	}

	public void setAdMode(Integer adMode) {
		this.adMode = adMode;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public List<T> getDataCollect() {
		return dataCollect;
	}

	public void setDataCollect(List<T> dataCollect) {
		this.dataCollect = dataCollect;
	}
}
