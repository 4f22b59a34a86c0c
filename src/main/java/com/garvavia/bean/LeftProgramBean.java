/*
 * Holds one menu entry's name, link, picture and status as strings; with no setters or
 * constructor, the shown code never assigns these fields, so they are only read.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 侧边菜单的一项：menuUrl 形如 "APPURL:n[,url[,url2]]"，chanlStatus 为 0 的不显示
 */
public class LeftProgramBean implements Serializable {

	private String name;
	private String menuUrl;
	private String menuPic;
	private String chanlStatus;

	public String getName() {
		return name;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public String getMenuPic() {
		return menuPic;
	}

	public String getChanlStatus() {
		return chanlStatus;
	}
}
