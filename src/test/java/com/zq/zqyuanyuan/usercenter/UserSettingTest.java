/*
 * Drives the user settings screen under Robolectric against stub servers, clicking each row and
 * checking the dialog, screen, toast, file deletion or sign-in state that follows. Each test gets
 * a fresh settings screen from setUp. Screens it opens are taken from the intent the settings
 * screen recorded, and are started through the shared Screens helper, which tearDown closes.
 * Server replies arrive as events: a test reads the reply with events.next, then idles the main
 * looper so the UI work that reply triggered has run before the checks.
 */
package com.zq.zqyuanyuan.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.AgreementResp;
import com.zq.zqyuanyuan.bean.GetAppResp;
import com.zq.zqyuanyuan.bean.VersionResp;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import cardservice.StubServers;

/** The settings screen and the screens it opens: update, version, cache, agreement, apps, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
	private Context context;
	private TestSupport.Events events;
	/**
	 * One helper for every activity a test starts, including those started through opened, so
	 * tearDown can close them all.
	 */
	private final Screens screens = new Screens();
	private UserSettingActivity settings;

	@Before
	public void setUp() {
		StubServers.start();
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		settings = screens.start(UserSettingActivity.class);
	}

	@After
	public void tearDown() {
		screens.closeAll();
		events.unregister();
	}

	/**
	 * Runs what is queued on the main looper; replies handed back to the UI thread only take
	 * effect after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that the settings screen asked for. */
	private <T extends Activity> T opened(Class<T> type) {
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Fails when the settings screen asked for another screen. The recorded intent itself is
		// then passed on, so the new screen gets its extras.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return screens.start(type, intent);
	}

	@Test
	public void aNewerVersionOnTheServerOpensTheUpdateDialogTheSameVersionDoesNot() throws Exception {
		settings.findViewById(R.id.rl_update).performClick();
		assertEquals("1.0", events.next(VersionResp.class).getVersion());
		idle();
		// The server answers 1.0, the same version the version screen test shows for the app, so
		// no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting the installed versionCode to 0 makes the same 1.0 reply count as newer, so the
		// second click must open the update dialog.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
		settings.findViewById(R.id.rl_update).performClick();
		events.next(VersionResp.class);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("发现新版本：1.0"));
	}

	@Test
	public void theVersionScreenShowsTheAppsVersion() {
		settings.findViewById(R.id.rl_version).performClick();
		VersionActivity version = opened(VersionActivity.class);
		assertEquals("版本 1.0", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
		version.findViewById(R.id.top_btn_back).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void clearCacheDeletesTheCachedAndStoredFiles() throws IOException {
		File cached = new File(context.getCacheDir(), "pics/a.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		File stored = new File(context.getFilesDir(), "b.txt");
		assertTrue(stored.createNewFile());
		settings.findViewById(R.id.rl_clean).performClick();
		// The file under the cache dir, its pics folder, and the file under the files dir must all
		// be gone.
		assertFalse(cached.exists() || cached.getParentFile().exists() || stored.exists());
		assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAgreementPageLoadsTheAddressTheServerGives() {
		settings.findViewById(R.id.rl_agreement).performClick();
		AgreementActivity agreement = opened(AgreementActivity.class);
		WebView web = (WebView) agreement.findViewById(R.id.web_view);
		// The address comes from the agreement reply; after the looper runs, the WebView must have
		// loaded exactly that address.
		assertEquals("http://cardapp.example/m/agreement.html", events.next(AgreementResp.class).getData().getContent());
		idle();
		assertEquals("http://cardapp.example/m/agreement.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theRecommendedAppsOpenAndAnInstalledAppIsStarted() {
		settings.findViewById(R.id.rl_recommend).performClick();
		events.next(GetAppResp.class);
		idle();
		RecommendActivity apps = opened(RecommendActivity.class);
		GridView grid = (GridView) apps.findViewById(R.id.gridAppList);
		assertEquals(1, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("名片扫描", ((TextView) item.findViewById(R.id.txt_app_name)).getText().toString());

		// With no package of that name installed, a click sends a view intent for the app's
		// download address.
		grid.performItemClick(item, 0, 0);
		Intent download = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://yy.service.example/download/cardscan.apk", download.getDataString());

		ComponentName main = new ComponentName("com.zq.cardscan", "com.zq.cardscan.MainActivity");
		// Registering a launcher activity for the package makes it look installed, so the same
		// click now starts that activity instead.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
		grid.performItemClick(item, 0, 0);
		assertEquals(main, shadowOf(apps).getNextStartedActivity().getComponent());
	}

	@Test
	public void signingOutClearsTheUser() throws IOException {
		SignInTest.signIn(SignInTest.newAccount(), "secret1");
		// A new settings screen is started after signing in, since the one from setUp was created
		// with no user.
		UserSettingActivity signedIn = screens.start(UserSettingActivity.class);
		View exit = signedIn.findViewById(R.id.btn_exit);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		assertFalse(SharedPreferencesUtils.isUserLogin(context));
		assertTrue(signedIn.isFinishing());
	}
}
