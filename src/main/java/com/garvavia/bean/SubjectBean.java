/*
 * A subject with id, name, picture path and title, all read-only strings.
 */
package com.garvavia.bean;

/**
 * 专题
 */
public class SubjectBean {

	private String id;
	private String name;
	private String imgPath;
	private String title;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getTitle() {
		return title;
	}
}
