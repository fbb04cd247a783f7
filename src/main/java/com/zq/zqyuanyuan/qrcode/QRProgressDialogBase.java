/*
 * Shows a waiting screen for a network request. onCreate inflates the progressdialog layout, keeps
 * its button, message, tip layout and progress bar in public fields for subclasses, and shows a
 * MyProgressDialog on top. The choose button dismisses the dialog and then calls finishActivity;
 * onDestroy also dismisses it.
 */
package com.zq.zqyuanyuan.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zq.controls.dialog.MyProgressDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;

/**
 * Description:请求网络链接进度条提示 Class ProgressDialogBase
 */
public class QRProgressDialogBase extends BaseActivity implements View.OnClickListener {

	public Button btnChoose;
	public ProgressBar progressBar;
	public TextView message;
	public LinearLayout layout;
	public MyProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdialog);
		btnChoose = (Button) findViewById(R.id.choose);
		message = (TextView) findViewById(R.id.message);
		layout = (LinearLayout) findViewById(R.id.layout_tip);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnChoose.setOnClickListener(this);
		// The progress dialog is shown straight away and closes through the choose button in
		// onClick, or when the screen is destroyed.
		dialog = new MyProgressDialog(this, null);
		dialog.setBackClick(dialog, null, false);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the screen when it closes by some way
		// other than the choose button.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose:
			if (dialog != null) {
				dialog.dismiss();
			}
			finishActivity();
			break;
		default:
			break;
		}
	}
}
