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

	public String getName() {
		return name;
	}

	public String getNodePics() {
		return nodePics;
	}
}
