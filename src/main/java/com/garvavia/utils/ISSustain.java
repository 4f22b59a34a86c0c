/*
 * Reads processor details from /proc/cpuinfo and searches them for a text.
 */
package com.garvavia.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理器信息：离线浏览按处理器选择播放器
 */
public class ISSustain {

	/** /proc/cpuinfo 每一行冒号后的值，第一项是处理器型号；读不到时只有一个空串 */
	public static String[] getCpuInfo() {
		List<String> values = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					int colon = line.indexOf(':');
					if (colon >= 0) {
						// Every line of the form "key: value" contributes its value, so the array
						// mixes values from all keys and all processor cores, in file order.
						values.add(line.substring(colon + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// 没有 cpuinfo 时按未知处理器
		}
		if (values.isEmpty()) {
			// The placeholder keeps index 0 present when cpuinfo is missing or has no values.
			values.add("");
		}
		return values.toArray(new String[values.size()]);
	}

	/** 有一项含 str 时为 true */
	public static boolean isHave(String[] cpuinfo, String str) {
		// A plain substring test on each value, stopping at the first match.
		for (String value : cpuinfo) {
			if (value.contains(str)) {
				return true;
			}
		}
		return false;
	}
}
