/*
 * Encodes UTF-8 text as Base64 without line breaks and decodes it back; "ab" becomes "YWI=".
 */
package com.zq.common.encode;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 保存到配置文件前的编码：UTF-8 文本的 Base64，decodeBTS 还原 encodeBTS 的结果。
 */
public class BTS {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encodeBTS(String value) {
		// A null value throws NullPointerException.
		return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decodeBTS(String value) {
		return new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
	}
}
