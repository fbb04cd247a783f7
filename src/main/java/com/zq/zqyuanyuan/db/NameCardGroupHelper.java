/*
 * Data helper for the namecardsgroup table; getContentUri gives the base class NameCardProvider's
 * group URI. Groups are written as ContentValues holding group id, name, total and the user id
 * from SharedPreferencesUtils. Single inserts, bulk inserts, renames and deletes all go through
 * the BaseDataHelper operations. Both CursorLoaders read back only the current user's rows. The
 * nested NameCardGroupInfo holds the column names and the CREATE statement that DBHelper runs.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class NameCardGroupHelper extends BaseDataHelper {

	public NameCardGroupHelper(Context context) {
		super(context);
	}

	@Override
	protected Uri getContentUri() {
		return NameCardProvider.NAME_CARD_GROUPS_CONTENT_URI;
	}

	/**
	 * 获得与Group对应的contentValues
	 * 
	 * @param group
	 * @return contentValues
	 */
	private ContentValues getContentValues(Group group) {
		ContentValues values = new ContentValues();
		values.put(NameCardGroupInfo.GROUP_ID, group.getGroupId());
		values.put(NameCardGroupInfo.GROUP_NAME, group.getName());
		values.put(NameCardGroupInfo.TOTAL, group.getTotal());
		values.put(NameCardGroupInfo.USER_ID,
				SharedPreferencesUtils.getUserId(getContext()));
		return values;
	}

	/**
	 * 添加一个分组
	 * 
	 * @param group
	 * @return Uri
	 */
	public Uri insert(Group group) {
		System.out.println(group.getName());
		ContentValues values = new ContentValues();
		values.put(NameCardGroupInfo.GROUP_NAME, group.getName());
		values.put(NameCardGroupInfo.GROUP_ID, group.getGroupId());
		// A group added here always starts with total 0, whereas bulkInsert copies each group's
		// own total through getContentValues.
		values.put(NameCardGroupInfo.TOTAL, 0);
		values.put(NameCardGroupInfo.USER_ID,
				SharedPreferencesUtils.getUserId(getContext()));
		return insert(values);
	}

	/**
	 * 添加多个分组
	 * 
	 * @param groups
	 */
	public void bulkInsert(List<Group> groups) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (Group group : groups) {
			contentValues.add(getContentValues(group));
			System.out.println(group.getName());
		}
		ContentValues[] valueArray = new ContentValues[contentValues.size()];
		bulkInsert(contentValues.toArray(valueArray));
	}

	public int delete(String groupId) {
		// Matches both group_id and user id, so a group id belonging to another user id deletes
		// nothing; returns the affected row count.
		return delete(NameCardGroupInfo.GROUP_ID + "=? and "
				+ NameCardGroupInfo.USER_ID + "=?", new String[] { groupId,
				SharedPreferencesUtils.getUserId(getContext()) + "" });
	}

	public int deleteAll() {
		// No user id filter here, unlike delete(String).
		return delete(null, null);
	}

	public void update(Group group) {
		ContentValues values = new ContentValues();
		// Only the name changes; group_id and total keep their stored values. The row is found by
		// group id plus user id, so group 3 for user 7 binds "3" and "7".
		values.put(NameCardGroupInfo.GROUP_NAME, group.getName());
		update(values, NameCardGroupInfo.GROUP_ID + "=? and "
				+ NameCardGroupInfo.USER_ID + "=?", new String[] {
				group.getGroupId() + "",
				SharedPreferencesUtils.getUserId(getContext()) + "" });
	}

	/**
	 * 获取NameCardGroup表所生成的CursorLoader
	 * 
	 * @return CursorLoader
	 */
	public CursorLoader getCursorLoader(String group1, String group2) {
		// Returns the current user's groups except the two named ones. With group1 "A" and group2
		// "B", the arguments bind to the user id, "A" and "B". Rows whose group_name is null are
		// also left out, because != against null is not true in SQL.
		return new CursorLoader(getContext(), getContentUri(), null,
				NameCardGroupInfo.USER_ID + "=? and "
						+ NameCardGroupInfo.GROUP_NAME + "!=? and "
						+ NameCardGroupInfo.GROUP_NAME + "!=?",
				new String[] { SharedPreferencesUtils.getUserId(getContext())
						+ "", group1, group2 }, null);
	}

	public CursorLoader getCursorLoader() {
		return new CursorLoader(getContext(), getContentUri(), null,
				NameCardGroupInfo.USER_ID + "=?",
				new String[] { SharedPreferencesUtils.getUserId(getContext())
						+ "" }, null);
	}

	public static class NameCardGroupInfo implements BaseColumns {

		/** 表名 */
		public static final String TABLE_NAME = "namecardsgroup";
		/** 生成名片组表语句 */
		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "(_id integer primary key autoincrement,"
				+ NameCardGroupInfo.USER_ID
				+ " integer,"
				+ NameCardGroupInfo.GROUP_ID
				+ " integer,"
				+ NameCardGroupInfo.GROUP_NAME
				+ " text," + NameCardGroupInfo.TOTAL + " integer)";

		/** 用户id */
		public static final String USER_ID = "user_id";

		/** 分类id */
		public static final String GROUP_ID = "group_id";
		/** 分类名称列 */
		public static final String GROUP_NAME = "group_name";
		/** 分类下名片数目 */
		public static final String TOTAL = "total";

		private NameCardGroupInfo() {
		}

	}
}
