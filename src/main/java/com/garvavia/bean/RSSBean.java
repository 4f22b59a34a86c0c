/*
 * An item saved offline, which also serves as a report draft. Every field is read-only except
 * list, the local file paths, which can be replaced.
 */
package com.garvavia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 离线保存的条目，也是爆料的草稿（CommonActivity.getCaoGaoMsg 读出）；list 为本地文件的路径
 */
public class RSSBean implements Serializable {

	private String title;
	private String type;
	private String author;
	private String content;
	private String datetime;
	/**
	 * Declared as ArrayList, not List, so setList takes only that concrete type.
	 */
	private ArrayList<String> list;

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

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
