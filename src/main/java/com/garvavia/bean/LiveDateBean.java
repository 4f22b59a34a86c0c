/*
 * Schedule dates for one channel: a map from string keys to DataBean days, plus the channel's node
 * id. Both fields can be read and set.
 */
package com.garvavia.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 节目单可选的日期和频道 id
 */
public class LiveDateBean implements Serializable {

	private Map<String,DataBean> date;
	private String nodeid;

	public Map<String,DataBean> getDate() {
		return date;
	}

	public void setDate(Map<String,DataBean> date) {
		this.date = date;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
}
