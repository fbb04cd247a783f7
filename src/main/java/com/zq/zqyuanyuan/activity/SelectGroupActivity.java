/*
 * Shows the card groups from a local cursor loader and, when one is tapped, submits that group for
 * the card through NetRequestApi.setInfo, then waits for a SubmitSuccessData event on the bus.
 * mGroupName links the two steps: the tap sets it and the event handler checks it. The loader
 * fills the adapter, and getGroupList asks the server for the group list when the screen opens.
 */
package com.zq.zqyuanyuan.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.GroupAdapter;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.db.NameCardGroupHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

/**
 * 选择分组：列出名片夹的分组（全部好友除外），点选后经 card/setinfo 把名片（"cardid"，或编辑中的
 * "tempid"）放入该组，成功后以 RESULT_OK 带回 "group"（分组名）
 */
public class SelectGroupActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private GroupAdapter mGroupAdapter;
	/**
	 * Null until a group is tapped, so the event handler can ignore any SubmitSuccessData posted
	 * before a pick.
	 */
	private String mGroupName;

	@Override
	public void onStart() {
		super.onStart();
		// Bus events, including the setinfo reply, reach this screen only between onStart and
		// onStop.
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
		((TextView) findViewById(R.id.top_tv_title)).setText("选择分组");
		findViewById(R.id.top_tv_commit).setVisibility(View.GONE);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list);
		mGroupAdapter = new GroupAdapter(this, false, null);
		listView.setAdapter(mGroupAdapter);
		listView.setOnItemClickListener(this);
		// Id 0 is the only loader here, and onCreateLoader ignores both the id and the args.
		getLoaderManager().initLoader(0, null, this);
		NetRequestApi.getInstance().getGroupList();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new NameCardGroupHelper(this).getCursorLoader("全部好友", "全部好友");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mGroupAdapter.changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mGroupAdapter.changeCursor(null);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mGroupName = mGroupAdapter.getItem(position).getName();
		// The progress dialog stays up until the reply event dismisses it.
		showDialog();
		// Either extra may be absent, and then getStringExtra passes null in its place.
		NetRequestApi.getInstance().setInfo("分组", getIntent().getStringExtra("tempid"),
				getIntent().getStringExtra("cardid"), mGroupName);
	}

	public void onEventMainThread(SubmitSuccessData data) {
		if (mGroupName == null) {
			return;
		}
		dismissDialog();
		// Only error "0" counts as success. For example, error "1" shows the server message and
		// leaves the screen open with mGroupName still set, so a later reply is still handled.
		if ("0".equals(data.getError())) {
			setResult(RESULT_OK, new Intent().putExtra("group", mGroupName));
			finish();
		} else {
			Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}
