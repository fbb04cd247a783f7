/*
 * Serves the app's SQLite tables to ContentResolver clients under one authority, with the database
 * opened through DBHelper. There are four table-backed paths plus a namecard path. Each call
 * matches the URI against the shared static sUriMatcher, turns the match code into a table name
 * with matchTable, and runs the operation on that table through the helper's database. Query
 * cursors are registered for notification on the request URI, and insert, delete and update call
 * notifyChange on that same URI, so observers of a path see later writes. mDBHelper is created in
 * onCreate, which the framework runs before the other methods.
 */
package com.zq.zqyuanyuan.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zq.zqyuanyuan.db.DBHelper;

public class NameCardProvider extends ContentProvider {

	/**
	 * 文件域
	 */
	private static final int NAME_CARDS = 0;
	private static final int NAME_CARD = 1;
	private static final int NAME_CARD_GROUPS = 2;
	private static final int NAME_CARD_POSTS = 3;
	private static final int USER_MSG = 4;
	private DBHelper mDBHelper;
	
	/**
	 * 静态常量域
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	public static final String AUTHORITY = "com.zq.zqyuanyuan.provider";
	public static final String SCHEME = "content://";
	public static final String PATH_NAME_CARDS = "/namecards";
	public static final String PATH_NAME_CARD = "/namecard";
	public static final String PATH_NAME_CARD_GROUPS = "/namecardgroups";
	public static final String PATH_NAME_CARD_POSTS = "/namecardposts";
	public static final String PATH_USER_MSG = "/usermsg";
	
	public static final Uri NAME_CARD_POSTS_CONTENT_URI = Uri
			.parse(SCHEME + AUTHORITY + PATH_NAME_CARD_POSTS);
	public static final Uri NAME_CARDS_CONTENT_URI = Uri
			.parse(SCHEME + AUTHORITY + PATH_NAME_CARDS);
	public static final Uri NAME_CARD_GROUPS_CONTENT_URI = Uri
			.parse(SCHEME + AUTHORITY + PATH_NAME_CARD_GROUPS);
	public static final Uri USER_MSG_CONTENT_URI = Uri
			.parse(SCHEME + AUTHORITY + PATH_USER_MSG);

	/**
	 * getType returns the dir type for the four collection paths and the item type only for the
	 * namecard path; both use the same vnd subtype.
	 */
	public static final String NAME_CARDS_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.zq.zqyuanyuan.namecard";
	public static final String NAME_CARD_CONTENT_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.zq.zqyuanyuan.namecard";

	static {
		// Paths are registered without a "#" or "*" segment, so only exact paths match; a URI with
		// an appended id, such as .../namecards/5, gets NO_MATCH.
		sUriMatcher.addURI(AUTHORITY, "namecards", NAME_CARDS);
		sUriMatcher.addURI(AUTHORITY, "namecard", NAME_CARD);
		sUriMatcher.addURI(AUTHORITY, "namecardposts", NAME_CARD_POSTS);
		sUriMatcher.addURI(AUTHORITY, "namecardgroups", NAME_CARD_GROUPS);
		sUriMatcher.addURI(AUTHORITY, "usermsg", USER_MSG);
	}

	/**
	 * 方法域
	 */
	@Override
	public boolean onCreate() {
		mDBHelper = new DBHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// uriType and table come from matching the same URI, so each table-backed path reads the
		// table that matchTable names for it.
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		int uriType = sUriMatcher.match(uri);
		String table = matchTable(uri);
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(table);
		Cursor cursor = null;

		switch (uriType) {
		case NAME_CARDS:
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			// Registering the request URI means a ContentObserver on this path is told when
			// insert, delete or update later call notifyChange with it.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case NAME_CARD:
			break;
		case NAME_CARD_GROUPS:
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case NAME_CARD_POSTS:
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		case USER_MSG:
			cursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
			break;
		default:
			break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String contentType = null;
		switch (sUriMatcher.match(uri)) {
		case NAME_CARDS:
			contentType = NAME_CARDS_CONTENT_TYPE;
			break;
		case NAME_CARD_GROUPS:
			contentType = NAME_CARDS_CONTENT_TYPE;
			break;
		case NAME_CARD_POSTS:
			contentType = NAME_CARDS_CONTENT_TYPE;
			break;
		case NAME_CARD:
			contentType = NAME_CARD_CONTENT_TYPE;
			break;
		case USER_MSG:
			contentType = NAME_CARDS_CONTENT_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase database = mDBHelper.getWritableDatabase();
		String table = matchTable(uri);
		long rowId = 0;
		// The insert runs inside a transaction: endTransaction in the finally block commits only
		// if setTransactionSuccessful was reached, so an exception from insert rolls back.
		database.beginTransaction();
		try {
			switch (sUriMatcher.match(uri)) {
			case NAME_CARDS:
				rowId = database.insert(table, null, values);
				break;
			case NAME_CARD_GROUPS:
				rowId = database.insert(table, null, values);
				break;
			case NAME_CARD_POSTS:
				rowId = database.insert(table, null, values);
				break;
			case USER_MSG:
				rowId = database.insert(table, null, values);
				break;
			default:
				break;
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// SQLiteDatabase.insert returns -1 on failure, and rowId stays 0 for an unmatched URI, so
		// both cases throw SQLException instead of returning a URI.
		if (rowId > 0) {
			Uri notice = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			return notice;
		}
		throw new SQLException("Failed to insert row into " + uri);

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase database = mDBHelper.getWritableDatabase();
		String table = matchTable(uri);
		int count = 0;
		// Uses the same transaction pattern as insert; count stays 0 for URIs that match none of
		// the four cases.
		database.beginTransaction();
		try {
			switch (sUriMatcher.match(uri)) {
			case NAME_CARDS:
				count = database.delete(table, selection, selectionArgs);
				break;
			case NAME_CARD_GROUPS:
				count = database.delete(table, selection, selectionArgs);
				break;
			case NAME_CARD_POSTS:
				count = database.delete(table, selection, selectionArgs);
				break;
			case USER_MSG:
				count = database.delete(table, selection, selectionArgs);
				break;
			default:
				break;
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// The notification is sent even when count is 0 and nothing was removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase database = mDBHelper.getWritableDatabase();
		String table = matchTable(uri);
		int count = 0;
		// Only the groups table can be updated; any other URI throws before any change
		// notification.
		switch (sUriMatcher.match(uri)) {
		case NAME_CARD_GROUPS:
			count = database.update(table, values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Maps a match code to its SQLite table name. The path and table name differ for groups
	 * ("namecardgroups" maps to "namecardsgroup") and posts ("namecardposts" maps to
	 * "namecards_post"), so the table must be looked up here. For the namecard path and unmatched
	 * URIs it returns null.
	 */
	private String matchTable(Uri uri) {
		String table = null;
		switch (sUriMatcher.match(uri)) {
		case NAME_CARDS:
			table = "namecards";
			break;
		case NAME_CARD_GROUPS:
			table = "namecardsgroup";
			break;
		case NAME_CARD_POSTS:
			table = "namecards_post";
			break;
		case USER_MSG:
			table = "user_msg";
			break;
		default:
			new IllegalArgumentException("Unknown URI " + uri);
			break;
		}
		return table;
	}
}
