package com.gardanex;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.gardanex.ocrapi.BusinessCardOcrApi;

/**
 * Entry to the recognition cloud for an app: holds the applied key and the whitelist name it was
 * applied for, and sets the uid that every API class sends.
 */
public class HWCloudManager {

	/** Identifies the calling device in each request body. */
	public static String uid;

	private final String key;
	private final String whitelist;

	public HWCloudManager(Context context, String key) {
		this.key = key;
		// The package name is the whitelist name the key was applied for, and it is passed along
		// with the key on each call.
		this.whitelist = context.getPackageName();
		// uid is static, so the manager constructed last sets the device id that every API class
		// sends.
		uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Reads a business card picture in the given language (chns, chnt or en).
	 *
	 * @return the service response in json format, or null on error
	 */
	public String cardLanguage(String lang, Bitmap bitmap) {
		return BusinessCardOcrApi.recognizeCardBitmapSecure(lang, bitmap, key, whitelist);
	}
}
