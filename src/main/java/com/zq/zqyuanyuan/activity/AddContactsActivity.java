/*
 * Screen that offers the contact labels the caller does not have yet. It reads the existing labels
 * from a comma-separated extra, lists only the missing ones in fixed order, and returns the picked
 * label as the result. Back finishes with no result, which the caller sees as RESULT_CANCELED.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;

import java.util.Arrays;
import java.util.List;

/**
 * 添加联系方式：列出编辑界面处理的联系方式中 "contacts"（逗号分隔的已有标签）还没有的，
 * 点选后以 RESULT_OK 带回 "contact"（标签）
 */
public class AddContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Fixed set and order of the labels offered. Existing labels must match these strings exactly
	 * to be hidden.
	 */
	private static final String[] LABELS = { "手机", "住宅电话", "单位电话", "电子邮箱", "传真" };

	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_list);
		((TextView) findViewById(R.id.top_tv_title)).setText("添加联系方式");
		findViewById(R.id.top_tv_commit).setVisibility(View.GONE);
		findViewById(R.id.top_btn_back).setOnClickListener(this);
		String contacts = getIntent().getStringExtra("contacts");
		// An empty or missing extra means nothing is added yet. Splitting on "," keeps surrounding
		// spaces, so "手机, 传真" hides 手机 but not " 传真".
		List<String> added = Arrays.asList(TextUtils.isEmpty(contacts) ? new String[0] : contacts.split(","));
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// For example, with contacts "手机,传真" the list shows 住宅电话, 单位电话 and 电子邮箱. With all five
		// present, the list is empty.
		for (String label : LABELS) {
			if (!added.contains(label)) {
				mAdapter.add(label);
			}
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index matches the filtered list, so position maps straight to the label
		// shown.
		setResult(RESULT_OK, new Intent().putExtra("contact", mAdapter.getItem(position)));
		finish();
	}
}
