/*
 * Creates the local SQLite database card.db at schema version 1 with six tables: card groups, card
 * posts, cards, user messages, and two keyword tables. onCreate logs each CREATE statement and
 * then runs it, so the log shows exactly what executes. Every statement uses create if not exists,
 * and onUpgrade has an empty body, so raising VERSION alone leaves existing tables as they are.
 */
package com.zq.zqyuanyuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zq.zqyuanyuan.db.MsgItemDaoHelper.MsgItemInfo;
import com.zq.zqyuanyuan.db.NameCardGroupHelper.NameCardGroupInfo;

public class DBHelper extends SQLiteOpenHelper {
	
	private static final String TAG = "DBHelper";

	private static final String DB_NAME = "card.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, NameCardGroupInfo.SQL_CREATE_TABLE);
		db.execSQL(NameCardGroupInfo.SQL_CREATE_TABLE);
		
		Log.i(TAG, "create table if not exists namecards_post(_id integer primary key autoincrement,card_id integer,user_id integer,dynamicid integer,head_url text,name varchar(30),sur varchar(30),job text,company varchar(128),description text,publish_date integer)");
		// These column names must match the literal names NameCardPost.fromCursor reads, such as
		// user_id, card_id and dynamicid.
		db.execSQL("create table if not exists namecards_post(_id integer primary key autoincrement,card_id integer,user_id integer,dynamicid integer,head_url text,name varchar(30),sur varchar(30),job text,company varchar(128),description text,publish_date integer)");
		
		Log.i(TAG, "create table if not exists namecards(_id integer primary key autoincrement,card_id integer,head_url text,name varchar(30),sur varchar(30),job text,company varchar(128),group_name text,pinyin text,reference_name text,reference_id integer,user_id integer)");
		// namecards uses the same names as the BaseNameCardInfo column constants, but they are
		// written out literally here, so a rename must change both places.
		db.execSQL("create table if not exists namecards(_id integer primary key autoincrement,card_id integer,head_url text,name varchar(30),sur varchar(30),job text,company varchar(128),group_name text,pinyin text,reference_name text,reference_id integer,user_id integer)");
		
		Log.i(TAG, MsgItemInfo.SQL_CREATE_TABLE);
		db.execSQL(MsgItemInfo.SQL_CREATE_TABLE);
		
		Log.i(TAG, "create table if not exists name_card_keyword(_id integer primary key autoincrement,key_word text,user_id integer)");
		// The two keyword tables share one layout: key_word text plus user_id.
		db.execSQL("create table if not exists name_card_keyword(_id integer primary key autoincrement,key_word text,user_id integer)");
		
		Log.i(TAG, "create table if not exists name_card_post_keyword(_id integer primary key autoincrement,key_word text,user_id integer)");
		db.execSQL("create table if not exists name_card_post_keyword(_id integer primary key autoincrement,key_word text,user_id integer)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
