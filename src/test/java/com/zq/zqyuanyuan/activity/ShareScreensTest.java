/*
 * Tests sharing the signed-in user's card under Robolectric. They cover the share menu, started
 * with the extras its caller passes, the QR and push screens that menu starts, and the standalone
 * screen that shows the card as a QR code. Each test signs a user in through ServiceSupport with
 * the event listener registered in setUp. Some tests first prepare cards and exchanges by calling
 * the card service directly through call. QR images are read back into text with ZXing in decode,
 * so the assertions compare encoded content rather than pixels.
 */
package com.zq.zqyuanyuan.activity;

import static com.zq.zqyuanyuan.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.service.ServiceSupport;
import com.zq.zqyuanyuan.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing my card: the share menu and its QR code, pushing my card to app users, my card's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
	/**
	 * Base path of the card service API; call appends an operation such as card/exchange, a slash
	 * and the key query.
	 */
	private static final String API = "https://api.cardservice.example/api/v1/";
	private Context context;
	/**
	 * Handed to ServiceSupport.signIn; it is registered before each test and unregistered after
	 * it.
	 */
	private TestSupport.Events events;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	/** Calls the card service as the given user, e.g. call(key, "card/exchange", "cardid", "12"). */
	private static String call(YYKey key, String op, String... params) throws Exception {
		// The key is the first parameter and is appended unencoded; e.g. call(key,
		// "card/exchange", "cardid", "12") builds API + "card/exchange/?key=" + key +
		// "&cardid=12".
		StringBuilder url = new StringBuilder(API + op + "/?key=" + key.getKey());
		// params are name/value pairs read two at a time; an odd count makes params[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			// Only values are URL-encoded as UTF-8, so Chinese names survive the query string;
			// parameter names are appended as they are.
			url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		// The reply bytes are decoded as UTF-8 so tests can search the text with contains.
		return new String(ServiceSupport.read(url.toString()), "UTF-8");
	}

	/** The share menu as UserFragment opens it for the signed-in user. */
	private Share2Activity shareMenu(YYKey me) {
		// Builds the extras the share menu reads: the share link from Constants.getShareLink, the
		// name, job and company shown in its header, an empty head-image URL, and the card id as
		// an int.
		Intent intent = new Intent(context, Share2Activity.class)
				.putExtra("share_link", Constants.getShareLink("http://namecard.example/m/card/?", me.getCardid() + "", me.getUserId() + ""))
				.putExtra("name", "张三").putExtra("job", "经理").putExtra("company", "原原科技")
				.putExtra("headimg", "").putExtra("cardid", me.getCardid());
		// setup() runs create, start, resume and visible, so the grid's children are laid out
		// before clickMenu searches them.
		return Robolectric.buildActivity(Share2Activity.class, intent).setup().get();
	}

	/**
	 * Clicks the grid entry whose label equals title, passing the child index as both position and
	 * id; only laid-out children are searched, and an AssertionError is thrown when none matches.
	 */
	private static void clickMenu(Share2Activity menu, String title) {
		GridView grid = (GridView) menu.findViewById(R.id.share_grid_List);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (title.equals(((TextView) grid.getChildAt(i).findViewById(R.id.txt_share_name)).getText().toString())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/**
	 * The drawable must be a BitmapDrawable; its ARGB pixels become a luminance source,
	 * HybridBinarizer thresholds them, and QRCodeReader throws if no code is found, which fails
	 * the test.
	 */
	private static String decode(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/**
	 * Entries are clicked one after another on the same menu; each started intent is taken off
	 * with getNextStartedActivity so the next assertion sees only the latest click's intent.
	 */
	@Test
	public void shareMenuShowsTheCardAndOpensEachWayOfSharing() throws Exception {
		YYKey me = ServiceSupport.signIn(context, events);
		// The expected link carries the card id and user id as the cardid and referenceid query
		// parameters.
		String link = "http://namecard.example/m/card/?cardid=" + me.getCardid() + "&referenceid=" + me.getUserId();
		Share2Activity menu = shareMenu(me);
		assertEquals("张三 经理 原原科技", ((TextView) menu.findViewById(R.id.tv_yy_name)).getText() + " "
				+ ((TextView) menu.findViewById(R.id.tv_yy_job)).getText() + " " + ((TextView) menu.findViewById(R.id.tv_yy_comp)).getText());
		GridView grid = (GridView) menu.findViewById(R.id.share_grid_List);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_share_name)).getText().toString());
			// Besides its label, every entry must show an icon drawable.
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.img_share_face)).getDrawable());
		}
		assertEquals(Arrays.asList("原原用户", "微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间", "二维码", "更多"), titles);

		clickMenu(menu, "二维码");
		Intent qr = shadowOf(menu).getNextStartedActivity();
		// Builds the QR screen from the captured intent, so the test can decode the code it
		// renders and compare it with the link.
		QRCodeShareActivity qrScreen = Robolectric.buildActivity(QRCodeShareActivity.class, qr).setup().get();
		assertEquals("张三", ((TextView) qrScreen.findViewById(R.id.tv_desc_name)).getText().toString());
		assertEquals(link, decode((ImageView) qrScreen.findViewById(R.id.img_qrcode)));

		clickMenu(menu, "原原用户");
		Intent push = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShareCardActivity.class.getName(), push.getComponent().getClassName());
		// The card id is passed on as an int extra; 0 is only the default used when the extra is
		// absent.
		assertEquals(me.getCardid(), push.getIntExtra("cardid", 0));

		clickMenu(menu, "微信朋友圈");
		// This entry shows a dialog instead of starting a screen: its message must contain the
		// link after its label, and its title must name the target platform.
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(shown, shown.contains("链接：" + link) && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("WechatMoments"));

		// The title bar's commit button previews the card as an ACTION_VIEW intent whose data is
		// the link.
		menu.findViewById(R.id.top_tv_commit).performClick();
		Intent preview = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + link, preview.getAction() + " " + preview.getDataString());

		clickMenu(menu, "更多");
		// With nothing able to handle ACTION_VIEW for the link, "more" starts nothing; once a
		// browser is registered for exactly that intent, the same click starts a chooser that
		// wraps the view intent.
		assertNull("no app opens the link yet", shadowOf(menu).getNextStartedActivity());
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		// The registered intent must have the same action and data as the one the menu resolves,
		// or the package manager still finds no handler.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, browser);
		clickMenu(menu, "更多");
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " " + link, chooser.getAction() + " " + more.getDataString());
	}

	/**
	 * Eleven holders need more than one page of rows. The first screen commits with no selection
	 * once ten rows have loaded and must finish with the toast asking to choose users. The second
	 * screen waits for all eleven.
	 */
	@Test
	public void pushMyCardToTheUsersWhoHoldItSendsThemAMessage() throws Exception {
		YYKey me = ServiceSupport.signIn(context, events);
		// Gives my card the surname and name that the pushed message quotes.
		call(me, "card/addcard", "cardid", me.getCardid() + "", "sur", "张", "name", "三");
		List<YYKey> holders = new ArrayList<YYKey>();
		for (int i = 0; i < 11; i++) {
			YYKey holder = ServiceSupport.signIn(context, events);
			// Each holder creates its own card and then exchanges with mine.
			call(holder, "card/addcard", "cardid", holder.getCardid() + "", "name", "持有人" + i);
			call(holder, "card/exchange", "cardid", me.getCardid() + "");
			holders.add(holder);
		}
		// Makes me the current user again after the holders' sign-ins.
		ServiceSupport.use(context, me);
		Share2Activity menu = shareMenu(me);
		clickMenu(menu, "原原用户");
		ActivityController<ShareCardActivity> early = Robolectric.buildActivity(ShareCardActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		idleUntil(() -> ((ListView) early.get().findViewById(R.id.list_card)).getAdapter().getCount() >= 10);
		early.get().findViewById(R.id.top_tv_commit).performClick(); // while the last page still loads
		idleUntil(early.get()::isFinishing);
		assertEquals("请选择要分享的用户", ShadowToast.getTextOfLatestToast());
		// Runs the first screen through its remaining lifecycle steps before the menu opens a
		// second one.
		early.pause().stop().destroy();
		clickMenu(menu, "原原用户");
		final ShareCardActivity screen = Robolectric.buildActivity(ShareCardActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.list_card);
		// Waits for all eleven rows and at least two laid-out children, because the clicks below
		// need row views 0 and 1.
		idleUntil(() -> list.getAdapter().getCount() == 11 && list.getChildCount() > 1);
		assertEquals("持有人0", ((TextView) list.getChildAt(0).findViewById(R.id.card_name)).getText().toString());

		// Selects holders 0 and 1. The loop then expects a message naming me only for those two,
		// with holder 2 as the unselected control.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		screen.findViewById(R.id.top_tv_commit).performClick();
		idleUntil(screen::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			String msgs = call(holders.get(i), "msg/list");
			assertEquals(msgs, i < 2, msgs.contains("向你分享了名片：张三"));
		}
	}

	@Test
	public void myQRCodeHoldsMyCardAndIsSavedToTheGalleryOnce() throws Exception {
		YYKey me = ServiceSupport.signIn(context, events);
		call(me, "card/addcard", "cardid", me.getCardid() + "", "sur", "张", "name", "三", "company", "原原科技",
				"job", "经理", "mobile", "13800000000", "email", "zs@example.com", "address", "北京");
		// The lifecycle is run by hand and stops before visible(), so save can be pressed before
		// the card's reply has produced a code.
		ActivityController<BaseQRCodeActivity> shown = Robolectric.buildActivity(BaseQRCodeActivity.class).create()
				.start().postCreate(null).resume();
		Activity screen = shown.get();
		// This early press must not save anything; the insert count of 1 checked later shows it
		// inserted nothing.
		screen.findViewById(R.id.btn_save_qrcode).performClick(); // before the card's reply: nothing to save yet
		shown.visible();
		final ImageView qr = (ImageView) screen.findViewById(R.id.img_base_qrcode);
		idleUntil(() -> qr.getDrawable() != null);
		// MECARD puts the surname and name together in N and ends with two semicolons.
		assertEquals("MECARD:N:张三;ORG:原原科技;TIL:经理;TEL:13800000000;EMAIL:zs@example.com;ADR:北京;;", decode(qr));

		screen.findViewById(R.id.btn_save_qrcode).performClick();
		assertEquals("二维码已保存到本地", ShadowToast.getTextOfLatestToast());
		// Each save is one insert into the external images table, read from the shadow content
		// resolver's log of inserts.
		assertEquals(1, shadowOf(context.getContentResolver()).getInsertStatements().size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(context.getContentResolver()).getInsertStatements().get(0).getUri());
		// Saving the same code a second time only shows the already-saved toast, and the insert
		// count stays 1.
		screen.findViewById(R.id.btn_save_qrcode).performClick();
		assertEquals("该二维码已保存到本地", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(context.getContentResolver()).getInsertStatements().size());
	}
}
