/*
 * Groups the programs pushed for one play date. PlayDate keeps the date as unparsed text, and
 * Plays keeps the TVProgramModel entries for that date in list order.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 推送节目列表
 */
public class PushTVProgramModel implements Serializable {
	private static final long serialVersionUID = 5630825743278792985L;
	private String PlayDate;
	private List<TVProgramModel> Plays;

	public String getPlayDate() {
		return PlayDate;
	}

	public void setPlayDate(String playDate) {
		PlayDate = playDate;
	}

	public List<TVProgramModel> getPlays() {
		return Plays;
	}

	public void setPlays(List<TVProgramModel> plays) {
		Plays = plays;
	}

}
