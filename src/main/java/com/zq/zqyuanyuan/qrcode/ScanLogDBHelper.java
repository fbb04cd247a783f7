package com.zq.zqyuanyuan.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the scan_log table in scanlog.db3 and opens it for writing as soon as it is constructed.
 */
public class ScanLogDBHelper {

	private final int VERSION = 2;
	private final String DB_DBNAME = "scanlog.db3";
	private final String TB_DBNAME = "scan_log";
	private MyDBHelper myDBHelper;
	public SQLiteDatabase sqd;
	private Context context;

	public ScanLogDBHelper(Context context) {
		this.context = context;
		openDatabase();
	}

	/**
	 * 打开数据库
	 */
	public void openDatabase() {
		// sqd is set only here, so repeated calls reuse the open connection.
		if (sqd == null) {
			myDBHelper = new MyDBHelper(context, DB_DBNAME, VERSION);
			sqd = myDBHelper.getWritableDatabase();
		}
	}
	
	/**
	 * Closes the helper and clears sqd, so openDatabase opens it again.
	 */
	public void close() {
		myDBHelper.close();
		sqd = null;
	}
	
	/**
	 * 删除掉指定条扫描
	 * @param id
	 * @return 总是返回0
	 */
	public int delScanLogById(String id) {
		sqd.delete(TB_DBNAME, "_id = ?", new String[]{id});
		return 0;
	}
	
	/**
	 * 查询所有扫描过的记录
	 */
	public Cursor queryScanLog() {
		return query("select * from "+TB_DBNAME+" order by _id desc");
	}
	
	/**
	 * 查询需要长度的扫描记录
	 */
	public Cursor queryScanLog(int begin,int pageSize) {
		Log.i("queryScanLog", "runing begin "+begin);
		// SQLite "LIMIT offset,count", e.g. begin 40, pageSize 20 returns rows 41 to 60, newest
		// _id first.
		return query("select * from "+TB_DBNAME+" order by _id desc limit " +begin+","+pageSize);
	}
	
	/**
	 * 查询类型为0的扫描记录
	 */
	public Cursor queryScanLogZq() {
		return query("select * from "+TB_DBNAME+" where type='0'");
	}
	
	/**
	 * 查询类型为1的扫描记录
	 */
	public Cursor queryScanLogOther() {
		return query("select * from "+TB_DBNAME+" where type='1'");
	}
	
	/**
	 * 插入扫描记录
	 * @param value
	 */
	public void insertScanLog(String[] value) {
		// value must hold at least 5 entries in the order type, title, content, logo, message, or
		// this throws.
		insert(TB_DBNAME, new String[] { "type", "title", "content", "logo", "message" }, new String[] { value[0],
				value[1],value[2],value[3],value[4] });
	}

	/**
	 * 删除某种类型的扫描记录
	 * @param type
	 */
	public void delLogByType(String[] type) {
		del(TB_DBNAME, "type=?", type);
	}
	
	/**
	 * 删除所有扫描记录
	 */
	public void delScanLog() {
		// A null where clause deletes every row.
		del(TB_DBNAME, null, null);
	}

	/**
	 * 查询数据库
	 * 
	 * @param sql
	 * @return
	 */
	public Cursor query(String sql) {
		return sqd.rawQuery(sql, null);
	}

	/**
	 * 插入数据
	 * 
	 * @param table
	 * @param keys
	 * @param values
	 */
	public void insert(String table, String keys, String values) {
		ContentValues cv = new ContentValues();
		cv.put(keys, values);
		sqd.insert(table, null, cv);
	}

	/**
	 * 插入数据
	 * 
	 * @param table
	 * @param keys
	 * @param values
	 */
	public void insert(String table, String[] keys, String[] values) {
		ContentValues cv = new ContentValues();
		// values must be at least as long as keys. Extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			cv.put(keys[i], values[i]);
		}
		sqd.insert(table, null, cv);
	}
	
	/**
	 * 更新数据
	 * 
	 * @param table
	 * @param keys
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public void update(String table, String keys, String values,
			String whereClause, String[] whereArgs) {
		ContentValues cv = new ContentValues();
		cv.put(keys, values);
		sqd.update(table, cv, whereClause, whereArgs);
	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 * @param where
	 * @param value
	 */
	public int del(String table, String where, String[] value) {
		return sqd.delete(table, where, value);
	}
	
	class MyDBHelper extends SQLiteOpenHelper {

		public MyDBHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id INTEGER PRIMARY KEY is a rowid alias, so inserts that leave out _id get
			// increasing ids, and the desc ordering depends on that.
			db
					.execSQL("CREATE TABLE scan_log(_id INTEGER,type char(1),title char(100),content char(300),logo char(100),message char(500),PRIMARY KEY(_id))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it, so all scan history is lost.
			String oldSql = "drop table if exists scan_log";
			db.execSQL(oldSql);
			onCreate(db);
		}
	}
}
