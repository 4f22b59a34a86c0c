/*
 * Builds random digit strings.
 */
package com.garvavia.utils;

import java.util.Random;

/**
 * 常用工具
 */
public class AppTools {

	private static final Random random = new Random();

	/**
	 * 生成随机数字串
	 * 
	 * @param length 位数
	 * @param start 每一位的最小数字
	 */
	public static String createRandomNum(int length, int start) {
		StringBuilder num = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// start must be 0 to 9, because 10 or more makes the bound for nextInt zero or
			// negative and it throws. For example, length 4 with start 1 gives digits from 1 to 9,
			// such as "5193".
			num.append(start + random.nextInt(10 - start));
		}
		return num.toString();
	}
}
