/*
 * Serializable record of one favorite entry: a favorites folder id, an information id and a column
 * type, all ints that default to 0. The fields start with a capital letter, so the setters assign
 * them without this.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class Favorite implements Serializable {

	private int FGId;//收藏夹ID

	private int InfoId;//信息ID
	
	private int ColumnTypeId;//栏目类型

	public int getFGId() {
		return FGId;
	}

	public void setFGId(int fGId) {
		FGId = fGId;
	}



	public int getInfoId() {
		return InfoId;
	}

	public void setInfoId(int infoId) {
		InfoId = infoId;
	}

	public int getColumnTypeId() {
		return ColumnTypeId;
	}

	public void setColumnTypeId(int columnTypeId) {
		ColumnTypeId = columnTypeId;
	}
	
}
