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
}
