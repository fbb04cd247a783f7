/*
 * Small string checks that accept null.
 */
package com.zq.common.other;

public class StringUtils {

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转为整数，不是整数时返回 def
	 */
	public static int SafeInt(String str, int def) {
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42; null, "4.2" or "3000000000" give
			// def.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
