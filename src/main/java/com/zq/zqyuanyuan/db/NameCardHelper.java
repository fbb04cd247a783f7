/*
 * Stores and reads business cards through the provider URI returned by getContentUri, and hands
 * the actual insert, delete and query calls to the base helper. Cards become rows in
 * getContentValues and rows become cards in newNameCard. Group deletes and the group CursorLoader
 * filter on the user id held in shared preferences. Column names appear as literals in the create
 * statement and in both mappings, so all three must change together.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class NameCardHelper extends BaseDataHelper {

	public static class NameCardInfo implements BaseColumns, BaseNameCardInfo {

		public static final String TABLE_NAME = "namecards";

		public static final String REFERENCE_NAME = "reference_name";

		public static final String REFERENCE_ID = "reference_id";

		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ _ID
				+ " integer primary key autoincrement,"
				+ "card_id"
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
				+ "group_name"
				+ " text,"
				+ "pinyin"
				+ " text,"
				+ REFERENCE_NAME
				+ " text,"
				+ REFERENCE_ID + " integer," + "user_id integer" + ")";
		public static int page = 1;

		private NameCardInfo() {

		}
	}

	public NameCardHelper(Context context) {
		super(context);
	}

	/**
	 * user_id comes from shared preferences rather than from the card, so every row written here
	 * is tagged with whoever is signed in at the time; group_name and user_id are written but
	 * never read back by newNameCard.
	 */
	private ContentValues getContentValues(NameCard namecard) {
		ContentValues values = new ContentValues();
		values.put("head_url", namecard.getHead_url());
		values.put("name", namecard.getName());
		values.put("company", namecard.getCompany());
		values.put("job", namecard.getJob());
		values.put("pinyin", namecard.getPinyin());
		values.put("card_id", namecard.getCardId());
		values.put("group_name", namecard.getGroupName());
		values.put("sur", namecard.getSur());
		values.put(NameCardInfo.REFERENCE_ID, namecard.getReferenceid());
		values.put(NameCardInfo.REFERENCE_NAME, namecard.getReferenceName());
		values.put("user_id",
				SharedPreferencesUtils.getUserId(getContext()));
		return values;
	}

	/**
	 * 根据组名删除同组的名片
	 * 
	 * @param groupName
	 *            组名
	 */
	public int delete(String groupName) {
		// Binding the user id alongside the group name leaves groups with the same name under
		// other user ids untouched; appending an empty string turns the id into text for the
		// argument array.
		return super.delete("group_name=? and "
				+ "user_id=?", new String[] { groupName,
				SharedPreferencesUtils.getUserId(getContext()) + "" });
	}

	/**
	 * 批量插入
	 */
	public void bulkInsert(List<NameCard> namecards) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (NameCard namecard : namecards) {
			list.add(getContentValues(namecard));
		}
		// The array is sized exactly to the list so toArray fills it in place; an empty list
		// yields an empty array.
		ContentValues[] cs = new ContentValues[list.size()];
		super.bulkInsert(list.toArray(cs));
	}

	/**
	 * 插入单个名片
	 */
	public void insert(NameCard namecard) {
		super.insert(getContentValues(namecard));
	}

	@Override
	protected Uri getContentUri() {
		return NameCardProvider.NAME_CARDS_CONTENT_URI;
	}

	/**
	 * 搜索名片
	 */
	public List<NameCard> query(String keyWord) {
		List<NameCard> namecards = new ArrayList<NameCard>();
		// 名字 或者 公司的模糊搜索
		String selection = "name like ? or "
				+ "company like ? ";
		String[] args = new String[2];
		// Percent signs let the keyword match anywhere in the value, e.g. "li" becomes "%li%" and
		// matches the name "Bolin"; the selection has no user_id term, so it searches all stored
		// cards.
		args[0] = "%" + keyWord + "%";
		args[1] = "%" + keyWord + "%";
		Cursor cursor = super.query(selection, args);
		Log.i("BaseDataHelper", cursor.getCount() + "");
		while (cursor.moveToNext()) {
			namecards.add(newNameCard(cursor));
		}
		cursor.close();
		return namecards;
	}

	/**
	 * The cursor must already sit on a row; each column is looked up by its name rather than by
	 * position.
	 */
	private NameCard newNameCard(Cursor cursor) {
		String name = cursor
				.getString(cursor.getColumnIndex("name"));
		String head_url = cursor.getString(cursor
				.getColumnIndex("head_url"));
		String job = cursor.getString(cursor.getColumnIndex("job"));
		String company = cursor.getString(cursor
				.getColumnIndex("company"));
		String pinyin = cursor.getString(cursor
				.getColumnIndex("pinyin"));
		String sur = cursor.getString(cursor.getColumnIndex("sur"));
		String referenceName = cursor.getString(cursor
				.getColumnIndex(NameCardInfo.REFERENCE_NAME));
		int cardid = cursor.getInt(cursor.getColumnIndex("card_id"));
		int referenceid = cursor.getInt(cursor
				.getColumnIndex(NameCardInfo.REFERENCE_ID));
		return new NameCard(head_url, name, job, company, sur,
				pinyin, cardid, referenceid, referenceName);
	}

	/**
	 * 获取自己的名片
	 */
	public NameCard query(int userId) {
		// Only the first matching row is used, and null is returned when no row matches.
		NameCard namecard = null;
		String selection = "user_id=?";
		String[] args = new String[1];
		args[0] = userId + "";
		Cursor cursor = super.query(selection, args);
		if (cursor.moveToNext()) {
			namecard = newNameCard(cursor);
		}
		cursor.close();
		return namecard;
	}

	/**
	 * Returns the signed-in user's cards in one group, with all columns (null projection), sorted
	 * by the pinyin column.
	 */
	public CursorLoader getCursorLoader(String groupName) {
		return new CursorLoader(getContext(), getContentUri(), null,
				"group_name=? and " + "user_id=?",
				new String[] { groupName,
						SharedPreferencesUtils.getUserId(getContext()) + "" },
				"pinyin");
	}

}
