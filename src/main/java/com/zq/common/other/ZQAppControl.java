/*
 * Shows the update notice for a version at once; laterUpdate runs only when the user clicks the
 * later button.
 */
package com.zq.common.other;

import android.content.Context;

import com.zq.common.update.UpdateManager;
import com.zq.common.update.VersionInfo;

/**
 * 应用级的控制
 */
public class ZQAppControl {

	/** 弹出版本更新提示 */
	public static void ShowUpdateManagerDialog(Context context, VersionInfo version, UpdateManager.ILaterUpdate laterUpdate) {
		new UpdateManager(context, version, laterUpdate).showNoticeDialog();
	}
}
