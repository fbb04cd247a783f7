/*
 * Keeps a per-user history of search keywords in two tables, one for card searches and one for
 * post searches, and opens the database directly through DBHelper instead of going through a
 * provider. Each insert first looks for the same keyword under the current user id and adds a row
 * only when none exists. The query methods return the five most recent keywords by descending _id,
 * and deleteAll clears one table for the current user. The user id is always read from shared
 * preferences at call time.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {
	private Context mContext;
	private DBHelper mDbHelper;

	public SearchHelper(Context context) {
		mContext = context;
		mDbHelper = new DBHelper(context);
	}

	public interface KeyWord {
		String KEY_WORD = "key_word";
		String USER_ID = "user_id";
	}

	public static class NameCardKeyWord implements BaseColumns, KeyWord {

		public static final String TABLE_NAME = "name_card_keyword";

		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ _ID
				+ " integer primary key autoincrement,"
				+ KEY_WORD + " text," + USER_ID + " integer)";

		private NameCardKeyWord() {

		}
	}

	public static class NameCardPostKeyWord implements BaseColumns, KeyWord {

		public static final String TABLE_NAME = "name_card_post_keyword";

		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ _ID
				+ " integer primary key autoincrement,"
				+ KEY_WORD + " text," + USER_ID + " integer)";

		private NameCardPostKeyWord() {

		}
	}

	/**
	 * Both insert methods use this; the user id is read on each call, so a change of signed-in
	 * user changes which history the new row belongs to.
	 */
	public ContentValues getContentValues(String keyWord) {
		ContentValues values = new ContentValues();
		values.put(KeyWord.KEY_WORD, keyWord);
		values.put(KeyWord.USER_ID, SharedPreferencesUtils.getUserId(mContext));
		return values;
	}

	public void insertNameCardKeyWord(String keyWord) {

		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor cursor = db.query(NameCardKeyWord.TABLE_NAME, null,
				KeyWord.USER_ID + "=? and " + KeyWord.KEY_WORD + "=?",
				new String[] { SharedPreferencesUtils.getUserId(mContext) + "",
						keyWord }, null, null, null);
		// The loop body runs once, because break always follows the check. A keyword already
		// stored for this user keeps its original _id, so searching it again does not move it to
		// the front of the recent list.
		while (true) {
			if (cursor == null || cursor.getCount() <= 0) {
				db.insert(NameCardKeyWord.TABLE_NAME, null,
						getContentValues(keyWord));
			}
			break;
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public void insertNameCardPostKeyWord(String keyWord) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor cursor = db.query(NameCardPostKeyWord.TABLE_NAME, null,
				KeyWord.USER_ID + "=? and " + KeyWord.KEY_WORD + "=?",
				new String[] { SharedPreferencesUtils.getUserId(mContext) + "",
						keyWord }, null, null, null);
		while (true) {
			if (cursor == null || cursor.getCount() <= 0) {
				db.insert(NameCardPostKeyWord.TABLE_NAME, null,
						getContentValues(keyWord));
			}
			break;
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public List<String> queryNameCardKeyWord() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		List<String> list = new ArrayList<String>();
		// Newest first and capped at five by the limit argument, e.g. after keywords a through f
		// are saved in order this returns f, e, d, c, b.
		Cursor cursor = db.query(NameCardKeyWord.TABLE_NAME, null, KeyWord.USER_ID
				+ "=?", new String[] { SharedPreferencesUtils.getUserId(mContext) + "" },
				null, null, NameCardKeyWord._ID + " desc ", "5");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex(KeyWord.KEY_WORD)));
		}
		cursor.close();
		return list;
	}
	public List<String> queryNameCardKeyWordPost() {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		List<String> list = new ArrayList<String>();
		// Same ordering and five-row cap as the card history, applied to the post keyword table.
		Cursor cursor = db.query(NameCardPostKeyWord.TABLE_NAME, null, KeyWord.USER_ID
				+ "=?", new String[] { SharedPreferencesUtils.getUserId(mContext) + "" },
				null, null, NameCardPostKeyWord._ID + " desc ", "5");
		while (cursor.moveToNext()) {
			list.add(cursor.getString(cursor.getColumnIndex(KeyWord.KEY_WORD)));
		}
		cursor.close();
		return list;
	}

	/**
	 * Works with either TABLE_NAME above, since both tables have a user_id column; only rows for
	 * the current user id are removed.
	 */
	public void deleteAll(String table) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(table, KeyWord.USER_ID + "=?",
				new String[] {SharedPreferencesUtils.getUserId(mContext)+""});
	}
	
}
