/*
 * A column node reduced to its id, with no setter.
 */
package com.garvavia.bean;

/**
 * 栏目节点，只用其 id
 */
public class BaseJsonBean {

	private String id;

	public String getId() {
		return id;
	}
}
