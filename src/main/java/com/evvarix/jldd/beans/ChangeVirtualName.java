/*
 * Carries an account id and a new nickname, and prints both through toString.
 */
package com.evvarix.jldd.beans;

public class ChangeVirtualName {
	private int accountID;//用户ID
	private String virtualName;//昵称
	public int getAccountID() {
		return accountID;
	}
	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}
	public String getVirtualName() {
		return virtualName;
	}
	public void setVirtualName(String virtualName) {
		this.virtualName = virtualName;
	}
	/**
	 * Output looks like ChangeVirtualName [accountID=5, virtualName=null] when the name is unset.
	 */
	@Override
	public String toString() {
		return "ChangeVirtualName [accountID=" + accountID + ", virtualName="
				+ virtualName + "]";
	}
	
	
}
