/*
 * One day of weather: date, temperature, conditions and weekday, all held and returned as text.
 */
package com.garvavia.bean;

/**
 * 一天的天气
 */
public class WeatherBean {

	private String date;
	private String temp;
	private String weather;
	private String week;

	public String getDate() {
		return date;
	}

	public String getTemp() {
		return temp;
	}

	public String getWeather() {
		return weather;
	}

	public String getWeek() {
		return week;
	}
}
