/*
 * Wraps an AlertDialog whose buttons are added in call order and whose message alignment is
 * applied when it is shown.
 */
package com.zq.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 提示框：一段文字和至多三个按钮，按钮依 setNegativeButton 的先后排列
 */
public class MyAlertDialog {

	/**
	 * Slots are taken in this order, so the first button added is the negative one, the second
	 * positive and the third neutral; a fourth call runs past this array and throws.
	 */
	private static final int[] BUTTONS = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE,
			DialogInterface.BUTTON_NEUTRAL };

	private final AlertDialog mDialog;
	private int mButtonCount;
	private int mGravity = Gravity.CENTER;

	public MyAlertDialog(Context context) {
		mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCanceledOnTouchOutside(true);
	}

	/** 居中的提示文字 */
	public void setMessage(String message) {
		mDialog.setMessage(message);
		mGravity = Gravity.CENTER;
	}

	/** 左对齐的提示文字 */
	public void setMessageLeft(String message) {
		mDialog.setMessage(message);
		mGravity = Gravity.LEFT;
	}

	/** 添加一个按钮，点击时调用 listener */
	public void setNegativeButton(String text, final View.OnClickListener listener) {
		mDialog.setButton(BUTTONS[mButtonCount++], text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// Passes the platform's button view for the slot that was clicked.
					listener.onClick(mDialog.getButton(which));
				}
			}
		});
	}

	public void show() {
		mDialog.show();
		// The message view exists only once the dialog has been shown, so gravity is set here;
		// whichever of setMessage and setMessageLeft ran last decides it.
		TextView message = (TextView) mDialog.findViewById(android.R.id.message);
		if (message != null) {
			message.setGravity(mGravity);
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
