/*
 * Holds one schedule entry: an id, a description, start and end times kept as unparsed strings,
 * and a flag for whether it is airing now. toString prints all five fields and opens with the bare
 * programID, which has no label.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;

public class TVProgramModel  implements Serializable {

	/**
	 * Fixed value so that serialized instances stay readable while the field layout stays
	 * compatible; change it only when breaking that compatibility is intended.
	 */
	private static final long serialVersionUID = 4068196349856624142L;

	private int programID;
	private String programDes;
	private String playTime;
	private String endTime;
	private boolean  isPlayNow;
	public int getProgramID() {
		return programID;
	}
	public void setProgramID(int programID) {
		this.programID = programID;
	}
	public String getProgramDes() {
		return programDes;
	}
	public void setProgramDes(String programDes) {
		this.programDes = programDes;
	}
	public String getPlayTime() {
		return playTime;
	}
	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean isPlayNow() {
		return isPlayNow;
	}
	public void setPlayNow(boolean isPlayNow) {
		this.isPlayNow = isPlayNow;
	}
	@Override
	public String toString() {
		return "["+programID+", programDes=" + programDes + ", playTime="
				+ playTime + ", endTime=" + endTime + ", isPlayNow=" + isPlayNow + "]";
	}


}
