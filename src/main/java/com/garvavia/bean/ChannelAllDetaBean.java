/*
 * A live channel group that holds its channel list, read-only.
 */
package com.garvavia.bean;

import java.util.List;

/**
 * 直播频道组
 */
public class ChannelAllDetaBean {

	private List<ChannelBean> channels;

	public List<ChannelBean> getChannels() {
		return channels;
	}
}
