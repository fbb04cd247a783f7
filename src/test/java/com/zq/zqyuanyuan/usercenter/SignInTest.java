/*
 * Covers LoginWoShareActivity. A successful form post redirects to a Location, and the screen
 * turns that into stored sign-in values before it closes. Pressing back or the go-back button
 * closes the screen with LOGIN_FAIL. newAccount, postLoginForm and signIn are also used by
 * UserCentreFormsTest to get a signed-in user. Screens opened by a test are closed in tearDown so
 * they stop answering events after it.
 */
package com.zq.zqyuanyuan.usercenter;

import static com.zq.zqyuanyuan.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cardservice.StubServers;

/** Signing in through LoginWoShareActivity and the WoShare stand-in, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Counts accounts made by this class; with nanoTime it keeps names distinct even when two
	 * calls fall in the same clock tick.
	 */
	private static int accounts;
	private final Screens screens = new Screens();

	@After
	public void tearDown() {
		screens.closeAll();
	}

	/** A new account name, unique in this run (the stand-in keeps accounts for the whole run). */
	static String newAccount() {
		// For example, the third call gives ui followed by the current nanoTime, an underscore and
		// 3.
		return "ui" + System.nanoTime() + "_" + (++accounts);
	}

	/**
	 * Posts the sign-in form as the page in GSWebView would and returns the Location the stand-in
	 * redirects to (the form again, with no Location, for a wrong password).
	 */
	static String postLoginForm(String account, String password) throws IOException {
		StubServers.start();
		HttpURLConnection login = (HttpURLConnection) new URL("http://www.service.example/woshare/login").openConnection();
		// Redirects are not followed, so the Location header of the server's answer can be read
		// directly.
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(("app=yy&account=" + account + "&password=" + password).getBytes(StandardCharsets.UTF_8));
		}
		// Null when the server sends the form again, as for a wrong password; UserCentreFormsTest
		// relies on this to tell an old password from a new one.
		String location = login.getHeaderField("Location");
		login.disconnect();
		return location;
	}

	/** Signs the account in through the real screen and waits until it has stored the user and closed. */
	static void signIn(String account, String password) throws IOException {
		StubServers.start();
		// A local Screens, so the screen is closed at the end of this helper and not left to a
		// test's tearDown.
		Screens screens = new Screens();
		final LoginWoShareActivity screen = screens.start(LoginWoShareActivity.class);
		WebView web = (WebView) screen.findViewById(R.id.GSWebView);
		// The screen must open the login page with app=yy before anything else happens.
		assertEquals("http://www.service.example/woshare/login?app=yy", shadowOf(web).getLastLoadedUrl());
		// Handing the redirect to the screen's WebViewClient imitates the page navigating; true
		// means the screen handled the URL itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, postLoginForm(account, password)));
		// The screen finishes only after it has fetched the key and stored the user, so this wait
		// also covers those network calls.
		idleUntil(() -> screen.isFinishing());
		screens.closeAll();
	}

	@Test
	public void signInGetsTheSessionAsksForTheKeyStoresTheUserAndCloses() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		String account = newAccount();
		String location = postLoginForm(account, "secret1");
		Uri auth = Uri.parse(location);
		// Nothing is stored yet: the form post alone does not sign the user in.
		assertFalse(SharedPreferencesUtils.isUserLogin(context));

		LoginWoShareActivity screen = screens.start(LoginWoShareActivity.class);
		WebView web = (WebView) screen.findViewById(R.id.GSWebView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
		idleUntil(() -> screen.isFinishing());

		// Each stored value must equal the matching query parameter of the redirect Location.
		assertTrue(SharedPreferencesUtils.isUserLogin(context));
		assertEquals(auth.getQueryParameter("sessionid"), SharedPreferencesUtils.getSessionId(context));
		assertEquals(auth.getQueryParameter("token"), SharedPreferencesUtils.getToken(context));
		assertEquals(auth.getQueryParameter("usercode"), SharedPreferencesUtils.getUserCode(context));
		assertEquals(account, SharedPreferencesUtils.getUserAccount(context));
		// The key from the service is 32 characters long, and both ids must be positive.
		assertEquals(32, SharedPreferencesUtils.getUserKey(context).length());
		assertTrue(SharedPreferencesUtils.getUserId(context) > 0 && SharedPreferencesUtils.getCardId(context) > 0);
	}

	@Test
	public void goingBackLeavesTheUserSignedOut() {
		LoginWoShareActivity screen = screens.start(LoginWoShareActivity.class);
		// The back key alone must close the screen with LOGIN_FAIL and leave nobody signed in.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertEquals(Constants.LOGIN_FAIL, shadowOf(screen).getResultCode());
		assertFalse(SharedPreferencesUtils.isUserLogin(screen));

		LoginWoShareActivity again = screens.start(LoginWoShareActivity.class);
		// The on-screen go-back button must end the same way as the back key.
		again.findViewById(R.id.GSBtnGoback).performClick();
		assertTrue(again.isFinishing());
		assertEquals(Constants.LOGIN_FAIL, shadowOf(again).getResultCode());
	}
}
