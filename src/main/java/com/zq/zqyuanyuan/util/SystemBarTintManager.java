/*
 * Colours the status bar of the activity's window. A colour is applied only after the tint has
 * been switched on with setStatusBarTintEnabled(true), and only on Android 5.0 or newer.
 */
package com.zq.zqyuanyuan.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * 沉浸式状态栏：给状态栏着色
 */
public class SystemBarTintManager {

	private final Window window;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	/** 状态栏颜色，着色开启时生效（Android 5.0 起） */
	public void setTintColor(int color) {
		// A call made before tinting is enabled, or on an older system, does nothing; the colour
		// is not kept for later.
		if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(color);
		}
	}
}
