/*
 * Fetches the industry names over the network and shows them in a plain list when a List event
 * arrives. A tap submits the pick through NetRequestApi.setInfo, and the screen finishes when a
 * successful SubmitSuccessData arrives. mIndustry carries the choice from the tap to the reply
 * handler.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择行业：列出 system/getindustry 的行业，点选后经 card/setinfo 存入名片（"cardid"，或编辑中的
 * "tempid"），成功后以 RESULT_OK 带回 "industry"
 */
public class SelectIndustryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ArrayAdapter<String> mAdapter;
	private String mIndustry;

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		((TextView) findViewById(R.id.top_tv_title)).setText("选择行业");
		findViewById(R.id.top_tv_commit).setVisibility(View.GONE);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list);
		// The list starts empty, and rows appear only after the list event arrives.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		NetRequestApi.getInstance().getIndustryList();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	public void onEventMainThread(List<String> industries) {
		// Generics are erased, so EventBus delivers any posted List to this handler. Clearing
		// first makes each delivery replace the rows instead of appending to them.
		mAdapter.clear();
		mAdapter.addAll(industries);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Set before the request so that the reply handler knows a pick is pending.
		mIndustry = mAdapter.getItem(position);
		showDialog();
		NetRequestApi.getInstance().setInfo("行业", getIntent().getStringExtra("tempid"),
				getIntent().getStringExtra("cardid"), mIndustry);
	}

	public void onEventMainThread(SubmitSuccessData data) {
		// Replies that arrive before any tap are ignored.
		if (mIndustry == null) {
			return;
		}
		dismissDialog();
		// Any error other than "0" shows the server message and leaves the list open for another
		// try.
		if ("0".equals(data.getError())) {
			setResult(RESULT_OK, new Intent().putExtra("industry", mIndustry));
			finish();
		} else {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
