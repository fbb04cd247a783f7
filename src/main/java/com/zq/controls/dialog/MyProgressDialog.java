/*
 * Indeterminate progress dialog with a default message that can only be dismissed in code or, when
 * allowed, with the back key. setBackClick links that back-key cancel to an AsyncTask.
 */
package com.zq.controls.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * 转圈的等待框
 */
public class MyProgressDialog extends ProgressDialog {

	/** message 为 null 时显示“请稍后...” */
	public MyProgressDialog(Context context, String message) {
		super(context);
		setMessage(message == null ? "请稍后..." : message);
		// Touches outside do not close it. Only dismiss() or a back-key cancel allowed by
		// setBackClick ends it.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 返回键的行为
	 * @param task 返回键关闭等待框时取消的任务，可为 null
	 * @param cancelable 返回键能否关闭等待框
	 */
	public void setBackClick(MyProgressDialog dialog, final AsyncTask<?, ?, ?> task, boolean cancelable) {
		// The settings go onto the dialog passed in, which need not be this instance.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (task != null) {
					// cancel(true) lets the running task's thread be interrupted, not just skipped
					// at its next check.
					task.cancel(true);
				}
			}
		});
	}
}
