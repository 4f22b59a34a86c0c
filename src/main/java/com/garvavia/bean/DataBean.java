/*
 * One day of the program schedule, holding its date text and its weekday text as plain strings
 * that can be both set and read.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 节目单的一天：日期和星期
 */
public class DataBean implements Serializable {

	private String dataday;
	private String xingqi;

	public String getDataday() {
		return dataday;
	}

	public void setDataday(String dataday) {
		this.dataday = dataday;
	}

	public String getXingqi() {
		return xingqi;
	}

	public void setXingqi(String xingqi) {
		this.xingqi = xingqi;
	}
}
