/*
 * Caches posted cards in their own table through the provider URI from getContentUri, and the base
 * helper does the actual insert, delete and query work. getContentValues maps a post to a row, and
 * query maps rows back one by one. Unlike the card helper, user_id is copied from each post rather
 * than taken from shared preferences. The create statement and both mappings share literal column
 * names, so they must be kept in step.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.provider.NameCardProvider;

import java.util.ArrayList;
import java.util.List;

public class NameCardPostHelper extends BaseDataHelper {

	public static class NameCardPostInfo implements BaseColumns,
			BaseNameCardInfo {

		public static final String TABLE_NAME = "namecards_post";

		public static final String PUBLISH_DATE = "publish_date";

		public static final String DESCRIPTION = "description";
		
		public static final String DYNAMICID = "dynamicid";

		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ _ID
				+ " integer primary key autoincrement,"
				+ "card_id"
				+ " integer,"
				+ "user_id"
				+ " integer,"
				+ DYNAMICID
				+ " integer,"
				+ "head_url"
				+ " text,"
				+ "name"
				+ " varchar(30),"
				+ "sur"
				+ " varchar(30),"
				+ "job"
				+ " text,"
				+ "company"
				+ " varchar(128),"
				+ DESCRIPTION
				+ " text,"
				+ PUBLISH_DATE
				+ " integer"
				+ ")";
		public static int page = 1;

		private NameCardPostInfo() {

		}
	}

	public NameCardPostHelper(Context context) {
		super(context);
	}

	/**
	 * Every column except _ID and card_id is filled; card_id is never written here, so it stays
	 * NULL for posts inserted by this helper.
	 */
	private ContentValues getContentValues(NameCardPost namecardpost) {
		ContentValues values = new ContentValues();
		values.put("head_url", namecardpost.getHead_url());
		values.put("name", namecardpost.getName());
		values.put("sur", namecardpost.getSur());
		values.put("job", namecardpost.getJob());
		values.put("company", namecardpost.getCompany());
		values.put("user_id", namecardpost.getUid());
		values.put(NameCardPostInfo.DYNAMICID, namecardpost.getDynamicid());
		values.put(NameCardPostInfo.DESCRIPTION, namecardpost.getDescription());
		values.put(NameCardPostInfo.PUBLISH_DATE,
				namecardpost.getPublish_date());
		return values;
	}

	/**
	 * 批量插入
	 */
	public void bulkInsert(List<NameCardPost> nameCardPosts) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (NameCardPost namecardpost : nameCardPosts) {
			list.add(getContentValues(namecardpost));
		}
		// The array is sized exactly to the list so toArray fills it; an empty list gives an empty
		// array.
		ContentValues[] cs = new ContentValues[list.size()];
		super.bulkInsert(list.toArray(cs));
	}

	/**
	 * 插入单个名片
	 */
	public void insert(NameCardPost nameCardPost) {
		super.insert(getContentValues(nameCardPost));
	}
	/**
	 * 删除所有
	 */
	public void delete(){
		// Passes no selection and no arguments, so no row filter reaches the base delete.
		super.delete(null, null);
	}

	/**
	 * 搜索名片
	 */
	public List<NameCardPost> query(String keyWord) {
		List<NameCardPost> nameCardPosts = new ArrayList<NameCardPost>();
		// Only the description is searched, e.g. keyword "sale" becomes "%sale%" and matches any
		// description containing it; there is no user_id term.
		String selection = NameCardPostInfo.DESCRIPTION + " like ? ";
		String[] args = new String[1];
		args[0] = "%" + keyWord + "%";
		Cursor cursor = super.query(selection, args);
		Log.i("BaseDataHelper", cursor.getCount() + "");
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			String head_url = cursor.getString(cursor
					.getColumnIndex("head_url"));
			String job = cursor.getString(cursor
					.getColumnIndex("job"));
			String company = cursor.getString(cursor
					.getColumnIndex("company"));
			String description = cursor.getString(cursor
					.getColumnIndex(NameCardPostInfo.DESCRIPTION));
			String sur = cursor.getString(cursor
					.getColumnIndex("sur"));
			// publish_date is stored in an integer column and read as a long, so values beyond int
			// range are not truncated.
			long publish_date = cursor.getLong(cursor
					.getColumnIndex(NameCardPostInfo.PUBLISH_DATE));
			int uid = cursor.getInt(cursor
					.getColumnIndex("user_id"));
			int dynamicid = cursor.getInt(cursor
					.getColumnIndex(NameCardPostInfo.DYNAMICID));
			nameCardPosts.add(new NameCardPost(head_url, name, job,
					company, sur, description, publish_date, uid,dynamicid));
		}
		// All rows are copied into objects before the cursor is closed, so the returned list does
		// not depend on it.
		cursor.close();
		return nameCardPosts;
	}

	@Override
	protected Uri getContentUri() {
		return NameCardProvider.NAME_CARD_POSTS_CONTENT_URI;
	}

	/**
	 * There is no selection and no sort order, so the loader returns every cached post in whatever
	 * order the provider yields.
	 */
	public CursorLoader getCursorLoader() {
		return new CursorLoader(getContext(), getContentUri(), null, null,
				null, null);
	}
}
