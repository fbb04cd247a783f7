/*
 * Exercises four user-centre screens against StubServers, with a user signed in through
 * SignInTest. Each form is first fed bad input, checked against the toast or dialog it shows, and
 * then given a valid entry whose effect is read back. The check is made from the server, from
 * stored preferences, or by reopening the screen. setUp starts the servers and registers the event
 * listener. tearDown closes the screens before unregistering, so no open screen outlives the test.
 * Replies are awaited with events.next, and the main looper is then idled so the screen's dialog
 * is shown before latestMessage reads it.
 */
package com.zq.zqyuanyuan.usercenter;

import static com.zq.zqyuanyuan.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.adapter.StrangeCardAdapter;
import com.zq.zqyuanyuan.bean.FeedbackResp;
import com.zq.zqyuanyuan.bean.RuleFieldResp;
import com.zq.zqyuanyuan.bean.SetFriendResp;
import com.zq.zqyuanyuan.bean.SetRuleResp;
import com.zq.zqyuanyuan.bean.StrangeUserResp;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cardservice.StubServers;

/** The user centre's forms: feedback, the sign-in password, strangers who hold my card, what they may see. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreFormsTest {
	private Context context;
	private TestSupport.Events events;
	private final Screens screens = new Screens();

	@Before
	public void setUp() {
		StubServers.start();
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
	}

	@After
	public void tearDown() {
		screens.closeAll();
		events.unregister();
	}

	private static void idle() {
		// Runs queued main-thread work, such as a dialog posted after a reply, so that its effects
		// can be checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown, which lets a test assert that nothing went wrong.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void feedbackIsRefusedUntilItIsValidThenSentAndKept() throws Exception {
		SignInTest.signIn(SignInTest.newAccount(), "secret1");
		UserFeedbackActivity screen = screens.start(UserFeedbackActivity.class);
		screen.findViewById(R.id.top_tv_commit).performClick();
		// An empty content field is reported as a toast, not a dialog, so latestMessage stays
		// null.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(latestMessage());

		type(screen, R.id.edit_content, "太短了");
		screen.findViewById(R.id.top_tv_commit).performClick();
		// Each click fixes one field and exposes the next rule: content length, then name letters,
		// then contact digits.
		assertEquals("输入内容不能少于10个字符。", latestMessage());
		type(screen, R.id.edit_name, "王1");
		screen.findViewById(R.id.top_tv_commit).performClick();
		assertEquals("名称只能输入中、英文字符", latestMessage());
		type(screen, R.id.edit_name, "王一");
		type(screen, R.id.edit_contact, "138abc");
		screen.findViewById(R.id.top_tv_commit).performClick();
		assertEquals("联系方式只支持数字", latestMessage());

		// nanoTime makes the text unique, so the search of the server's record below finds this
		// run's entry.
		String text = "扫描名片时希望能自动识别公司地址 " + System.nanoTime();
		type(screen, R.id.edit_contact, "13800000000");
		type(screen, R.id.edit_content, text);
		screen.findViewById(R.id.top_tv_commit).performClick();
		// Waits for the server's reply and then idles, so the success dialog is up before it is
		// read.
		events.next(FeedbackResp.class);
		idle();
		assertEquals("提交成功，谢谢您的反馈。\n3秒后自动跳转", latestMessage());
		// Advances the main looper's clock by two seconds, after which the screen must already be
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(screen.isFinishing());
		// Reading the feedback endpoint shows what the server stored; the text, contact and name
		// must all be there.
		try (InputStream in = new URL("http://api.cardservice.example/feedback").openStream()) {
			String kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(kept.contains(text) && kept.contains("13800000000") && kept.contains("王一"));
		}
	}

	@Test
	public void thePasswordFormRefusesEachBadEntryAndSendsAGoodOne() throws Exception {
		String account = SignInTest.newAccount();
		SignInTest.signIn(account, "secret1");
		UserSetPwdActivity screen = screens.start(UserSetPwdActivity.class);
		// Each row holds a password, a confirmation and the expected message: 5 characters is too
		// short, 17 too long, and 6 passes on to the confirmation checks.
		String[][] refused = {{"", "", "请输入登录密码。"}, {"12345", "", "密码过短。"},
				{"12345678901234567", "", "密码过长。"}, {"123456", "", "请输入确认登录密码。"},
				{"123456", "12345", "确认密码过短。"}, {"123456", "12345678901234567", "确认密码过长。"},
				{"123456", "654321", "两次输入的密码不一致。"}};
		for (String[] entry : refused) {
			type(screen, R.id.edt_pwd, entry[0]);
			type(screen, R.id.edt_confirm_pwd, entry[1]);
			screen.findViewById(R.id.top_tv_commit).performClick();
			assertEquals(entry[2], latestMessage());
		}

		type(screen, R.id.edt_pwd, "newpass1");
		type(screen, R.id.edt_confirm_pwd, "newpass1");
		screen.findViewById(R.id.top_tv_commit).performClick();
		// The change runs over the network, so the test polls until the success dialog appears.
		idleUntil(() -> "修改密码成功，请重新登录。".equals(latestMessage()));
		// A successful change signs the user out before the dialog is even answered.
		assertFalse(SharedPreferencesUtils.isUserLogin(context));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		// After the dialog's negative button, the screen closes and starts the login screen.
		assertEquals(LoginWoShareActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The old password now gets the form back (null Location) and the new one a redirect,
		// proving the server changed it.
		assertNull(SignInTest.postLoginForm(account, "secret1"));
		assertNotNull(SignInTest.postLoginForm(account, "newpass1"));

		// With this token the same request must fail and show the failure dialog.
		SharedPreferencesUtils.setToken("expired", context);
		UserSetPwdActivity again = screens.start(UserSetPwdActivity.class);
		type(again, R.id.edt_pwd, "newpass2");
		type(again, R.id.edt_confirm_pwd, "newpass2");
		again.findViewById(R.id.top_tv_commit).performClick();
		idleUntil(() -> "修改密码失败。".equals(latestMessage()));
	}

	/**
	 * Two accounts are signed in: the second takes the first one's card through exchangeCard. Then
	 * only the first one's session and key are restored, so ManagerCard lists the holders of the
	 * first card.
	 */
	@Test
	public void theUsersWhoHoldMyCardAreListedAndOneIsMadeAFriend() throws Exception {
		SignInTest.signIn(SignInTest.newAccount(), "secret1");
		String mySession = SharedPreferencesUtils.getSessionId(context);
		String myKey = SharedPreferencesUtils.getUserKey(context);
		int myCard = SharedPreferencesUtils.getCardId(context);
		SignInTest.signIn(SignInTest.newAccount(), "secret2");
		int holder = SharedPreferencesUtils.getUserId(context);
		NetRequestApi.getInstance().exchangeCard(String.valueOf(myCard), "");
		assertEquals("0", events.next(SubmitSuccessData.class).getError());
		SharedPreferencesUtils.setSessionId(mySession, context);
		SharedPreferencesUtils.setUserKey(myKey, context);

		ManagerCard screen = screens.start(ManagerCard.class);
		// The list request fires when the screen opens, and its first entry must be the second
		// account's user id.
		assertEquals(holder, (int) events.next(StrangeUserResp.class).getData().get(0).getCarduid());
		idle();
		assertNull(latestMessage());
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.user_listview)).getRefreshableView();
		// The adapter count includes header and footer rows, so they are subtracted to get the
		// single holder.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The selection list is read through a static getter, and the holder starts unmarked as a
		// friend.
		assertFalse(StrangeCardAdapter.getIsSelected().get(0));

		// List position 1 and child 1 below both address the holder's row, after the header row at
		// 0.
		shadowOf(list).performItemClick(1);
		assertEquals("设置成功", events.next(SetFriendResp.class).getMsg());
		idle();
		assertEquals("设置成功", latestMessage());
		assertTrue(StrangeCardAdapter.getIsSelected().get(0));

		ManagerCard reopened = screens.start(ManagerCard.class);
		// A newly opened screen gets the friend flag from the server, showing the change was
		// stored there and not only on screen.
		assertTrue(events.next(StrangeUserResp.class).getData().get(0).isIsfriend());
		idle();
		ListView again = ((PullToRefreshListView) reopened.findViewById(R.id.user_listview)).getRefreshableView();
		assertTrue(((CheckBox) again.getChildAt(1).findViewById(R.id.item_cb)).isChecked());
	}

	@Test
	public void theFieldsLoadAsTheServerHoldsThemAndAChangeIsSavedAndReadBack() throws Exception {
		SignInTest.signIn(SignInTest.newAccount(), "secret1");
		// Opening the screen requests the field rules; the test waits for that reply before
		// reading the list.
		ManagerCardRule screen = screens.start(ManagerCardRule.class);
		events.next(RuleFieldResp.class);
		idle();
		assertNull(latestMessage());
		ListView list = (ListView) screen.findViewById(R.id.list_field);
		// All nine fields start checked for a new account, and row 2 is the one named 行业.
		for (int i = 0; i < 9; i++) {
			assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.rule_item_cb)).isChecked());
		}
		assertEquals("行业", ((TextView) list.getChildAt(2).findViewById(R.id.rule_item_name)).getText().toString());
		shadowOf(list).performItemClick(2);
		assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.rule_item_cb)).isChecked());

		// The back button is what sends the changed rules, and it shows a dialog once the reply
		// arrives.
		screen.findViewById(R.id.top_btn_back).performClick();
		assertEquals("0", events.next(SetRuleResp.class).getError());
		idle();
		assertEquals("设置成功", latestMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());

		ManagerCardRule reopened = screens.start(ManagerCardRule.class);
		events.next(RuleFieldResp.class);
		idle();
		ListView again = (ListView) reopened.findViewById(R.id.list_field);
		for (int i = 0; i < 9; i++) {
			// After reopening, every row except 2 must still be checked, as saved on the server.
			assertEquals(i != 2, ((CheckBox) again.getChildAt(i).findViewById(R.id.rule_item_cb)).isChecked());
		}
	}
}
