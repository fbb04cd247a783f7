/*
 * Card post record that extends BaseNameCard with a poster user id, a dynamic id, a card id, a
 * description and a publish timestamp. fromCursor rebuilds one from a namecards_post row and
 * passes the shared card fields to the base constructor. formatPublishDate turns the stored long
 * into relative text through TimeUtils.getTimeAgo.
 */
package com.zq.zqyuanyuan.bean;

import android.database.Cursor;

import com.zq.zqyuanyuan.util.TimeUtils;

public class NameCardPost extends BaseNameCard {
	/**用户ID*/
	private int uid;
	/**动态名片ID*/
	private int dynamicid;
	/**名片ID*/
	private int cardid;
	/**描述*/
	public String description;
	/**发表日期*/
	public long publish_date;

	public NameCardPost() {
	}

	/**
	 * Column names here are literal strings that must match the namecards_post table in DBHelper.
	 */
	public static NameCardPost fromCursor(Cursor cursor) {

		String head_url = cursor.getString(cursor.getColumnIndex("head_url"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String job = cursor.getString(cursor.getColumnIndex("job"));
		String company = cursor.getString(cursor.getColumnIndex("company"));
		String description = cursor.getString(cursor.getColumnIndex("description"));
		String sur = cursor.getString(cursor.getColumnIndex("sur"));
		// publish_date is stored in an integer column and read back as a long; formatPublishDate
		// later passes this same value to TimeUtils.
		long publish_date = cursor.getLong(cursor.getColumnIndex("publish_date"));
		// card_id is not a constructor argument, so it is set after construction.
		int card_id = cursor.getInt(cursor.getColumnIndex("card_id"));
		// user_id feeds uid, and dynamicid feeds the field of the same name. Both are passed after
		// publish_date, so this argument order must match the constructor's.
		int uid = cursor.getInt(cursor.getColumnIndex("user_id"));
		int dynamicid = cursor.getInt(cursor.getColumnIndex("dynamicid"));
		NameCardPost nameCardPost = new NameCardPost(head_url, name, job,
				company, sur, description, publish_date,uid,dynamicid);
		nameCardPost.setCardid(card_id);
		return nameCardPost;
	}

	/**
	 * Forwards head_url, name, job, company and sur to BaseNameCard and keeps the rest here;
	 * cardid stays 0 until setCardid is called.
	 */
	public NameCardPost(String head_url, String name, String job,
			String company, String sur, String description, long publish_date,int uid,int dynamicid) {
		super(head_url, name, job, company, sur);
		this.description = description;
		this.publish_date = publish_date;
		this.uid=uid;
		this.dynamicid=dynamicid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPublish_date() {
		return publish_date;
	}

	public String formatPublishDate() {
		return TimeUtils.getTimeAgo(publish_date);
	}

	public void setPublish_date(long publish_date) {
		this.publish_date = publish_date;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(int dynamicid) {
		this.dynamicid = dynamicid;
	}
}
