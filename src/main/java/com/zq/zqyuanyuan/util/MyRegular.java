/*
 * Static checks for card-edit input: names, mobile numbers, phone or fax numbers and email
 * addresses. Each check returns false for null.
 */
package com.zq.zqyuanyuan.util;

/**
 * 名片编辑时的输入校验
 */
public class MyRegular {

	/** 只有中、英文字符 */
	public static boolean regularCnEn(String str) {
		return str != null && str.matches("[\\u4e00-\\u9fa5A-Za-z]+");
	}

	/** 11 位手机号 */
	public static boolean regularMobile(String str) {
		// matches() must cover the whole string, so 13800000000 passes but a twelfth digit or a
		// leading +86 fails.
		return str != null && str.matches("1\\d{10}");
	}

	/** 电话、传真：数字与符号 */
	public static boolean regularTel(String str) {
		return str != null && str.matches("[\\d\\-+()# ]+");
	}

	public static boolean regularEmail(String str) {
		return str != null && str.matches("[\\w.+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
	}
}
