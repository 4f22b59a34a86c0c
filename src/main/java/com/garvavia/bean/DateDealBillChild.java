/*
 * One program in a schedule, with type, name, start and end time and a replay address. Only the
 * name and the start time have setters; times are kept as text.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 节目单中的一个节目
 */
public class DateDealBillChild implements Serializable {

	private String type;
	private String name;
	private String startTime;
	private String endTime;
	/** 回看地址（已播完的节目） */
	private String playUrl;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPlayUrl() {
		return playUrl;
	}
}
