/*
 * Response envelope pairing an int conclusion code with a list of SubscribeRecordData items.
 */
package com.evvarix.jldd.beans;

import java.util.List;

public class SubscribeRecordInfo {
	private int conclusion;
	private List<SubscribeRecordData> data;

	public int getConclusion() {
		return conclusion;
	}

	public List<SubscribeRecordData> getData() {
		return data;
	}
}
