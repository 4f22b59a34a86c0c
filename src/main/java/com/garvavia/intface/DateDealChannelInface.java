/*
 * Receives the parsed live channel groups, or null on failure.
 */
package com.garvavia.intface;

import com.garvavia.bean.ChannelAllDetaBean;

import java.util.List;

/**
 * 直播频道组的回调
 */
public interface DateDealChannelInface {
	public void setChannDate(List<ChannelAllDetaBean> list, int code);
}
