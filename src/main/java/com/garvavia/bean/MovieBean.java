/*
 * A movie with icon, name, rating, description and actors, all held as read-only strings; the
 * rating is text, not a number.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 电影
 */
public class MovieBean implements Serializable {

	private String icon;
	private String name;
	private String rate;
	private String content;
	private String actor;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getContent() {
		return content;
	}

	public String getActor() {
		return actor;
	}
}
