/*
 * WebView that, once InitSetting is called, runs scripts, keeps DOM storage, tags its User-Agent
 * and opens a start page. Zoom is a separate switch.
 */
package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 按 SuperWebParam 设置好并打开首页的 WebView
 */
public class SuperWebView extends WebView {

	public SuperWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 打开脚本与本地存储，附加 User-Agent，打开首页 */
	public void InitSetting(SuperWebParam param) {
		WebSettings settings = getSettings();
		// These settings are applied before loadUrl below, so the first page already loads with
		// scripts and storage on.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		if (param.getUserAgent() != null) {
			// The suffix is joined directly with no separator. A default string "X" with suffix
			// "Y" becomes "XY", so any space must be part of the suffix.
			settings.setUserAgentString(settings.getUserAgentString() + param.getUserAgent());
		}
		// With no root URL, the view is configured but stays empty until the caller loads
		// something.
		if (param.getRootUrl() != null) {
			loadUrl(param.getRootUrl());
		}
	}

	public void setSupportZoom(boolean support) {
		// Both flags are set together, so zoom gestures and the built-in zoom buttons are turned
		// on or off as one.
		getSettings().setSupportZoom(support);
		getSettings().setBuiltInZoomControls(support);
	}
}
