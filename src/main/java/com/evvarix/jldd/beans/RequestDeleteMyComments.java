/*
 * Holds one spliced string as its only content; the class does no splitting or joining itself.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class RequestDeleteMyComments implements Serializable {

	private String splicingString; // 拼接字符串

	public String getSplicingString() {
		return splicingString;
	}

	public void setSplicingString(String splicingString) {
		this.splicingString = splicingString;
	}

}
