/*
 * Receives parsed weather entries with the request code.
 */
package com.garvavia.intface;

import com.garvavia.bean.WeatherBean;

import java.util.List;

/**
 * 天气的回调
 */
public interface WeatherInterFace {
	public void setWeather(List<WeatherBean> list, int code);
}
