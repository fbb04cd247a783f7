/*
 * Reads this app's own package entry from PackageManager and returns its version code or name,
 * with fixed fallbacks when the lookup fails.
 */
package com.zq.push.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本
 */
public class AppUtil {

	/** versionCode，读不到时为 0 */
	public static int getPackageCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** versionName，读不到时为 "" */
	public static String getPackageVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for the basic PackageInfo only. Looking up the app's own package name
			// normally succeeds, and the null result covers the NameNotFoundException case.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
