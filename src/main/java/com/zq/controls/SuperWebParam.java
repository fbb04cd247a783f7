/*
 * Plain settings holder that SuperWebView.InitSetting reads; either field may stay null, and that
 * step is then skipped.
 */
package com.zq.controls;

/**
 * SuperWebView 的设置：首页地址与附加在 User-Agent 后的标识
 */
public class SuperWebParam {
	private String rootUrl;
	private String userAgent;

	public String getRootUrl() {
		return rootUrl;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
