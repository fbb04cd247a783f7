/*
 * Reads and writes single string values, each in its own private preferences file named after its
 * key. Stored values pass through BTS.encodeBTS on write and BTS.decodeBTS on read.
 * GetObjectFromJson decodes the stored string and parses it with Gson into the requested class.
 * GetUserToken and GetUserInfo are readers that use fixed KeysConfig names.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zq.common.encode.BTS;
import com.zq.zqyuanyuan.bean.User;

public class UserUtil {
	// 清除用户信息key
	public static void ClearInfo(Context context, String Key) {
		// Opens the file named Key and removes only the entry of the same name. Other entries in
		// that file are left untouched.
		SharedPreferences settings = context.getSharedPreferences(Key,
				Context.MODE_PRIVATE);// 使用SP功能
		SharedPreferences.Editor et = settings.edit();// 获得编辑器对象
		et.remove(Key);
		et.commit();// 提交
	}

	/**
	 * 写入配置文件
	 * 
	 * @param key
	 * @param value
	 * @param mode
	 * @param context
	 */
	public static void SetSharePReferencesValue(String key, String value,
			int mode, Context context) {
		// The file name equals the key, so each value lives in its own file. mode is passed
		// through to getSharedPreferences unchanged.
		SharedPreferences preferences = context.getSharedPreferences(key, mode);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, BTS.encodeBTS(value));
		editor.commit();
		System.out.println("写入配置文件完成！");
	}

	/*
	 * 判断配置文件中指定的key是否存在 存在返回true 不存在返回false
	 */
	public static boolean SharePreferencesExists(String key, int mode,
			Context context) {
		SharedPreferences preferences = context.getSharedPreferences(key, mode);
		String value = preferences.getString(key, null);
		System.out.println("key值为：" + value);
		// Only a missing entry counts as absent. A stored empty string still returns true, while
		// GetValueBySharePreference returns null for it.
		if (value == null) {
			return false;
		} else {
			return true;
		}

	}

	/*
	 * 根据key取配置文件里的值 不存在则返回空
	 */
	public static String GetValueBySharePreference(String key, int mode,
			Context context) {
		SharedPreferences preferences = context.getSharedPreferences(key, mode);
		String value = preferences.getString(key, null);

		if (value == null || value.equals("")) {
			return null;
		} else {
			return BTS.decodeBTS(value);
		}
	}

	public static <T> T GetObjectFromJson(Context context, String Key, Class<T> t) {
		SharedPreferences preferences = context.getSharedPreferences(Key,
				Context.MODE_PRIVATE);
		// 取得用户信息的JSON串
		String value = preferences.getString(Key, null);
		T myClass=null;
		// A missing or empty value returns null. Any exception during decoding or Gson parsing is
		// printed and also leaves the result null.
		if (value != null && !value.equals("")) {
			// 解码。取出JSON串
			try {
				String json_s = BTS.decodeBTS(value);
				System.out.println("GetObjectFromJson==" + json_s);
				Gson gson = new Gson();
				 myClass = gson.fromJson(json_s, t);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return myClass;
	}

	public static String GetUserToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				KeysConfig.User_Token_Key, Context.MODE_PRIVATE);
		// 取得编码后的用户Token
		String value = preferences.getString(KeysConfig.User_Token_Key, null);
		String json_s = null;
		// Returns null when the token entry is missing or empty, or when decoding throws.
		if (value != null && !value.equals("")) {
			// 解码
			try {
				json_s = BTS.decodeBTS(value);
				System.out.println("GetUserToken 解码完成");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return json_s;
	}

	public static User GetUserInfo(Context context) {
		return GetObjectFromJson(context, KeysConfig.User_Key, User.class);
	}

}
