/*
 * Plain stand-in for the maker's sharing wrapper (com.zq.android_framework.sharesdk), which sits on
 * a third-party sharing service for WeChat, Weibo and QQ that can't be had here. The look of the
 * share page; only the one the app names.
 */
package com.zq.android_framework.sharesdk;

public enum OnekeyShareTheme {
	CLASSIC
}
