/*
 * Stand-in for xUtils' HttpRequest (see com.lidroid.xutils.HttpUtils): the request methods used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only GET; xUtils also has POST, PUT, DELETE and others.
	 */
	public enum HttpMethod {
		GET
	}
}
