/*
 * Each data method forwards to the context's ContentResolver against the URI that a subclass
 * supplies through getContentUri, so a subclass for one table only has to name its URI.
 */
package com.zq.zqyuanyuan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 各表帮助类的基类：读写都经过 ContentResolver 与 NameCardProvider，
 * 由 provider 通知在 getContentUri() 上监听的 Loader。
 */
public abstract class BaseDataHelper {
	private Context mContext;

	public BaseDataHelper(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Called again on every operation, so it has to name the same table each time.
	 */
	protected abstract Uri getContentUri();

	public Uri insert(ContentValues values) {
		return mContext.getContentResolver().insert(getContentUri(), values);
	}

	/**
	 * Returns the number of rows the provider reports as inserted.
	 */
	public int bulkInsert(ContentValues[] values) {
		return mContext.getContentResolver().bulkInsert(getContentUri(), values);
	}

	/**
	 * A null projection asks for all columns and a null sort order leaves the ordering to the
	 * provider. The caller owns the returned cursor and must close it.
	 */
	public Cursor query(String selection, String[] selectionArgs) {
		return mContext.getContentResolver().query(getContentUri(), null, selection, selectionArgs, null);
	}

	/**
	 * Returns the count of rows that matched the selection and were changed.
	 */
	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return mContext.getContentResolver().update(getContentUri(), values, selection, selectionArgs);
	}

	public int delete(String selection, String[] selectionArgs) {
		return mContext.getContentResolver().delete(getContentUri(), selection, selectionArgs);
	}
}
