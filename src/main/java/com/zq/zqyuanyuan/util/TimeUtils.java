package com.zq.zqyuanyuan.util;

import java.text.SimpleDateFormat;

public class TimeUtils {

	/**
	 * 时间格式常量_1
	 */
	public static final String TIME_STYLE_DATE_TIME_1 = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 时间格式常量_2
	 */
	public static final String TIME_STYLE_DATE_TIME_2 = "yyyy-MM-dd HH:mm";
	/**
	 * 时间格式常量_3
	 */
	public static final String TIME_STYLE_DATE_TIME_3 = "HH:mm:ss";
	/**
	 * 时间格式常量_4
	 */
	public static final String TIME_STYLE_DATE_TIME_4 = "HH:mm";
	/**
	 * 时间格式常量_5
	 */
	public static final String TIME_STYLE_DATE_TIME_5 = "yyyy-MM-dd";
	public static final String TIME_STYLE_DATE_TIME_6 = "MM-dd HH:mm";

	/**
	 * Values in milliseconds; DAY is 86,400,000, which still fits in an int.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 1000 * 60;
	public static final int HOUR = 1000 * 60 * 60;
	public static final int DAY = 1000 * 60 * 60 * 24;

	/**
	 * SimpleDateFormat对象
	 */
	private static SimpleDateFormat mSimpleDateFormat;

	/**
	 * 
	 * 返回SimpleDateFormat对象<br>
	 * 单例模式获取SimpleDateFormat对象
	 * 
	 * @return SimpleDateFormat
	 */
	private synchronized static SimpleDateFormat getDataFormatter() {
		if (mSimpleDateFormat == null) {
			// One formatter is shared; translateLongToDate holds the class lock around applyPattern
			// and format, so concurrent callers cannot overwrite each other's pattern.
			mSimpleDateFormat = new SimpleDateFormat();
		}
		return mSimpleDateFormat;
	}
	
	/**
	 * 
	 * 将Long型时间转为指定格式的String类型
	 * 
	 * @param longTime
	 * @param dateformat
	 * @return
	 */
	public synchronized static String translateLongToDate(long longTime, String dateformat) {

		SimpleDateFormat dataFormatter = getDataFormatter();
		dataFormatter.applyPattern(dateformat);
		return dataFormatter.format(longTime);
	}
	
	/**
	 * 以友好的方式显示时间
	 * @param timestamp
	 * @return
	 */
	public static String getTimeAgo(long timestamp) {
		// Values below 10^12 ms (about the year 2001) are taken as seconds; for example
		// 1,500,000,000 becomes 1,500,000,000,000.
		if (timestamp < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			timestamp *= 1000;
		}
		long now = getCurrentTimeMillis();
		String timeAgo = null;
		// Future or non-positive times return null, so callers must handle null.
		if (timestamp > now || timestamp <= 0) {
			return timeAgo;
		}

		long diff = now - timestamp;
		if (diff < MINUTE) {
			timeAgo = "刚刚";
		} else if (diff < 2 * MINUTE) {
			timeAgo = "1分钟前";
		} else if (diff < 50 * MINUTE) {
			timeAgo = diff / MINUTE + "分钟前";
		} else if (diff < 90 * MINUTE) {
			timeAgo = "1小时前";
		} else if (diff < 24 * HOUR) {
			timeAgo = diff / HOUR + "小时前";
		} else if (diff < 48 * HOUR) {
			timeAgo = "昨天";
		} else {
			// Whole days, truncated: 71 hours shows 2 days.
			timeAgo = diff / DAY + "天前";
		}
		return timeAgo;
	}

	public static boolean withinTenMinutes(long timestamp){
		long dif = 10 * MINUTE;
		long now = getCurrentTimeMillis();
		// A future timestamp gives a negative difference and so also returns true.
		if (now - timestamp <= dif) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取当前系统时间戳（GMT：1970-1-1 00:00:00开始的毫秒数）
	 * @return
	 */
	private static long getCurrentTimeMillis() { 
		return System.currentTimeMillis();
	}

}
