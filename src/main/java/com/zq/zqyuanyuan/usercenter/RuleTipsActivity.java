/*
 * Shows the rule tips layout as a screen that any touch on its summary area closes through the
 * application object. ManagerCardRule opens it with show from its tips button.
 */
package com.zq.zqyuanyuan.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;

public class RuleTipsActivity extends BaseActivity{
	@SuppressWarnings("unused")
	private static final String TAG = "RuleTipsActivity";
	private TextView txtTipsContent;
	/** 说明　*/
	private LinearLayout layoutSummary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_tips);
		txtTipsContent = (TextView) findViewById(R.id.txt_tips);
		layoutSummary = (LinearLayout) findViewById(R.id.layoutSummary);
		
		layoutSummary.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the first touch down closes the screen
				// instead of waiting for a full click.
				application.finishActivity(RuleTipsActivity.this);
				return true;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishActivity();
	}
	
	/**
	 * Starts the screen with a plain explicit intent and no extras.
	 */
	public static void show(Context from) {
		from.startActivity(new Intent(from, RuleTipsActivity.class));
	}

}
