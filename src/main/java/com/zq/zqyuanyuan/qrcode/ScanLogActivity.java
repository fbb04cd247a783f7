/*
 * Shows the scan history as pages of rows, 20 at a time, newest first. ScanLogTask runs the query
 * in the background and builds rows on the UI thread. A pull on the header resets the offset and
 * replaces all rows. A pull on the footer advances the offset and appends rows. Long-pressing a
 * row offers to delete it by its _id, then reloads from the first page.
 */
package com.zq.zqyuanyuan.qrcode;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.common.update.MyAlertDialog;
import com.zq.controls.PullToRefreshView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.YuanApplication;

public class ScanLogActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = "ScanLogActivity";

	private ScanLogDBHelper sl_db;

	private LayoutInflater inflater;
	private MyProgressDialog dialog;

	private PullToRefreshView refreshView;
	private LinearLayout layout_noorder,layout_items;
	
	private TextView layout_tv_title;
	private ImageButton layout_btn_back;
	
	// 每页加载的条数和起始位置
	private int pageSize = 20, begin = 0;
	/**
	 * Tells onPostExecute whether to append (footer pull) or replace the rows (first load and
	 * header pull).
	 */
	private boolean isLoadMore;
	String CompanyID;
	YuanApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanlog);
		sl_db = new ScanLogDBHelper(this);
		application = (YuanApplication) getApplication();
		application.addActivity(this);
		inflater = LayoutInflater.from(this);
		refreshView = (PullToRefreshView) findViewById(R.id.layout_pull_refresh_view);
		layout_items = (LinearLayout) findViewById(R.id.layout_items);
		layout_btn_back = (ImageButton) findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		layout_tv_title.setText("历史记录");
		layout_noorder = (LinearLayout) findViewById(R.id.layout_noorder);
		dialog = new MyProgressDialog(this, getResources().getString(R.string.str_loading));
		layout_btn_back.setOnClickListener(this);
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// First page: begin is 0 and isLoadMore is false.
		new ScanLogTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_btn_back) {
			finishActivity();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The tag is the row's _id string, set when the row is built in onPostExecute.
		choicedialog((String) v.getTag());
		return true;
	}

	// 是否删除数据
    private void choicedialog(final String logId) {
    	MyAlertDialog alertDialog = new MyAlertDialog(this);
    	alertDialog.setMessage("是否删除该条扫描记录？");
    	alertDialog.setNegativeButton("删除", new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			sl_db.delScanLogById(logId);
    			// Reloads from the first page so the deleted row disappears.
    			onHeaderRefresh(refreshView);
    		}
    	});
    	alertDialog.setNegativeButton("取消", null);
    	alertDialog.show();
    }
    
	@Override
	protected void onDestroy() {
		application.finishActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		begin = 0;
		isLoadMore = false;
		new ScanLogTask().execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The offset advances even if the next page turns out empty. With 25 rows, the pulls load
		// offsets 0, 20 and then 40; the last returns nothing and leaves the list as it is.
		begin += pageSize;
		Log.i(TAG, "begin = "+begin);
		isLoadMore = true;
		new ScanLogTask().execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查询扫描记录
	 *
	 */
	class ScanLogTask extends AsyncTask<Void, Integer, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {
			// Runs off the UI thread. It reads begin and pageSize at run time, so it sees the
			// values set by the refresh that started it.
			return sl_db.queryScanLog(begin, pageSize);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			dialog.cancel();
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			
			// A non-empty page hides the empty view and shows the list.
			if (result != null && result.getCount() > 0) {
				layout_noorder.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				
				// Only a non-append load clears existing rows before adding the new ones.
				if (!isLoadMore) {
					isLoadMore = false;
					// 加载数据前，移除所有Item(非加载更多时)
					layout_items.removeAllViews();
				}
				// Each row shows the content column over the logo column. Its _id is stored as the
				// tag for the long-press delete.
				while (result.moveToNext()) {
					View item = inflater.inflate(android.R.layout.simple_list_item_2, layout_items, false);
					((TextView) item.findViewById(android.R.id.text1)).setText(result.getString(result.getColumnIndex("content")));
					((TextView) item.findViewById(android.R.id.text2)).setText(result.getString(result.getColumnIndex("logo")));
					item.setTag(result.getString(result.getColumnIndex("_id")));
					item.setOnLongClickListener(ScanLogActivity.this);
					layout_items.addView(item);
				}
			} else {
				// An empty page while appending keeps the rows already shown. An empty first page
				// shows the empty view instead.
				if (!isLoadMore) {
					layout_noorder.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}
			}
			// The cursor is closed once its rows have been copied into views.
			if (result != null) {
				result.close();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			super.onPreExecute();
		}
	}
}
