/*
 * Checks what reaches the log endpoint of StubServers. One test drives ZQCount directly: an event
 * is stored and then posted from its database. The other calls the application's onCreate twice
 * with different stored sign-in values. Entries may already be on the server, so each test notes
 * the size of kept() first and reads only entries at or after that index. The posts are sent off
 * the test thread, so each test polls with idleUntil until the count grows.
 */
package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zq.common.count.ZQCount;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cardservice.StubServers;

/** The log server: ZQCount sends the event it stored in LogDao, and the app's start of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LogServerTest {

	/**
	 * Fetches the endpoint's whole record as a JSON array whose items are JSON strings, so callers
	 * use getString and then parse each item again.
	 */
	private static JSONArray kept() throws Exception {
		return JSON.parseArray(new String(ServiceSupport.read("http://log.example/Log.ashx"), StandardCharsets.UTF_8));
	}

	@Test
	public void storedCountEventIsPostedToTheLogServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StubServers.start();
		final int before = kept().size();
		ZQCount count = ZQCount.getInstance();
		count.init(context, ZQCount.ProjectType.ZQ, true);
		try {
			count.pushEvent("42", ZQCount.EventType.USER_LOGIN_COUNT);
		} finally {
			// ZQCount is a singleton shared by later tests, so this flag is reset in finally
			// whether or not pushEvent throws.
			count.setLog2Db(false);
		}
		// The send is asynchronous; the idleUntil below waits for the new entry instead of reading
		// at once.
		count.postLog2ServerByDb();
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return kept().size() > before;
			}
		});
		// Index before is the first entry this test added; the fields sit inside its jsonLog
		// object.
		JSONObject log = JSON.parseObject(kept().getString(before)).getJSONObject("jsonLog");
		// userId 42 is the id passed to pushEvent above.
		assertEquals("1 42", log.getString("sysId") + " " + log.getString("userId"));
		assertEquals("1.0", log.getString("softVersion")); // the app's versionName
		JSONObject event = log.getJSONArray("events").getJSONObject(0);
		// USER_LOGIN_COUNT is sent as event type 4.
		assertEquals("4", event.getString("eventType"));
		assertFalse(event.getString("time").isEmpty());
	}

	@Test
	public void appStartOfASignedInUserIsCounted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StubServers.start();
		final int before = kept().size();
		// signed out: the last user's id stays stored, and the start is not counted
		SharedPreferencesUtils.setUserId(8, app);
		// A user id is stored here, but no session or key is, so this start is not counted.
		app.onCreate();
		SharedPreferencesUtils.setSessionId("session", app);
		SharedPreferencesUtils.setUserKey("key", app);
		SharedPreferencesUtils.setUserId(7, app);
		// All three values are now stored, so this second start is the one that counts.
		app.onCreate();
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return kept().size() > before;
			}
		});
		// Exactly one new entry proves that the first onCreate added nothing.
		assertEquals(before + 1, kept().size());
		JSONObject log = JSON.parseObject(kept().getString(before)).getJSONObject("jsonLog");
		assertEquals("7", log.getString("userId"));
		// The counted app start is sent as event type 13, with the id 7 set just before.
		assertEquals("13", log.getJSONArray("events").getJSONObject(0).getString("eventType"));
	}
}
