/*
 * Stand-in for xUtils' HttpException (see com.lidroid.xutils.HttpUtils): why a request failed.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * Unlike xUtils's, it carries no status code.
	 */
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
