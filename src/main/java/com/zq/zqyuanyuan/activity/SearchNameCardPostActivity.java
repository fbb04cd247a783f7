/*
 * Reuses the whole search screen flow for posts. It replaces the adapter, the keyword table, the
 * request and the row layout, and opens the poster's card by user id instead of by card id.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.zq.zqyuanyuan.adapter.NameCardsPostAdapter;
import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.db.SearchHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;

import java.util.List;

/**
 * 搜索友圈动态：同名片夹搜索，关键词经 dynamic_search 搜索，结果点开发布者的名片
 */
public class SearchNameCardPostActivity extends SearchNameCardActivity {

	@Override
	protected CursorAdapter createAdapter() {
		return new NameCardsPostAdapter(this);
	}

	@Override
	protected List<String> queryKeyWords() {
		return mSearchHelper.queryNameCardKeyWordPost();
	}

	@Override
	protected void insertKeyWord(String keyWord) {
		mSearchHelper.insertNameCardPostKeyWord(keyWord);
	}

	@Override
	protected String keyWordTable() {
		return SearchHelper.NameCardPostKeyWord.TABLE_NAME;
	}

	@Override
	protected void search(String keyWord) {
		NetRequestApi.getInstance().getDynamicList(keyWord, "", "dynamic_search");
	}

	@Override
	protected Cursor toCursor(List<?> results) {
		// The column names are written out by hand and must match what NameCardsPostAdapter reads.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "head_url", "name", "job", "company",
				"description", "sur", "publish_date", "card_id", "user_id", "dynamicid" });
		for (Object result : results) {
			NameCardPost post = (NameCardPost) result;
			// card_id is fixed at 0 because posts carry no card id. The poster is identified by
			// user_id.
			cursor.addRow(new Object[] { cursor.getCount(), post.getHead_url(), post.getName(), post.getJob(),
					post.getCompany(), post.getDescription(), post.getSur(), post.getPublish_date(), 0, post.getUid(),
					post.getDynamicid() });
		}
		return cursor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NameCardPost post = ((NameCardsPostAdapter) mResultAdapter).getItem(position);
		Intent intent = new Intent(this, NameCardInfoActivity.class);
		intent.putExtra("name", post.getName());
		// The detail screen gets the poster's name and uid as strings, with no card id and no
		// can_edit flag.
		intent.putExtra("uid", post.getUid() + "");
		startActivity(intent);
	}
}
