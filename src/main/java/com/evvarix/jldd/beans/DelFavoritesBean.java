/*
 * Plain mutable holder of three int values, fgId, fId and columnTypeId, each read and written
 * through its own getter and setter and 0 until set.
 */
package com.evvarix.jldd.beans;

public class DelFavoritesBean {
	 
	    private int fgId;  
		private int fId;
	    private int columnTypeId;
		public int getFgId() {
			return fgId;
		}
		public void setFgId(int fgId) {
			this.fgId = fgId;
		}
		public int getfId() {
			return fId;
		}
		public void setfId(int fId) {
			this.fId = fId;
		}
		public int getColumnTypeId() {
			return columnTypeId;
		}
		public void setColumnTypeId(int columnTypeId) {
			this.columnTypeId = columnTypeId;
		}
		
		 
}
