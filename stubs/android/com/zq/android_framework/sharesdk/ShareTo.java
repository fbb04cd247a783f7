/*
 * Plain stand-in for the maker's sharing wrapper (com.zq.android_framework.sharesdk) over a
 * third-party sharing service for WeChat, Weibo and QQ, which can't be had here. It sends nothing:
 * it shows the user what would go to the chosen platform (platform, title, text, link).
 */
package com.zq.android_framework.sharesdk;

import android.app.AlertDialog;

public class ShareTo {

	public static void showOnekeyshare(ShareInfo info) {
		new AlertDialog.Builder(info.context)
				.setTitle(info.shareTitle + "到 " + info.platform)
				.setMessage("标题：" + info.shareTitle + "\n内容：" + info.content + "\n链接：" + info.url
						+ "\n\n（未接入分享服务，不会发送）")
				.setPositiveButton("关闭", null)
				.show();
	}
}
