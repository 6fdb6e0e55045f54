/*
 * Holds one pushed channel together with its schedule. channelInfo identifies the channel, and
 * schedules lists its per-date program groups; each group is a PushTVProgramModel that holds the
 * TVProgramModel entries for one play date.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 推送节目列表
 */
public class PushProgramList implements Serializable {
	private static final long serialVersionUID = 219902019974199398L;
	private PushChannelInfo channelInfo;
	private List<PushTVProgramModel> schedules;

	public PushChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(PushChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public List<PushTVProgramModel> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<PushTVProgramModel> schedules) {
		this.schedules = schedules;
	}

}
