/*
 * Plain stand-in for the maker's sharing wrapper (com.zq.android_framework.sharesdk): what is to be
 * shared, set as Share2Activity sets it. ShareTo reads it to show what would be sent.
 */
package com.zq.android_framework.sharesdk;

import android.content.Context;

public class ShareInfo {
	Context context;
	String platform;
	String shareTitle;
	String content;
	String url;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgUrl(String imgUrl) {
	}

	public void setAppName(String appName) {
	}

	public void setCode(String code) {
	}

	public void setIconId(int iconId) {
	}

	public void setImgPath(String imgPath) {
	}

	public void setSilent(boolean silent) {
	}

	public void setShareTheme(OnekeyShareTheme theme) {
	}

	public void setHasButton(boolean hasButton) {
	}

	public void setHasTopTitle(boolean hasTopTitle) {
	}
}
