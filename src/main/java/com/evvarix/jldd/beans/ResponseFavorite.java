/*
 * Describes one favorite entry: its ID, its parent's ID, its creation time as text, the data
 * type's name, and the FavoriteDataResult it points to.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class ResponseFavorite implements Serializable {

	private int FgId; // 收藏Id
	private int FId; // 收藏父级Id,0为顶层
	private String CreateDateTime; // 创建时间
	private String dataTypeName; // DataTypeID的名称
	private FavoriteDataResult Data; // 数据信息

	public int getFgId() {
		return FgId;
	}

	public void setFgId(int fgId) {
		// The field starts with a capital letter and the parameter does not. Since Java is
		// case-sensitive, FgId = fgId assigns the field without a this. prefix, as the other
		// setters here also do.
		FgId = fgId;
	}

	public int getFId() {
		return FId;
	}

	public void setFId(int fId) {
		FId = fId;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		CreateDateTime = createDateTime;
	}

	public String getDataTypeName() {
		return dataTypeName;
	}

	public void setDataTypeName(String dataTypeName) {
		this.dataTypeName = dataTypeName;
	}

	public FavoriteDataResult getData() {
		return Data;
	}

	public void setData(FavoriteDataResult data) {
		Data = data;
	}

}
