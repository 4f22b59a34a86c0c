/*
 * Holds the title of a single episode.
 */
package com.garvavia.videoplaysave;

/**
 * 选集中的一集
 */
public class PlayListBean {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
