/*
 * Groups one day's schedule by pairing a date-time string with the list of TVProgramModel entries
 * for that day.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class TVProgramModelDay  implements Serializable {

	private static final long serialVersionUID = -627335305023988719L;
	
	private String scheduleDateTime;
	/**
	 * Stored by reference as given, and null until set. Serializing this object succeeds only if
	 * the list implementation is itself Serializable.
	 */
	private List<TVProgramModel> schedulesList;
	public String getScheduleDateTime() {
		return scheduleDateTime;
	}
	public void setScheduleDateTime(String scheduleDateTime) {
		this.scheduleDateTime = scheduleDateTime;
	}
	public List<TVProgramModel> getSchedulesList() {
		return schedulesList;
	}
	public void setSchedulesList(List<TVProgramModel> schedulesList) {
		this.schedulesList = schedulesList;
	}


}
