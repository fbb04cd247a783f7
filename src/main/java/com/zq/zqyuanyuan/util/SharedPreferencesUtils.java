/*
 * Stores the user's session and profile fields in one private preferences file named "user_info",
 * with one static setter and getter pair per field. Every call reopens the file from the given
 * Context, so the class itself keeps no state. Setters write with commit, which writes
 * synchronously on the caller's thread. Getters fall back to "" for strings and -1 for the two int
 * fields when nothing was stored. isUserLogin is built on the session id and user key getters.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static final String TAG = "SharedPreferencesUtils";

	/**
	 * Name of the preferences file. The other constants are entry keys inside it, so renaming any
	 * of them makes values saved earlier unreachable.
	 */
	private static final String USER_INFO = "user_info";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";
	private static final String USER_ACCOUNT = "user_account";
	private static final String USER_TOKEN = "user_token";
	private static final String USER_CODE = "user_code";
	private static final String IGPD = "igpd";
	private static final String SESSION_ID = "session_id";
	private static final String USER_KEY = "user_key";
	private static final String TEMP_ID = "temp_id";
	private static final String CARD_ID = "card_id";
	
	
	/**
	 * These profile keys share the "user_info" file with the session keys above, so every key in
	 * this class must stay distinct.
	 */
	private static final String YY_MOBILE = "mobile";
	private static final String YY_COMPANY = "company";
	private static final String YY_USER_JOB = "yy_user_job";
	private static final String YY_USER_HEAD = "yy_user_head";

	
	
	/**
	 * Opened in MODE_PRIVATE on each call, so only this app can read the file.
	 */
	private static SharedPreferences getSharePreference(Context context){
		return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
	}
	
	/**
	 * 查询用户是否登录
	 * @param context
	 * @return 若已登录则返回true,否则返回false
	 */
	public static boolean isUserLogin(Context context){
		// Logged in only when both the session id and the user key are non-empty. For example,
		// session id "s1" with no user key ever stored gives false, because getUserKey then
		// returns "".
		if (SharedPreferencesUtils.getSessionId(context)!=null&&!SharedPreferencesUtils.getSessionId(context).equals("")) {
			if (SharedPreferencesUtils.getUserKey(context)!=null&&!SharedPreferencesUtils.getUserKey(context).equals("")) {
				return true;
			}
		}
		return false;
	}
	
	
	public static void setUserId(int userId, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_ID, userId);
		// The boolean result of commit is ignored, so a failed write is not reported to the
		// caller.
		editor.commit();
	}
	public static int getUserId(Context context){
		SharedPreferences settings = getSharePreference(context);
		// -1 means no user id has been stored.
		return settings.getInt(USER_ID, -1);
	}
	/**
	 * 设置用户账号
	 * @param userAccount  用户的账号
	 * @param context
	 */
	public static void setUserAccount(String userAccount, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ACCOUNT, userAccount);
		editor.commit();
	}
	public static String getUserAccount(Context context){
		SharedPreferences settings = getSharePreference(context);
		// Returns "" rather than null when no account was stored.
		return settings.getString(USER_ACCOUNT, "");
	}
	
	/**
	 * 设置用户的姓名
	 * @param userName
	 * @param context
	 */
	public static void setUserName(String userName, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_NAME, userName);
		editor.commit();
	}
	public static String getUserName(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(USER_NAME, "");
	}
	
	/**
	 * 设置TOKEN
	 * @param token
	 * @param context
	 */
	public static void setToken(String token, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_TOKEN, token);
		editor.commit();
	}
	
	/**
	 * Returns "" when no token was stored.
	 */
	public static String getToken(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(USER_TOKEN, "");
	}
	
	public static void setUserCode(String userCode, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_CODE, userCode);
		editor.commit();
	}
	
	public static String getUserCode(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(USER_CODE, "");
	}
	

	public static void setIgpd(String igpd, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(IGPD, igpd);
		editor.commit();
	}
	
	public static String getIgpd(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(IGPD, "");
	}
	
	public static void setSessionId(String SessionId, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SESSION_ID, SessionId);
		editor.commit();
	}
	
	/**
	 * A non-empty value here, together with a non-empty user key, is what isUserLogin treats as
	 * logged in.
	 */
	public static String getSessionId(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(SESSION_ID, "");
	}
	
	public static void setUserKey(String userKey, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_KEY, userKey);
		editor.commit();
	}
	
	
	/**
	 * The second value isUserLogin requires; an empty string counts as not logged in.
	 */
	public static String getUserKey(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(USER_KEY, "");
	}
	
	public static void setTempId(String tempId, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TEMP_ID, tempId);
		editor.commit();
	}
	
	
	public static String getTempId(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(TEMP_ID, "");
	}
	
	
	public static void setYYJob(String job, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(YY_USER_JOB, job);
		editor.commit();
	}
	
	
	public static String getYYJob(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(YY_USER_JOB, "");
	}
	
	public static void setYYHead(String headimg, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(YY_USER_HEAD, headimg);
		editor.commit();
	}
	
	
	public static String getYYHead(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(YY_USER_HEAD, "");
	}
	
	public static void setYYCompany(String company, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(YY_COMPANY, company);
		editor.commit();
	}
	
	
	public static String getYYCompany(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(YY_COMPANY, "");
	}
	
	public static void setYYMobile(String mobile, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(YY_MOBILE, mobile);
		editor.commit();
	}
	
	
	public static String getYYMobile(Context context){
		SharedPreferences settings = getSharePreference(context);
		return settings.getString(YY_MOBILE, "");
	}
	
	
	
	/**
	 * Stored as an int under "card_id", beside the other fields in "user_info".
	 */
	public static void setCardId(int cardid, Context context){
		SharedPreferences settings = getSharePreference(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(CARD_ID, cardid);
		editor.commit();
	}
	
	public static int getCardId(Context context){
		SharedPreferences settings = getSharePreference(context);
		// -1 means no card id has been stored, the same sentinel that getUserId uses.
		return settings.getInt(CARD_ID, -1);
	}
	
}
