/*
 * Receives gallery or on-demand programme items with the request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.MainJsonBean;

import java.util.List;

/**
 * 图集、点播节目列表的回调
 */
public interface PhotoInterFace {
	public void setPhoto(List<MainJsonBean> list, int code);
}
