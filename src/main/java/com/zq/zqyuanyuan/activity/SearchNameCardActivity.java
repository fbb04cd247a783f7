/*
 * Search screen with a server query, a local keyword history and a cursor-backed result list. Each
 * search stores the trimmed keyword, hides the history and shows a wait dialog. The reply arrives
 * on the main thread as a List event or, on error, as a BaseProtocolData event. The protected
 * hooks choose the adapter, keyword table, request and row layout, and SearchNameCardPostActivity
 * overrides them all.
 */
package com.zq.zqyuanyuan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zq.zqyuanyuan.BaseActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.adapter.NameCardsAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.db.NameCardHelper.NameCardInfo;
import com.zq.zqyuanyuan.db.SearchHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 搜索名片夹：关键词经 card_list_search 搜索，结果点开名片详情；搜过的关键词存于 SearchHelper，
 * 搜索前列出最近的，可点选或清空
 */
public class SearchNameCardActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Also used by the subclass hooks, which read and write a different keyword table.
	 */
	protected SearchHelper mSearchHelper;
	/**
	 * Created by createAdapter, and toCursor must produce the columns that adapter reads.
	 */
	protected CursorAdapter mResultAdapter;
	private ArrayAdapter<String> mKeyWordAdapter;
	private EditText mKeyWordEditText;
	private View mKeyWordLayout, mEmptyView;
	private ListView mResultListView;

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
		setContentView(R.layout.activity_search);
		mSearchHelper = new SearchHelper(this);
		mKeyWordEditText = (EditText) findViewById(R.id.keyword);
		mKeyWordLayout = findViewById(R.id.keyword_layout);
		mEmptyView = findViewById(R.id.empty_tips);
		mResultListView = (ListView) findViewById(R.id.result_list);
		// The hook runs from onCreate, so a subclass gets its own adapter before the list is
		// bound.
		mResultAdapter = createAdapter();
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(this);
		mKeyWordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView keyWordListView = (ListView) findViewById(R.id.keyword_list);
		keyWordListView.setAdapter(mKeyWordAdapter);
		keyWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history keyword is put into the box and searched right away, which also moves
				// it through insertKeyWord again.
				mKeyWordEditText.setText(mKeyWordAdapter.getItem(position));
				search();
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.clear_keyword).setOnClickListener(this);
		// The history is shown only at start and after clearing. It is hidden when there is none.
		showKeyWords();
	}

	private void showKeyWords() {
		mKeyWordAdapter.clear();
		mKeyWordAdapter.addAll(queryKeyWords());
		// With an empty history, the whole history block is hidden, not just left as an empty
		// list.
		mKeyWordLayout.setVisibility(mKeyWordAdapter.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void search() {
		// Trimmed first, so "  " counts as empty and sends nothing.
		String keyWord = mKeyWordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
			return;
		}
		// The keyword is stored before the request, so it stays in the history even if the search
		// fails.
		insertKeyWord(keyWord);
		// The history stays hidden after the first search until the screen is created again or
		// cleared.
		mKeyWordLayout.setVisibility(View.GONE);
		showDialog();
		search(keyWord);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			search();
			break;
		case R.id.clear_keyword:
			// Clears the whole table for this screen's type. Reloading afterwards finds nothing
			// and hides the block.
			mSearchHelper.deleteAll(keyWordTable());
			showKeyWords();
			break;
		}
	}

	/**
	 * EventBus matches by type, so any List posted while this screen is registered is taken as
	 * results. toCursor then casts each element.
	 */
	public void onEventMainThread(List<?> results) {
		dismissDialog();
		// changeCursor closes the previous result cursor.
		mResultAdapter.changeCursor(toCursor(results));
		// The empty tip appears only for a reply with zero results.
		mEmptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * The server message is only shown. Results from an earlier search stay in the list.
	 */
	public void onEventMainThread(BaseProtocolData data) {
		dismissDialog();
		Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * A NameCardsAdapter is required here, because onItemClick casts the adapter to it.
	 */
	protected CursorAdapter createAdapter() {
		return new NameCardsAdapter(this);
	}

	protected List<String> queryKeyWords() {
		return mSearchHelper.queryNameCardKeyWord();
	}

	protected void insertKeyWord(String keyWord) {
		mSearchHelper.insertNameCardKeyWord(keyWord);
	}

	protected String keyWordTable() {
		return SearchHelper.NameCardKeyWord.TABLE_NAME;
	}

	protected void search(String keyWord) {
		// Asks for page "1" with the "card_list_search" tag and an empty second filter. Results
		// come back as a List event.
		NetRequestApi.getInstance().getCardList(keyWord, "", "1", "card_list_search");
	}

	/** 搜索结果排成名片夹表的列，供列表的适配器读取 */
	protected Cursor toCursor(List<?> results) {
		MatrixCursor cursor = new MatrixCursor(new String[] { NameCardInfo._ID, NameCardInfo.CARD_ID,
				NameCardInfo.HEAD_URL, NameCardInfo.NAME, NameCardInfo.SUR, NameCardInfo.JOB, NameCardInfo.COMPANY,
				NameCardInfo.PINYIN, NameCardInfo.GROUP_NAME, NameCardInfo.REFERENCE_ID, NameCardInfo.REFERENCE_NAME });
		for (Object result : results) {
			NameCard card = (NameCard) result;
			// _id is the row count before adding, so rows are numbered 0, 1, 2. Group name and
			// reference fields are blank or 0 because search results do not carry them.
			cursor.addRow(new Object[] { cursor.getCount(), card.getCardId(), card.getHead_url(), card.getName(),
					card.getSur(), card.getJob(), card.getCompany(), card.getPinyin(), "", 0, "" });
		}
		return cursor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NameCardInfoActivity.class);
		// The card id is passed as a string, and editing is allowed from the detail screen.
		intent.putExtra("cardid", ((NameCardsAdapter) mResultAdapter).getItem(position).getCardId() + "");
		intent.putExtra("can_edit", true);
		startActivity(intent);
	}
}
