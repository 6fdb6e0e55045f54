/*
 * Groups a subscription record, a tj value and a list of SubscribeRecordListdata entries, named
 * after the three top-level keys in the sample below.
 */
package com.evvarix.jldd.beans;

import java.io.Serializable;
import java.util.List;

public class SubscribeRecordData implements Serializable{

/**
 * {"list":[{"urlType":1,"isNew":true,"id":9,"title":"标题","thumbImg":"","shortDesc":"短描述","province":"b","cityName":"cd","cityID":1,"area":"e","x":"4","y":"5","thumbUrl":"","trueName":"真实名称","startTime":"2015-02-01","endTime":"2015-02-28","address":"地址","createTime":"2015-04-10 16:08:21","isCanJoin":1,"requrieIntegral":10,"joinPeopleNum":10}],
 * "tj":[{"id":1,"sortName":"推荐城市","status":1}],
 * "subscribeRecord":{"subscribeID":1,"userID":1,"hphm":"车牌号码","classno":"车架号","engineno":"发动机号","city_id":1,"car_type":"小客车","cycleTime":1,"createDateTime":"2015-04-10 16:09:38","remark":"备注"}}
 
 */
	private SubscribeRecordItem subscribeRecord;
	private SubscribeRecordTj tj;
	/**
	 * These are plain references with no defaults: list stays null, not empty, until setList is
	 * called, so callers that iterate over it need a null check.
	 */
	private List<SubscribeRecordListdata> list;
	
	public SubscribeRecordItem getSubscribeRecord() {
		return subscribeRecord;
	}
	public void setSubscribeRecord(SubscribeRecordItem subscribeRecord) {
		this.subscribeRecord = subscribeRecord;
	}
	public SubscribeRecordTj getTj() {
		return tj;
	}
	public void setTj(SubscribeRecordTj tj) {
		this.tj = tj;
	}


	public List<SubscribeRecordListdata> getList() {
		return list;
	}
	public void setList(List<SubscribeRecordListdata> list) {
		this.list = list;
	}
}
