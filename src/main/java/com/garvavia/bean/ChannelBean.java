/*
 * One live channel with its id, name, type, two stream addresses and picture. It is Serializable,
 * so it can be put into an Intent or Bundle.
 */
package com.garvavia.bean;

import java.io.Serializable;

/**
 * 直播频道：type 0 为广播，1 为电视
 */
public class ChannelBean implements Serializable {

	private String id;
	private String name;
	private int type;
	/**
	 * HLS stream address; a plain HTTP address is kept beside it.
	 */
	private String addressHLSURL;
	private String addresshttpURL;
	private String channelPic;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getAddressHLSURL() {
		return addressHLSURL;
	}

	public String getAddresshttpURL() {
		return addresshttpURL;
	}

	public String getChannelPic() {
		return channelPic;
	}
}
