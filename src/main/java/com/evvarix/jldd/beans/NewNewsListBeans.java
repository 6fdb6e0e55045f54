package com.evvarix.jldd.beans;

/**
 * One news column (channel). column_id, column_name and variable_status come from the column list;
 * type ("无", "男" or "女") is set by the app.
 */
public class NewNewsListBeans {
	private String column_id;
	private String column_name;
	private String variable_status;
	private String type;

	public NewNewsListBeans() {
	}

	public NewNewsListBeans(String column_id, String column_name,
			String variable_status, String type) {
		this.column_id = column_id;
		this.column_name = column_name;
		this.variable_status = variable_status;
		this.type = type;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getVariable_status() {
		return variable_status;
	}

	public void setVariable_status(String variable_status) {
		this.variable_status = variable_status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
