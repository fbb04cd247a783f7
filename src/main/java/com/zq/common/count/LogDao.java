/*
 * Stores counted events in one SQLite table, one row per event, each row repeating the user and
 * device strings of the LogBean it came with. saveLog flattens a LogBean into rows, and getLog
 * reads every row back in insertion order as one LogBean.
 */
package com.zq.common.count;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的统计日志：每个事件一行，带上发生时的用户与设备信息。
 */
public class LogDao {
    private static final String TABLE = "zq_log";
    /**
     * Order matters: saveLog pairs these names by index with its value arrays, so a column added
     * here needs its value at the same position there.
     */
    private static final String[] LOG_COLUMNS = {"sys_id", "user_id", "os_type", "client_type",
            "machine_type", "os_version", "soft_version"};
    private static final String[] EVENT_COLUMNS = {"event_type", "event_name", "event_str", "time"};

    private final SQLiteOpenHelper helper;

    public LogDao(Context context) {
        // Version 1; onUpgrade does nothing, so raising the version would leave the existing table
        // as it is.
        helper = new SQLiteOpenHelper(context, "zq_count.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Builds create table zq_log(_id integer primary key autoincrement,sys_id text, …
                // ,soft_version text,event_type text, … ,time text), with every data column typed
                // text.
                StringBuilder sql = new StringBuilder("create table " + TABLE + "(_id integer primary key autoincrement");
                for (String column : LOG_COLUMNS) sql.append(',').append(column).append(" text");
                for (String column : EVENT_COLUMNS) sql.append(',').append(column).append(" text");
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void saveLog(LogBean log) {
        String[] logValues = {log.getSysId(), log.getUserId(), log.getOSType(), log.getClientType(),
                log.getMachineType(), log.getOSVersion(), log.getSoftVersion()};
        SQLiteDatabase db = helper.getWritableDatabase();
        // A LogBean with three events gives three inserts, each carrying the same seven user and
        // device values; each insert stands alone, with no transaction around them.
        for (EventBean event : log.getEvents()) {
            String[] eventValues = {event.getEventType(), event.getEventName(), event.getEventStr(), event.getTime()};
            ContentValues values = new ContentValues();
            for (int i = 0; i < LOG_COLUMNS.length; i++) values.put(LOG_COLUMNS[i], logValues[i]);
            for (int i = 0; i < EVENT_COLUMNS.length; i++) values.put(EVENT_COLUMNS[i], eventValues[i]);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * 所有保存的事件，用户与设备信息取最后一行的；没有保存的事件时返回 null。
     */
    public LogBean getLog() {
        // Ordering by _id returns the rows in the order they were inserted.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            // No rows at all gives null and not a LogBean with an empty list.
            if (!cursor.moveToFirst()) return null;
            List<EventBean> events = new ArrayList<EventBean>();
            do {
                EventBean event = new EventBean();
                event.setEventType(cursor.getString(cursor.getColumnIndexOrThrow("event_type")));
                event.setEventName(cursor.getString(cursor.getColumnIndexOrThrow("event_name")));
                event.setEventStr(cursor.getString(cursor.getColumnIndexOrThrow("event_str")));
                event.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                events.add(event);
            } while (cursor.moveToNext());
            // The loop leaves the cursor past the end, so it moves back to the last row; after
            // saves for user A and then user B, the result carries B.
            cursor.moveToLast();
            LogBean log = new LogBean();
            log.setSysId(cursor.getString(cursor.getColumnIndexOrThrow("sys_id")));
            log.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
            log.setOSType(cursor.getString(cursor.getColumnIndexOrThrow("os_type")));
            log.setClientType(cursor.getString(cursor.getColumnIndexOrThrow("client_type")));
            log.setMachineType(cursor.getString(cursor.getColumnIndexOrThrow("machine_type")));
            log.setOSVersion(cursor.getString(cursor.getColumnIndexOrThrow("os_version")));
            log.setSoftVersion(cursor.getString(cursor.getColumnIndexOrThrow("soft_version")));
            log.setEvents(events);
            return log;
        } finally {
            // Closed in finally, so the early null return also releases the cursor.
            cursor.close();
        }
    }
}
