/*
 * Data helper for the user_msg table; getContentUri gives the base class NameCardProvider's user
 * message URI. MsgItem objects become ContentValues stamped with the user id from
 * SharedPreferencesUtils and are inserted in one bulk call. They are read back through a
 * CursorLoader limited to that user. The nested MsgItemInfo holds the column names and the CREATE
 * statement that DBHelper runs.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zq.zqyuanyuan.bean.MsgItem;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgItemDaoHelper extends BaseDataHelper{
	public static class MsgItemInfo implements BaseColumns{

		public static final String TABLE_NAME = "user_msg";
		public static final String MSG_ID =  "msg_id";
		public static final String HEAD_IMG = "head_img";
		public static final String NAME = "name";
		public static final String CONTENT = "content";
		public static final String FORMAT_TIME = "format_time";
		public static final String TIME = "time";
		public static final String IS_READ = "is_read";
		public static final String USER_ID = "user_id";
		public static final String PUSH_CARDID = "push_cardid";
		public static final String SQL_CREATE_TABLE = "create table if not exists "
				+ TABLE_NAME
				+ "(_id integer primary key autoincrement,"
				+ MSG_ID + " integer," + USER_ID
				+ " integer," + HEAD_IMG + " text," + NAME
				+ " varchar(30)," + IS_READ + " integer,"
				+ PUSH_CARDID + " integer," + CONTENT
				+ " text," + FORMAT_TIME + " varchar(30),"
				+ TIME + " varchar(30))";
		public  static int page = 1;

		private MsgItemInfo() {
		}

	}
	public MsgItemDaoHelper(Context context) {
		super(context);
	}
	@Override
	protected Uri getContentUri() {
		return NameCardProvider.USER_MSG_CONTENT_URI;
	}
	private ContentValues getContentValues(MsgItem msgItem) {
		ContentValues values = new ContentValues();
		values.put(MsgItemInfo.MSG_ID, msgItem.getMsgid());
		values.put(MsgItemInfo.NAME, msgItem.getName());
		values.put(MsgItemInfo.HEAD_IMG, msgItem.getHeadimg());
		values.put(MsgItemInfo.CONTENT, msgItem.getContent());
		values.put(MsgItemInfo.FORMAT_TIME, msgItem.getFormattime());
		values.put(MsgItemInfo.TIME, msgItem.getPosttime());
		// Booleans are stored as 1 or 0 in the integer is_read column; MsgItem.fromCursor reads
		// them back by comparing with 1.
		values.put(MsgItemInfo.IS_READ, msgItem.isIsread() ? 1 : 0);
		values.put(MsgItemInfo.PUSH_CARDID,  msgItem.getPushcardid());
		// Each row is tagged with the user id from SharedPreferencesUtils, which delete(String)
		// and getCursorLoader then filter on.
		values.put(MsgItemInfo.USER_ID,
				SharedPreferencesUtils.getUserId(getContext()));

		return values;
	}

	public void bulkInsert(List<MsgItem> msgItems) {
		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
		for (MsgItem msgItem : msgItems) {
			contentValues.add(getContentValues(msgItem));
		}
		// The array is sized to the list, so toArray fills it in place; an empty list passes an
		// empty array to the base bulkInsert.
		ContentValues[] valueArray = new ContentValues[contentValues.size()];
		bulkInsert(contentValues.toArray(valueArray));

	}

	public void deleteAll() {
		// Unlike delete(String), no user id filter is applied here.
		delete(null, null);
	}
	public int delete(String id) {
		// Removes a message only when both msg_id and user id match; for example, id "5" with user
		// 7 binds "5" and "7", and the base delete's row count is returned.
		return delete(MsgItemInfo.MSG_ID + "=? and " + MsgItemInfo.USER_ID + "=?",
				new String[] {
						id,
						SharedPreferencesUtils.getUserId(getContext()) + ""});
	}
	public CursorLoader getCursorLoader() {
		return new CursorLoader(getContext(), getContentUri(), null,
				MsgItemInfo.USER_ID + "=?",
				new String[] { SharedPreferencesUtils.getUserId(getContext())
						+ "" }, null);
	}


}
