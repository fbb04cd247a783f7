/*
 * Drives the card-box screens under Robolectric against the service that ServiceSupport signs
 * into, and checks each screen by reading the box back through NetRequestApi. Every request is
 * paired with events.next for the reply type it should post. Helpers clear events.all first, so
 * that next returns the reply to their own request. setUp creates the group 客户 before each test,
 * so the group list screens have it to pick. tearDown closes all screens opened through Screens
 * before it stops collecting events.
 */
package com.zq.zqyuanyuan.activity;

import static com.zq.zqyuanyuan.activity.Screens.click;
import static com.zq.zqyuanyuan.activity.Screens.type;
import static com.zq.zqyuanyuan.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.adapter.NameCardsAdapter;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.service.ServiceSupport;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cards of the box: one typed by hand, one viewed, another user's exchanged, and the box searched. */
@RunWith(RobolectricTestRunner.class)
public class CardBoxTest {
	private Context context;
	/**
	 * Collects the replies posted on the event bus; next(type) waits for one of that type.
	 */
	private TestSupport.Events events;
	/**
	 * The user signed in by setUp; anotherUsersCardIsExchanged switches back to it after signing
	 * in a second user.
	 */
	private YYKey me;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		me = ServiceSupport.signIn(context, events);
		// Adds the group 客户 with type 新增 straight through HttpUtil, without any screen.
		RequestParams group = new RequestParams();
		group.add("key", me.getKey());
		group.add("type", "新增");
		group.add("name", "客户");
		HttpUtil.getInstance().post("https://api.example/api/v1/card/setgroup/", group, "new_group");
		// Blocks until the group reply arrives, so the group exists before any test opens a group
		// list.
		events.next(GroupResponseData.class);
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		events.unregister();
	}

	/** The cards of a group of the box, as the box lists them. */
	@SuppressWarnings("unchecked")
	private List<NameCard> box(String group) {
		// Without this clear, next(List.class) could return a list posted by an earlier request.
		events.all.clear();
		NetRequestApi.getInstance().getCardList("", group, "1", "card_list");
		return events.next(List.class);
	}

	/**
	 * Adds a card by request, then finds its id by scanning the box. It matches on the given name
	 * alone, so for typedCard("李", "四", ...) the first listed card named 四 wins. It throws
	 * AssertionError(name) if the card is not listed.
	 */
	private int typedCard(String sur, String name, String mobile) {
		NetRequestApi.getInstance().addCard("", "", "", sur, name, mobile, "", "", "li@example.com", "", "原原科技",
				"经理", "北京", "");
		events.next(SubmitSuccessData.class);
		for (NameCard card : box("")) {
			if (card.getName().equals(name)) {
				return card.getCardId();
			}
		}
		throw new AssertionError(name);
	}

	private static String text(Activity screen, int id) {
		return Screens.text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Submits the form and returns the newest alert's message. Consecutive refusals are told apart
	 * only by their differing messages.
	 */
	private static String refusal(Activity form) {
		click(form, R.id.top_tv_commit);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Clears the temp id and waits until the started form has set a non-empty one, so the form is
	 * ready before the test types.
	 */
	private EditNameCardActivity newForm() {
		SharedPreferencesUtils.setTempId("", context);
		EditNameCardActivity form = Screens.start(EditNameCardActivity.class, new Intent());
		until(() -> !SharedPreferencesUtils.getTempId(context).isEmpty());
		return form;
	}

	@Test
	public void cardTypedByHandIsCheckedRefusedAndSavedIntoItsGroup() throws Exception {
		// A card already in the box with this mobile, so typing the same number into the new form
		// should offer it.
		int held = typedCard("李", "四", "13900000003");
		EditNameCardActivity form = newForm();
		LinearLayout contacts = (LinearLayout) form.findViewById(R.id.contacts_layout);
		LinearLayout content = (LinearLayout) form.findViewById(R.id.content_layout);
		// The match is expected as exactly one extra child of content_layout, found at index rows.
		int rows = content.getChildCount();
		((EditText) contacts.getChildAt(0).findViewById(R.id.content)).setText("13900000003");
		until(() -> content.getChildCount() == rows + 1);
		// Clicking the offered row opens a screen for the held card, carrying its id as the cardid
		// extra.
		content.getChildAt(rows).performClick();
		Intent check = shadowOf(form).getNextStartedActivity();
		assertEquals(held + "", check.getStringExtra("cardid"));
		form.finish();

		form = newForm();
		// A head picked from the album whose content URI yields no file path ends in the 上传失败
		// toast.
		click(form, R.id.default_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_album).performClick();
		// a gallery that gives the picked head no file path
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.example/1")));
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// Group and industry are each chosen on a list screen: next stops the form, pick taps the
		// row, and result resumes the form with the choice.
		click(form, R.id.select_group);
		Activity groups = Screens.next(form);
		Screens.pick(groups, "客户");
		Screens.result(form, groups);
		assertEquals("客户", text(form, R.id.select_group_name));
		click(form, R.id.select_industry);
		Activity industries = Screens.next(form);
		Screens.pick(industries, "金融");
		Screens.result(form, industries);
		assertEquals("金融", text(form, R.id.select_inidustry_name));
		// Contact row 0 is the mobile row, so the added email kind lands at index 1.
		click(form, R.id.add_contact);
		Activity kinds = Screens.next(form);
		Screens.pick(kinds, "电子邮箱");
		Screens.result(form, kinds);
		LinearLayout rowsOf = (LinearLayout) form.findViewById(R.id.contacts_layout);
		assertEquals("电子邮箱", Screens.text(rowsOf.getChildAt(1), R.id.label));
		// Opening the kind list again shows 4 kinds; backing out returns to the form without
		// adding a row.
		click(form, R.id.add_contact);
		Activity more = Screens.next(form);
		assertEquals(4, ((ListView) more.findViewById(R.id.list)).getAdapter().getCount());
		click(more, R.id.top_btn_back);
		Screens.result(form, more);

		// The refusals come in a fixed order: surname, name length, mobile, email, job, company.
		// For example, 一二三四五六 has 6 characters and is refused, while 五 passes the 1 to 5 range.
		assertEquals("姓氏不能为空", refusal(form));
		type(form, R.id.sur, "李");
		type(form, R.id.name, "一二三四五六");
		assertEquals("名称长度在1~5个字符", refusal(form));
		type(form, R.id.name, "五");
		((EditText) rowsOf.getChildAt(0).findViewById(R.id.content)).setText("123");
		assertEquals("请输入正确的手机号", refusal(form));
		((EditText) rowsOf.getChildAt(0).findViewById(R.id.content)).setText("13900000005");
		((EditText) rowsOf.getChildAt(1).findViewById(R.id.content)).setText("wu.example.com");
		assertEquals("请输入正确的电子邮箱", refusal(form));
		((EditText) rowsOf.getChildAt(1).findViewById(R.id.content)).setText("wu@example.com");
		assertEquals("职务不能为空", refusal(form));
		// add_job_info is clicked before the job field is typed.
		click(form, R.id.add_job_info);
		type(form, R.id.job, "经理");
		assertEquals("现任单位不能为空", refusal(form));
		type(form, R.id.company, "原原科技");
		click(form, R.id.top_tv_commit);
		// Saving finishes the form; the success toast is read only after that.
		until(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// The saved card is expected first in 客户, the group picked on the form.
		NameCard saved = box("客户").get(0);
		assertEquals("李五", saved.getSur() + saved.getName());
		// Industry and email are checked on the card's full info, fetched by its id.
		events.all.clear();
		NetRequestApi.getInstance().getCardInfo(saved.getCardId() + "", "", "card_info");
		NameCard info = events.next(NameCard.class);
		assertEquals("金融", info.getIndustry());
		assertEquals("wu@example.com", info.getEmail());
	}

	@Test
	public void typedCardShowsItsDetailsAndItsActionsStartOrReachTheServer() throws Exception {
		// The view opens with can_edit set and waits for the title built from surname and name.
		int id = typedCard("李", "四", "13900000003");
		NameCardInfoActivity view = Screens.start(NameCardInfoActivity.class,
				new Intent().putExtra("cardid", id + "").putExtra("can_edit", true));
		until(() -> text(view, R.id.top_tv_title).equals("李四的名片"));
		assertEquals("13900000003", text(view, R.id.phone));
		assertEquals("li@example.com", text(view, R.id.email));
		assertEquals("北京", text(view, R.id.address));
		// Refetches the card and reposts it with state_can_save, so the screen relabels its
		// exchange button.
		events.all.clear();
		NetRequestApi.getInstance().getCardInfo(id + "", "", "card_info");
		NameCard held = events.next(NameCard.class);
		held.setState(NameCardInfoActivity.state_can_save);
		EventBus.getDefault().post(held); // the card as the service sends it in state 3
		assertEquals("存入名片夹", text(view, R.id.exchange));
		// Each action starts an intent: tel: and smsto: URIs for the mobile, and a contacts insert
		// named 李四.
		click(view, R.id.call_phone);
		assertEquals("tel:13900000003", shadowOf(view).getNextStartedActivity().getDataString());
		click(view, R.id.send_message);
		assertEquals("smsto:13900000003", shadowOf(view).getNextStartedActivity().getDataString());
		click(view, R.id.save_contact_box);
		assertEquals("李四", shadowOf(view).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.NAME));

		// Moving the card to 客户 is confirmed once the screen shows the new group name.
		click(view, R.id.group_name_layout);
		Activity groups = Screens.next(view);
		Screens.pick(groups, "客户");
		Screens.result(view, groups);
		until(() -> text(view, R.id.group_name).equals("客户"));

		// In the more menu the second item reports and the first deletes; each is confirmed by its
		// toast.
		click(view, R.id.more_layout);
		view.menuSelectWindow.getContentView().findViewById(R.id.second).performClick();
		until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		click(view, R.id.more_layout);
		view.menuSelectWindow.getContentView().findViewById(R.id.first).performClick();
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The deleted card was the only one typed in this test, so the box is expected to be
		// empty.
		assertTrue(box("").isEmpty());
	}

	@Test
	public void anotherUsersCardIsExchanged() throws Exception {
		// Signing in the second user makes it the current one, so the own card added next belongs
		// to it.
		YYKey other = ServiceSupport.signIn(context, events);
		NetRequestApi.getInstance().addCard("own", "", "", "赵", "六", "13700000006", "", "", "", "", "六六科技", "总监",
				"", "");
		events.next(SubmitSuccessData.class);
		// Back to the first user, who views the other user's card without can_edit.
		ServiceSupport.use(context, me);
		NameCardInfoActivity view = Screens.start(NameCardInfoActivity.class,
				new Intent().putExtra("cardid", other.getCardid() + ""));
		until(() -> text(view, R.id.exchange).equals("交换名片"));
		// card_operation sends the exchange; the label turns to 已交换名片 and the success toast shows.
		click(view, R.id.card_operation);
		until(() -> text(view, R.id.exchange).equals("已交换名片"));
		assertEquals("交换名片成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void boxIsSearchedByName() throws Exception {
		typedCard("李", "四", "13900000003");
		int wang = typedCard("王", "五", "13900000004");
		SearchNameCardActivity search = Screens.start(SearchNameCardActivity.class, new Intent());
		// The keyword is surname plus name; only 王五 of the two cards matches it.
		type(search, R.id.keyword, "王五");
		click(search, R.id.search);
		ListView results = (ListView) search.findViewById(R.id.result_list);
		until(() -> results.getAdapter().getCount() == 1);
		assertEquals(wang, ((NameCardsAdapter) results.getAdapter()).getItem(0).getCardId());
		// Tapping the result opens the card by id, and a new search screen lists the last keyword
		// first.
		results.performItemClick(null, 0, 0);
		assertEquals(wang + "", shadowOf(search).getNextStartedActivity().getStringExtra("cardid"));
		SearchNameCardActivity again = Screens.start(SearchNameCardActivity.class, new Intent());
		assertEquals("王五", ((ListView) again.findViewById(R.id.keyword_list)).getAdapter().getItem(0));
	}
}
