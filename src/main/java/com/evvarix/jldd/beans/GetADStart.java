/*
 * Serializable holder for one ad entry: boxed Integer ids and mode, a title, a float orderNum, a
 * lastModified String and a list of ADExpandBeans. No constructor is declared, so the implicit one
 * leaves every Integer field and the list null and orderNum at 0.0f. Readers must check for null
 * before unboxing the Integer fields or iterating the list.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class GetADStart implements Serializable{

	private Integer adID;
	private Integer contentSchemeID;
	private Integer adSchemeID;
	private String adTitle;
	/**
	 * A float, so values such as 1.5 can fall between whole numbers. As a primitive it is never
	 * null, unlike the Integer fields.
	 */
	private float orderNum;
	/**
	 * The element type is fixed to ADExpandBeans. Serializing this object needs those elements to
	 * be Serializable too.
	 */
	private List<ADExpandBeans> adExpand;
	private Integer adMode;
	private String lastModified;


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

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public float getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(float orderNum) {
		this.orderNum = orderNum;
	}

	public List<ADExpandBeans> getAdExpand() {
		return adExpand;
	}

	public void setAdExpand(List<ADExpandBeans> adExpand) {
		this.adExpand = adExpand;
	}

	public Integer getAdMode() {
		return adMode;
	}

	public void setAdMode(Integer adMode) {
		this.adMode = adMode;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

}
