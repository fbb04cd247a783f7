package com.zq.zqyuanyuan.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cardservice.StubServers;

/** Helpers for the tests that talk to the stand-in servers through the app's own request code. */
public final class ServiceSupport {
	/**
	 * This is static so each sign-in in the run gets a new account name: tester1, tester2 and so
	 * on.
	 */
	private static int accounts;

	private ServiceSupport() {
	}

	/**
	 * Signs a new account in at the WoShare stand-in as the sign-in page would, keeps the session as
	 * LoginWoShareActivity does, turns it into the key with NetRequestApi.getKey(), and makes that
	 * user the current one.
	 */
	public static YYKey signIn(Context context, TestSupport.Events events) throws IOException {
		StubServers.start();
		HttpURLConnection login = (HttpURLConnection) new URL("http://www.service.example/woshare/login").openConnection();
		// The redirect is not followed, because the session id is read from the Location header of
		// the login reply itself.
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(("app=yy&password=pw&account=tester" + (++accounts)).getBytes(StandardCharsets.UTF_8));
		}
		Uri auth = Uri.parse(login.getHeaderField("Location"));
		login.disconnect();
		// getKey() sends this stored session id and answers with a YYKey event.
		SharedPreferencesUtils.setSessionId(auth.getQueryParameter("sessionid"), context);
		NetRequestApi.getInstance().getKey();
		YYKey key = events.next(YYKey.class);
		// Key, user id and card id are stored so that later requests go out as this user.
		use(context, key);
		return key;
	}

	/** Makes the user of this key the current one, as the sign-in screen stores it. */
	public static void use(Context context, YYKey key) {
		SharedPreferencesUtils.setUserKey(key.getKey(), context);
		SharedPreferencesUtils.setUserId(key.getUserId(), context);
		SharedPreferencesUtils.setCardId(key.getCardid(), context);
	}

	/** The values of one column of a provider's rows, in insertion order. */
	public static List<String> rows(Context context, Uri uri, String column) {
		// A null projection returns all columns. Sorting by _id gives the rows in insertion order.
		Cursor c = context.getContentResolver().query(uri, null, null, null, "_id");
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return values;
	}

	public static byte[] read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
