package com.garvavia.bean;

/**
 * 一条评论（All_CommentInterface.InComment 的列表），字段名即接口 JSON 的键：
 * userId 为评论人，content 为内容，time 为时间
 */
public class CommentsBean {

	private String userId;
	private String content;
	/**
	 * The time stays the raw string; nothing here parses it.
	 */
	private String time;

	public String getUserId() {
		return userId;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
