/*
 * Starts another installed app through its launcher entry.
 */
package com.zq.common.other;

import android.content.Context;
import android.content.Intent;

/**
 * 常用操作
 */
public class CommonUtil {

	/** 按包名启动已安装的应用，没有启动界面时返回 false */
	public static boolean startAppByPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// Needed because context may not be an Activity, and starting an activity from any other
		// context without a new task throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
