/*
 * Tells whether an app is installed by asking the package manager for its package info.
 */
package com.zq.common.res;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 已安装的应用
 */
public class ZQPackage {

	/** 包名为 packageName 的应用是否已安装 */
	public static boolean checkAPP(Context context, String packageName) {
		// An empty or null name gives false without any lookup.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
