package com.garvavia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 离线保存的条目
 */
public class RSSBean implements Serializable {

	private String title;
	private String type;
	private String author;
	private String content;
	private String datetime;
	private List<String> list;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getDatetime() {
		return datetime;
	}

	public List<String> getList() {
		return list;
	}
}
