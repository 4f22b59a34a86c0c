/*
 * One picture of an album, holding only its path, read-only.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 图集中的一张图片
 */
public class AtLastListBean implements Serializable {

	private String picPath;

	public String getPicPath() {
		return picPath;
	}
}
