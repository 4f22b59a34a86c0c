/*
 * A news column holding an id, a name and a picture address. ChannelManage writes it as, and reads
 * it from, one row of the channel table.
 */
package com.garvavia.bean;

/**
 * 新闻栏目（导航标签）
 */
public class ChannelItem {

	private int id;
	private String name;
	private String nodePics;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodePics() {
		return nodePics;
	}

	public void setNodePics(String nodePics) {
		this.nodePics = nodePics;
	}
}
