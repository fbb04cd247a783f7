/*
 * Message record that mirrors one row of the user_msg table. fromCursor builds it from a query
 * cursor by column name, and MsgItemDaoHelper turns it back into ContentValues for insertion.
 * Fields are public and also have getters and setters, so both routes change the same state.
 */
package com.zq.zqyuanyuan.bean;

import android.database.Cursor;

import com.zq.zqyuanyuan.db.MsgItemDaoHelper.MsgItemInfo;

public class MsgItem {
	public int msgid;
	public String headimg;
	public String name;
	public String content;
	public String posttime;
	public String formattime;
	public boolean isread;
	public int pushcardid;
	public MsgItem(){}
	public MsgItem(int msgid, String headimg, String name, String content,
			String posttime, String formattime, boolean isread, int pushcardid) {
		this.msgid = msgid;
		this.headimg = headimg;
		this.name = name;
		this.content = content;
		this.posttime = posttime;
		this.formattime = formattime;
		this.isread = isread;
		this.pushcardid = pushcardid;
	}
	/**
	 * Looks up each column by its MsgItemInfo name, so column order in the query does not matter.
	 * getColumnIndex returns -1 for a column missing from the projection, so the cursor must
	 * include all eight columns.
	 */
	public static MsgItem fromCursor(Cursor cursor){

		int msgId = cursor.getInt(cursor.getColumnIndex(MsgItemInfo.MSG_ID));
		int pushCardId = cursor.getInt(cursor.getColumnIndex(MsgItemInfo.PUSH_CARDID));
		// The table stores is_read as an integer, and only 1 maps to true, so 0 or any other value
		// reads as unread.
		boolean isRead = cursor.getInt(cursor.getColumnIndex(MsgItemInfo.IS_READ)) == 1;
		String headImg = cursor.getString(cursor.getColumnIndex(MsgItemInfo.HEAD_IMG));
		String name = cursor.getString(cursor.getColumnIndex(MsgItemInfo.NAME));
		String content = cursor.getString(cursor.getColumnIndex(MsgItemInfo.CONTENT));
		// The time column fills posttime, matching how MsgItemDaoHelper writes posttime into time.
		String time = cursor.getString(cursor.getColumnIndex(MsgItemInfo.TIME));
		String formattime = cursor.getString(cursor.getColumnIndex(MsgItemInfo.FORMAT_TIME));

		return new MsgItem(msgId, headImg, name, content, time, formattime, isRead, pushCardId);
	}
	public int getMsgid() {
		return msgid;
	}
	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPosttime() {
		return posttime;
	}
	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
	public String getFormattime() {
		return formattime;
	}
	public void setFormattime(String formattime) {
		this.formattime = formattime;
	}
	public boolean isIsread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public int getPushcardid() {
		return pushcardid;
	}
	public void setPushcardid(int pushcardid) {
		this.pushcardid = pushcardid;
	}
}
