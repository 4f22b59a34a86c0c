/*
 * Upload server reply holding the breakpoint position as a string, with a getter and a setter.
 */
package com.garvavia.bean;

/**
 * 上传服务器的回复：断点位置
 */
public class ServerMsgInfo {

	private String breakpoints;

	public String getBreakpoints() {
		return breakpoints;
	}

	public void setBreakpoints(String breakpoints) {
		this.breakpoints = breakpoints;
	}
}
