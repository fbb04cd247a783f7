package com.zq.zqyuanyuan.util;

import android.app.Activity;

public class Constants {

	/** 登录失败时登录页返回的 resultCode */
	public static final int LOGIN_FAIL = Activity.RESULT_FIRST_USER;

	/**
	 * 名片分享链接：base 以 "?" 结尾，后接名片 id 与分享人 id（扫码时读作 referenceid）。
	 */
	public static String getShareLink(String base, String cardid, String userid) {
		// The values are not URL-encoded. For example, getShareLink(base, "12", "7") appends
		// "cardid=12&referenceid=7" to base.
		return base + "cardid=" + cardid + "&referenceid=" + userid;
	}
}
