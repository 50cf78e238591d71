/*
 * Static helpers; isEmpty and toInt accept null instead of throwing.
 */
package com.dorlavel.kungfubear.utils;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转为整数，null 或不是整数时返回 0
	 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 12 " gives 12, while "1.5" or an out-of-range
			// number gives 0.
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 距离（米）转为显示文字：不到 1 公里如 "850m"，1 公里起保留两位小数如 "1.25km"
	 */
	public static String formatDistanceDataTwo(long distance) {
		if (distance < 1000) {
			return distance + "m";
		}
		// Locale.US keeps the decimal point a dot; 1500 gives "1.50km", and 999 gives "999m".
		return String.format(Locale.US, "%.2fkm", distance / 1000.0);
	}
}
