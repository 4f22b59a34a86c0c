/*
 * News lists go to setMainJsonBean; the first node ids from the recommend request go to
 * setBaseJsonBean.
 */
package com.garvavia.intface;

import com.garvavia.bean.MainJsonBean;

import java.util.List;

/**
 * 新闻列表的回调：code 为请求码，flag 为请求时传入的标识
 */
public interface DateDealMainJsonInterFace {
	public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag);

	public MainJsonBean setBaseJsonBean(List<String> idlist, int flag);
}
