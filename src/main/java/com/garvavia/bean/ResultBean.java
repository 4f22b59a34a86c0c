package com.garvavia.bean;

/**
 * 提交的结果，成功时 message 为 "success"
 */
public class ResultBean {

	/**
	 * Compare with "success" using equals; a null message does not equal it.
	 */
	private String message;

	public String getMessage() {
		return message;
	}
}
