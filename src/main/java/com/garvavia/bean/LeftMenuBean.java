/*
 * Serializable holder pairing a menu group's title with its list of LeftProgramBean entries; both
 * fields stay null until set, and getters return the stored list itself.
 */
package com.garvavia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 侧边菜单的一组
 */
public class LeftMenuBean implements Serializable {

	private List<LeftProgramBean> leftprogram;
	private String menuname;

	public List<LeftProgramBean> getLeftprogram() {
		return leftprogram;
	}

	public void setLeftprogram(List<LeftProgramBean> leftprogram) {
		this.leftprogram = leftprogram;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
}
