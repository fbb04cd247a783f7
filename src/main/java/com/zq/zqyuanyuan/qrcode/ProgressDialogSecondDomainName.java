package com.zq.zqyuanyuan.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zq.zqyuanyuan.R;

/**
 * Description:请求网络链接进度条提示 Class ProgressDialogSecondDomainName
 */
public class ProgressDialogSecondDomainName extends QRProgressDialogBase implements
		View.OnClickListener {
	/**
	 * Reloads the same progress layout as the base class and wires its choose button again; the url
	 * extra is read, while type is never assigned here.
	 */
	private final String TAG = "ProgressDialogSecondDomainName ";
	private String url;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdialog);
		btnChoose = (Button) findViewById(R.id.choose);
		btnChoose.setOnClickListener(this);
		Intent it = getIntent();
		url = it.getStringExtra("url");
	}
	
}
