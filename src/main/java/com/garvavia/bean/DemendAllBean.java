/*
 * An on-demand column with an id, a name and a list of picture addresses, read-only.
 */
package com.garvavia.bean;

import java.util.List;

/**
 * 点播栏目
 */
public class DemendAllBean {

	private String id;
	private String name;
	private List<String> nodepics;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getNodepics() {
		return nodepics;
	}
}
