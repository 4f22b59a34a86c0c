/*
 * Receives news columns along with the request code and flag.
 */
package com.garvavia.intface;

import com.garvavia.bean.ChannelItem;

import java.util.List;

/**
 * 新闻栏目列表的回调
 */
public interface DateDealNewsProgram {
	public void setNewsPrograms(List<ChannelItem> list, int code, int flag);
}
