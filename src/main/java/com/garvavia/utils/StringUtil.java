/*
 * Parses and formats dates and times as text.
 */
package com.garvavia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与时间的文本：日期为 yyyy-MM-dd，时间为 HH:mm:ss（也可带日期，如 "2024-03-05 10:30:00"）
 */
public class StringUtil {

	/** 日期文本转为 Date，格式不对时为 null */
	public static Date getStr2Date(String date) {
		try {
			// A new formatter is created on each call.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 今天的日期，如 "2024-03-05" */
	public static String getCurentDateAsString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 现在的时间，如 "10:30:00" */
	public static String getCurrentTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	/** 时间的时和分，如 "2024-03-05 10:30:00" 与 "10:30:00" 都为 "10:30" */
	public static String strDT2HM(String time) {
		// If there is no space, lastIndexOf returns -1 and the whole string is kept.
		String hms = time.substring(time.lastIndexOf(' ') + 1);
		// Shorter text comes back unchanged: "9:05" stays "9:05".
		return hms.length() > 5 ? hms.substring(0, 5) : hms;
	}

	/** 时间是一天中的第几秒，如 "01:00:30" 为 3630；用来比较先后 */
	public static long strTime2str(String time) {
		String[] parts = time.substring(time.lastIndexOf(' ') + 1).split(":");
		long seconds = 0;
		for (int i = 0; i < 3; i++) {
			// Missing parts count as 0, so "01:30" gives 5400. A part that is not a number throws
			// NumberFormatException.
			seconds = seconds * 60 + (i < parts.length ? Long.parseLong(parts[i].trim()) : 0);
		}
		return seconds;
	}
}
