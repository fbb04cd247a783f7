/*
 * Drives MainActivity under Robolectric through its five tabs, the card-circle list on the first
 * tab, and the left and right sliding menus. Tests sign in through ServiceSupport and seed data
 * with NetRequestApi calls, waiting for each reply with events.next. They then start the activity
 * and poll views with TestSupport.idleUntil until the expected text or row count appears. Helpers
 * build raw touch streams: pull drags a pull-to-refresh list to refresh or load more,
 * dragsMenuOpen swipes to test menu access, and longPress holds a row past the long-press timeout.
 * setUp resets three static page counters, and tearDown destroys the activity only if a test
 * started it.
 */
package com.zq.zqyuanyuan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.MainActivity;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.activity.BaseQRCodeActivity;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.activity.EditYYNameCardActivity;
import com.zq.zqyuanyuan.activity.ManagerGroupActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.activity.PublishPostActivity;
import com.zq.zqyuanyuan.activity.Share2Activity;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.db.MsgItemDaoHelper;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.qrcode.QRScanActivity;
import com.zq.zqyuanyuan.service.ServiceSupport;
import com.zq.zqyuanyuan.usercenter.LoginWoShareActivity;
import com.zq.zqyuanyuan.usercenter.ManagerCard;
import com.zq.zqyuanyuan.usercenter.ManagerCardRule;
import com.zq.zqyuanyuan.usercenter.UserFeedbackActivity;
import com.zq.zqyuanyuan.usercenter.UserSettingActivity;
import com.zq.zqyuanyuan.util.Constants;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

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

/** MainActivity's jobs, with the stand-in servers: the tabs, their lists, the two sliding menus. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The six tab arrays are parallel: index i in TABS, ICONS, NORMAL, PRESSED, LABELS and TAGS
	 * describes the same tab, in bottom-bar order.
	 */
	private static final int[] TABS = {R.id.contacts, R.id.name_card_box, R.id.exchange, R.id.message, R.id.mine};
	/**
	 * The exchange entry uses the tab's own view id as its icon id, so that tab view itself is
	 * cast to ImageView.
	 */
	private static final int[] ICONS = {R.id.contacts_img, R.id.name_card_box_img, R.id.exchange, R.id.message_img,
			R.id.mine_img};
	private static final int[] NORMAL = {R.drawable.icon_renmai_normal, R.drawable.icon_mingpianjia_normal,
			R.drawable.icon_jiaohuan_normal, R.drawable.icon_xiaoxi_normal, R.drawable.icon_yonghuzhongxin_normal};
	private static final int[] PRESSED = {R.drawable.icon_renmai1_pressed, R.drawable.icon_mingpianjia_pressed,
			R.drawable.icon_jiaohuan_pressed, R.drawable.icon_xiaoxi_pressed, R.drawable.icon_yonghuzhongxin_pressed};
	/** The labels by tab; the exchange tab has none. */
	private static final int[] LABELS = {R.id.contacts_text, R.id.name_card_box_text, 0, R.id.message_text,
			R.id.mine_text};
	/**
	 * The fragment tags let tab() and the visibility checks find each tab's fragment in the
	 * fragment manager.
	 */
	private static final String[] TAGS = {FragmentFactory.FIRST_FRAGMENT_TAG, FragmentFactory.SECOND_FRAGMENT_TAG,
			FragmentFactory.THIRD_FRAGMENT_TAG, FragmentFactory.FOURTH_FRAGMENT_TAG, FragmentFactory.FIFTH_FRAGMENT_TAG};

	private final NetRequestApi api = NetRequestApi.getInstance();
	private Context context;
	private TestSupport.Events events;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		// These page fields are static; resetting them to 1 makes each test's first load ask for
		// page 1.
		NameCardHelper.NameCardInfo.page = 1;
		NameCardPostHelper.NameCardPostInfo.page = 1;
		MsgItemDaoHelper.MsgItemInfo.page = 1;
	}

	@After
	public void tearDown() {
		events.unregister();
		// controller stays null in any test that never calls start.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Clicks a tab and returns its fragment's view. */
	private View tab(int index) {
		// The fragment transaction and the work it posts run on the main looper, so the looper is
		// idled before the fragment is looked up by its tag.
		activity.findViewById(TABS[index]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentByTag(TAGS[index]).getView();
	}

	/** The texts a view shows, those of its visible children joined. */
	private static String text(View v) {
		// A hidden view contributes nothing, and neither does any of its descendants, even visible
		// ones.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Each text ends with '|', so joined output such as "a|b|" lets a test match whole
			// entries.
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		// The ViewGroup check sits in the loop condition, so a view that is neither text nor group
		// gives an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return all.toString();
	}

	private static void waitFor(final View v, final String shown) {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(v).contains(shown);
			}
		});
	}

	/** Rows of the list's own adapter, without the pull-to-refresh header and footer. */
	private static int rows(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// getCount includes the header and footer views that pull-to-refresh adds; e.g. a count of
		// 12 with one header and one footer leaves 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitForRows(final PullToRefreshListView view, final int count) {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The refreshing check makes the wait last until loading has ended, not merely
				// until the count is reached.
				return rows(view) == count && !view.isRefreshing();
			}
		});
	}

	/** Scrolls the list to its top or its end, drags it further that way by hand and lets go. */
	private static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Scrolling a full list height once per item reaches the top (negative) or the end
		// (positive) from any position.
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(down ? -list.getHeight() : list.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// When down is true the finger moves down 40 px per step to refresh at the top; otherwise
		// it moves up to load more at the end. Ten moves cover 400 px.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = down ? 40 : -40;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
	}

	/** How far the content is slid aside: to the right the left menu shows, to the left the right one. */
	private float slide() {
		return activity.findViewById(R.id.main_frame).getTranslationX();
	}

	/** Drags a finger across most of the screen to the right; says whether the left menu came out, and closes it. */
	private boolean dragsMenuOpen() {
		// The swipe runs across the middle of the menu's height, from 1/12 of its width to 11/12,
		// with event times 1 ms apart.
		View menu = activity.getSlidingMenu();
		float y = menu.getHeight() / 2f, step = menu.getWidth() / 12f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, step, y, 0));
		for (int i = 2; i <= 11; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, i * step, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 12, MotionEvent.ACTION_UP, 11 * step, y, 0));
		// A positive translation of the main frame means the left menu slid out; toggling closes
		// it so each check starts from a closed menu.
		boolean open = slide() > 0;
		if (open) {
			activity.getSlidingMenu().toggle();
		}
		return open;
	}

	/** Holds a finger on a row of the list until it counts as a long press, then lifts it. */
	private static void longPress(ListView list, int position) {
		// Turns the adapter position into a child index, so the row must be laid out.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances past the tap timeout plus twice the long-press timeout, so the long-press check
		// posted on the down event runs before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog last shown; the dialog hands the click on through the main looper. */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void toast(final String text) {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compares only the latest toast, so a toast with the same text shown earlier ends
				// the wait at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private Intent started(View clicked) {
		clicked.performClick();
		// Returns null when the click starts nothing; assertStarts then fails with a
		// NullPointerException on getComponent.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertStarts(Class<?> screen, View clicked) {
		assertEquals(screen.getName(), started(clicked).getComponent().getClassName());
	}

	private void addCards(int count) {
		for (int i = 0; i < count; i++) {
			// Each card's name and mobile number come from its index; e.g. i = 3 gives 名3 and
			// "1390000" + 1003 = 13900001003.
			api.addCard("", "", "", "王", "名" + i, "1390000" + (1000 + i), "", "", "", "", "原原", "经理", "", "");
			// Waits for each reply before the next add, so the cards are stored in the order they
			// are sent.
			events.next(SubmitSuccessData.class);
		}
	}

	@Test
	public void startShowsThePostsAndEachTabWithItsIconAndLabel() throws Exception {
		ServiceSupport.signIn(context, events);
		// Posts one item first, so the card-circle list on the first tab has a known text to wait
		// for.
		api.submitData("新名片印好了");
		events.next(BaseProtocolData.class);
		start();
		waitFor(activity.findViewById(R.id.name_card_post_listview), "新名片印好了");

		// Visits every tab once, in reverse order, so all five fragments exist before the checks
		// look each of them up by tag.
		for (int i = 4; i >= 0; i--) {
			tab(i);
		}
		for (int i : new int[] {1, 2, 3, 4, 0}) {
			tab(i);
			for (int j = 0; j < TABS.length; j++) {
				ImageView icon = (ImageView) activity.findViewById(ICONS[j]);
				// Drawables are compared by constant state, since each getDrawable call returns a
				// new instance. Only the selected tab shows its pressed icon, its highlight label
				// colour and a visible fragment.
				assertEquals(activity.getDrawable(i == j ? PRESSED[j] : NORMAL[j]).getConstantState(),
						icon.getDrawable().getConstantState());
				if (LABELS[j] != 0) {
					assertEquals(activity.getResources().getColor(i == j ? R.color.color_36b48d : R.color.gray),
							((TextView) activity.findViewById(LABELS[j])).getCurrentTextColor());
				}
				assertEquals(i == j, activity.getFragmentManager().findFragmentByTag(TAGS[j]).isVisible());
			}
			// only the signed-in card box lets the menus be dragged open
			assertEquals(i == 1, dragsMenuOpen());
		}
	}

	@Test
	public void signedOutTheTabsThatNeedAUserAskToSignIn() {
		start();
		// The publish button on the main screen also sends a signed-out user to sign in.
		assertStarts(LoginWoShareActivity.class, activity.findViewById(R.id.publish));
		View box = tab(1);
		assertEquals(View.GONE, box.findViewById(R.id.content_layout).getVisibility());
		assertTrue(text(box).contains("登录后才能使用原原名片功能"));
		assertStarts(LoginWoShareActivity.class, box.findViewById(R.id.btn_login));
		assertFalse(dragsMenuOpen());

		View exchange = tab(2);
		assertEquals(View.GONE, exchange.findViewById(R.id.rl_is_login).getVisibility());
		assertStarts(LoginWoShareActivity.class, exchange.findViewById(R.id.btn_login));

		View messages = tab(3);
		assertEquals(View.GONE, messages.findViewById(R.id.content_layout).getVisibility());
		assertTrue(text(messages).contains("登录后才能使用原原消息功能"));
		assertStarts(LoginWoShareActivity.class, messages.findViewById(R.id.btn_login));

		View me = tab(4);
		assertTrue(text(me).contains("未登录|"));
		for (int row : new int[] {R.id.ll_login_btn, R.id.rl_edit_card, R.id.rl_share_card, R.id.rl_stranger,
				R.id.rl_rule}) {
			assertStarts(LoginWoShareActivity.class, me.findViewById(row));
		}

		controller.recreate(); // e.g. turned: the restored tabs are hidden like the others
		activity = controller.get();
		// After recreation the fragment manager restores all five fragments, and only the clicked
		// tab may be visible.
		tab(1);
		for (int j = 0; j < TAGS.length; j++) {
			assertEquals(j == 1, activity.getFragmentManager().findFragmentByTag(TAGS[j]).isVisible());
		}
	}

	@Test
	public void cardBoxListsItsCardsByGroupAndOpensBothMenus() throws Exception {
		start();
		// back from signing in
		ServiceSupport.signIn(context, events);
		// The pause and resume are what make the activity pick up the user that signIn stored.
		controller.pause().resume();
		View box = tab(1);
		PullToRefreshListView cards = (PullToRefreshListView) box.findViewById(R.id.name_card_listview);
		// The empty-box text shows first, because no cards exist yet.
		waitFor(box, "名片夹还是空的");
		assertStarts(QRScanActivity.class, box.findViewById(R.id.scan_name_card));

		RequestParams group = new RequestParams();
		group.add("key", SharedPreferencesUtils.getUserKey(context));
		group.add("type", "新增");
		group.add("name", "同事");
		// Creates the group by posting directly through HttpUtil with a tag; the reply arrives as
		// GroupResponseData.
		HttpUtil.getInstance().post("https://api.example/api/v1/card/setgroup/", group, "new_group");
		events.next(GroupResponseData.class);
		api.getTempId();
		// getTempId stores its result in shared preferences later, so the test polls until the
		// value is non-empty before using it.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !SharedPreferencesUtils.getTempId(context).isEmpty();
			}
		});
		// The same temp id goes to setInfo with the group name and to addCard, tying that one card
		// to the group. The 20 cards added next are not given it, which is why filtering by the
		// group later shows one row.
		api.setInfo("分组", SharedPreferencesUtils.getTempId(context), "", "同事");
		events.next(SubmitSuccessData.class);
		api.addCard(SharedPreferencesUtils.getTempId(context), "", "", "李", "同事", "13800000000", "", "", "", "",
				"原原", "工程师", "", "");
		events.next(SubmitSuccessData.class);
		addCards(20);
		// back from the scanner with 21 cards in the box
		controller.pause().resume();
		// A page holds 20 rows, so 21 cards show as 20 until loading more adds the last one;
		// refreshing returns to the first page of 20.
		waitForRows(cards, 20);
		assertTrue(text(box).contains("当前分组：全部好友"));
		pull(cards, false);
		waitForRows(cards, 21);
		pull(cards, true);
		waitForRows(cards, 20);

		// The left menu lists all friends, then ungrouped friends, then the groups created.
		box.findViewById(R.id.left).performClick();
		assertTrue(slide() > 0);
		ListView groups = (ListView) activity.findViewById(R.id.group_listview);
		waitFor(groups, "同事");
		assertEquals("全部好友|未分组好友|同事|", text(groups));
		assertStarts(ManagerGroupActivity.class, activity.findViewById(R.id.manager_group));
		// Item 2 is the new group. Choosing it closes the menu (translation 0) and filters the
		// list to that group's single card, whose surname and name are shown together.
		shadowOf(groups).performItemClick(2);
		assertEquals(0, slide(), 0);
		assertTrue(text(box).contains("当前分组：同事"));
		waitForRows(cards, 1);
		waitFor(cards, "李同事");

		box.findViewById(R.id.right).performClick();
		// The right menu slides the content left, giving a negative translation.
		assertTrue(slide() < 0);
		assertStarts(EditNameCardActivity.class, activity.findViewById(R.id.input_name_card));
		assertStarts(QRScanActivity.class, activity.findViewById(R.id.scan_name_card));
		Intent share = started(activity.findViewById(R.id.share_name_card));
		assertEquals(Share2Activity.class.getName(), share.getComponent().getClassName());
		// The share entry passes the share link built from the stored card id and user id.
		assertEquals(Constants.getShareLink("http://namecard.example/m/card/?",
				SharedPreferencesUtils.getCardId(context) + "", SharedPreferencesUtils.getUserId(context) + ""),
				share.getStringExtra("share_link"));
	}

	@Test
	public void cardCircleRefreshesLoadsMoreReportsAndAsksForAProfileBeforePublishing() throws Exception {
		ServiceSupport.signIn(context, events);
		// Eleven posts are one more than the first page of ten.
		for (int i = 0; i < 11; i++) {
			api.submitData("动态" + i);
			events.next(BaseProtocolData.class);
		}
		start();
		PullToRefreshListView posts = (PullToRefreshListView) activity.findViewById(R.id.name_card_post_listview);
		waitForRows(posts, 10);
		pull(posts, false);
		waitForRows(posts, 11);
		pull(posts, true);
		waitForRows(posts, 10);

		// Position 1 is the first post after the pull-to-refresh header; the neutral button of the
		// dialog reports it.
		longPress(posts.getRefreshableView(), 1);
		press(DialogInterface.BUTTON_NEUTRAL);
		toast("举报成功");

		// With no profile stored, publishing shows a prompt whose positive button opens the
		// profile editor.
		activity.findViewById(R.id.publish).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().startsWith("请先完善您的个人名片资料"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(EditYYNameCardActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// With head image, name, mobile, job and company all stored, publishing starts
		// PublishPostActivity for a result instead of prompting.
		SharedPreferencesUtils.setYYHead("http://api.cardservice.example/pics/1.jpg", context);
		SharedPreferencesUtils.setUserName("王五", context);
		SharedPreferencesUtils.setYYMobile("13800000000", context);
		SharedPreferencesUtils.setYYJob("经理", context);
		SharedPreferencesUtils.setYYCompany("原原", context);
		activity.findViewById(R.id.publish).performClick();
		assertEquals(PublishPostActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void exchangeShowsMyQrCodeOfMyShareLinkAndOpensTheScanner() throws Exception {
		start();
		// The tab is opened while signed out; after the sign-in, the pause and resume must redraw
		// the QR code for the new user.
		View exchange = tab(2);
		// back from signing in
		YYKey me = ServiceSupport.signIn(context, events);
		controller.pause().resume();
		// The QR drawable must be a BitmapDrawable, and its decoded text must equal the share link
		// built from the new user's card id and user id.
		Bitmap code = ((BitmapDrawable) ((ImageView) exchange.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals(Constants.getShareLink("http://namecard.example/m/card/?", me.getCardid() + "", me.getUserId() + ""), decoded);
		assertStarts(QRScanActivity.class, exchange.findViewById(R.id.btn_scan));
		// The title area opens the full-screen QR code of my card.
		assertStarts(BaseQRCodeActivity.class, exchange.findViewById(R.id.ll_title));
	}

	@Test
	public void messagesAreListedOpenTheirCardAndAreDeleted() throws Exception {
		YYKey me = ServiceSupport.signIn(context, events);
		// The second sign-in makes the other user current, and exchanging with my card puts a
		// message in my list; the stored user is then switched back to me.
		YYKey other = ServiceSupport.signIn(context, events);
		api.exchangeCard(me.getCardid() + "", "");
		events.next(BaseProtocolData.class);
		ServiceSupport.use(context, me);

		start();
		View messages = tab(3);
		PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.msg_listview);
		waitFor(list, "向你递交了名片");
		// Position 1 is the first message after the header; it opens the sender's card, with the
		// card id passed as a string extra.
		shadowOf(list.getRefreshableView()).performItemClick(1);
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals(NameCardInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(other.getCardid() + "", card.getStringExtra("cardid"));

		longPress(list.getRefreshableView(), 1);
		// the long press only asks to delete: lifting the finger opens no card
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The negative button of the long-press dialog deletes the message.
		press(DialogInterface.BUTTON_NEGATIVE);
		toast("删除成功");
		waitForRows(list, 0);
		// After another fetch of page 1 has completed, the list must still have no rows.
		api.getUserMsg("1");
		events.next(BaseProtocolData.class);
		assertEquals(0, rows(list));
	}

	@Test
	public void meShowsTheStoredUserAndEachRowStartsItsScreen() throws Exception {
		ServiceSupport.signIn(context, events);
		SharedPreferencesUtils.setUserName("王五", context);
		SharedPreferencesUtils.setUserAccount("wangwu", context);
		start();
		View me = tab(4);
		// text() joins the stored name and account with '|' separators; a hint asking to complete
		// the profile is also shown.
		assertTrue(text(me).contains("王五|原原帐号:wangwu|"));
		assertTrue(text(me).contains("请完善您的个人资料"));
		Intent own = started(me.findViewById(R.id.ll_login_btn));
		assertEquals(NameCardInfoActivity.class.getName(), own.getComponent().getClassName());
		// The header row opens my own card using the stored card id, passed as a string.
		assertEquals(SharedPreferencesUtils.getCardId(context) + "", own.getStringExtra("cardid"));
		assertStarts(EditYYNameCardActivity.class, me.findViewById(R.id.rl_edit_card));
		assertStarts(Share2Activity.class, me.findViewById(R.id.rl_share_card));
		assertStarts(ManagerCard.class, me.findViewById(R.id.rl_stranger));
		assertStarts(ManagerCardRule.class, me.findViewById(R.id.rl_rule));
		assertStarts(UserSettingActivity.class, me.findViewById(R.id.rl_setting));
		assertStarts(UserFeedbackActivity.class, me.findViewById(R.id.rl_feedback));
	}
}
