package com.zq.zqyuanyuan.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Description:请求网络链接进度条提示 Class ProgressDialogSecondDomainName
 */
public class ProgressDialogSecondDomainName extends QRProgressDialogBase implements
		View.OnClickListener {
	/**
	 * Keeps the progress layout the base class set and wired; the url extra is read, while type is
	 * never assigned here.
	 */
	private final String TAG = "ProgressDialogSecondDomainName ";
	private String url;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		url = it.getStringExtra("url");
	}
	
}
