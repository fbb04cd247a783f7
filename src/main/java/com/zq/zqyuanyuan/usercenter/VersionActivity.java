/*
 * Static screen that shows the installed package version under a fixed title. show() opens it, and
 * the back button closes it.
 */
package com.zq.zqyuanyuan.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zq.push.utils.AppUtil;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;

/**
 * 版本信息
 */
public class VersionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		findViewById(R.id.top_tv_commit).setVisibility(View.GONE);
		((TextView) findViewById(R.id.top_tv_title)).setText("版本信息");
		((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppUtil.getPackageVersion(this));
	}

	/**
	 * Expects an Activity as from, since the intent carries no FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void show(Context from) {
		from.startActivity(new Intent(from, VersionActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, and the id check ignores any other view.
		if (v.getId() == R.id.top_btn_back) {
			finishActivity();
		}
	}
}
