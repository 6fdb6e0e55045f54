/*
 * Holds seven string values under upper-case property names, with a getter and setter for each and
 * no other logic.
 */
package com.evvarix.jldd.beans;

public class AddreServiceUrlBeans {
	private String Zip;
	private String CSA;
	private String SMSA;
	private String ISA;
	private String CTB;
	private String CUB;
	private String SMI;
	public String getZip() {
		return Zip;
	}
	/**
	 * The parameter differs from the field only in letter case, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setZip(String zip) {
		Zip = zip;
	}
	public String getCSA() {
		return CSA;
	}
	public void setCSA(String cSA) {
		CSA = cSA;
	}
	public String getSMSA() {
		return SMSA;
	}
	public void setSMSA(String sMSA) {
		SMSA = sMSA;
	}
	public String getISA() {
		return ISA;
	}
	public void setISA(String iSA) {
		ISA = iSA;
	}
	public String getCTB() {
		return CTB;
	}
	public void setCTB(String cTB) {
		CTB = cTB;
	}
	public String getCUB() {
		return CUB;
	}
	public void setCUB(String cUB) {
		CUB = cUB;
	}
	public String getSMI() {
		return SMI;
	}
	public void setSMI(String sMI) {
		SMI = sMI;
	}
}
