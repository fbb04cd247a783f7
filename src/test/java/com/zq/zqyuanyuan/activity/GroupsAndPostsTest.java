/*
 * Drives group management, group list handling, post publishing and post search under Robolectric,
 * reading replies through the shared Events collector. setUp only signs in; each test makes its
 * own groups, and built-in groups are checked through raw group list replies. ManagerGroupActivity
 * is worked through its rows' buttons and the dialog that answer fills in. Requests are paired
 * with events.next, and events.all is cleared before a reply whose type an earlier request may
 * also have posted.
 */
package com.zq.zqyuanyuan.activity;

import static com.zq.zqyuanyuan.activity.Screens.click;
import static com.zq.zqyuanyuan.activity.Screens.type;
import static com.zq.zqyuanyuan.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zq.zqyuanyuan.R;
import com.loopj.android.http.RequestParams;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.adapter.NameCardsPostAdapter;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.GroupListResponseData;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.io.YYDataHandler;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.service.ServiceSupport;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The card box's groups, publishing a post, and the two searches. */
@RunWith(RobolectricTestRunner.class)
public class GroupsAndPostsTest {
	private Context context;
	private TestSupport.Events events;
	private YYKey me;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		me = ServiceSupport.signIn(context, events);
	}

	@After
	public void tearDown() {
		Screens.closeAll();
		events.unregister();
	}

	/**
	 * Fills the newest dialog's name field when a name is given, then clicks the button; a null
	 * name leaves the field untouched.
	 */
	private static void answer(String name, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (name != null) {
			((EditText) dialog.findViewById(R.id.edit_group_name)).setText(name);
		}
		dialog.findViewById(button).performClick();
	}

	/**
	 * Returns an empty string while the list has no rows, so until can poll before rows are laid
	 * out.
	 */
	private static String row(ListView list) {
		return list.getChildCount() == 0 ? "" : Screens.text(list.getChildAt(0), R.id.group_name);
	}

	/**
	 * Waits for the next group list reply and keeps its names in the order the reply gives.
	 */
	private List<String> groupNames() {
		List<String> names = new ArrayList<String>();
		for (Group group : events.next(GroupListResponseData.class).getData()) {
			names.add(group.getName());
		}
		return names;
	}

	@Test
	public void groupsAreAddedRenamedAndDeletedKeepingTheBuiltInOnes() {
		ManagerGroupActivity screen = Screens.start(ManagerGroupActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.edit_group_list_view);
		// A new group is expected as the list's first row; editing that row renames it in place.
		click(screen, R.id.new_group);
		answer("同事", R.id.ok_btn);
		until(() -> row(list).equals("同事"));
		list.getChildAt(0).findViewById(R.id.edit_group).performClick();
		answer("客户", R.id.ok_btn);
		until(() -> row(list).equals("客户"));
		// Cleared so next returns the reply to the duplicate add, which carries error 1.
		events.all.clear();
		click(screen, R.id.new_group);
		answer("客户", R.id.ok_btn);
		assertEquals("1", events.next(GroupResponseData.class).getError());
		// The delete dialog is answered with cancel_btn, and the list is then expected to empty.
		list.getChildAt(0).findViewById(R.id.delete_group).performClick();
		answer(null, R.id.cancel_btn);
		until(() -> list.getAdapter().getCount() == 0);

		// The server's list still holds the two built-in groups, which the screen does not show.
		events.all.clear();
		NetRequestApi.getInstance().getGroupList();
		assertEquals("[全部好友, 未分组好友]", groupNames().toString());
	}

	@Test
	public void groupListInAnyOrderAndFailedListsArePosted() {
		events.all.clear();
		// The reply lists groupid 3 before 2, yet the posted names come out as 全部好友 first.
		YYDataHandler.getInstance().process(YYDataHandler.DATA_KEY_LIST_GROUP, "{\"error\":\"0\",\"msg\":\"\",\"data\":["
				+ "{\"groupid\":3,\"name\":\"未分组好友\"},{\"groupid\":2,\"name\":\"全部好友\"}]}");
		assertEquals("[全部好友, 未分组好友]", groupNames().toString());

		// Once the stored user key is cleared, both the group list and the post list reply with
		// error 1.
		SharedPreferencesUtils.setUserKey("", context);
		NetRequestApi.getInstance().getGroupList();
		assertEquals("1", events.next(GroupListResponseData.class).getError());
		NetRequestApi.getInstance().getDynamicList("", "1", YYDataHandler.DATA_DINAMIC_LIST);
		assertEquals("1", events.next(BaseProtocolData.class).getError());
	}

	@Test
	public void aRowScrolledIntoViewEditsAndDeletesItsOwnGroup() {
		// Twenty groups, 组0 to 组19, each awaited so all exist before the screen loads.
		for (int i = 0; i < 20; i++) {
			RequestParams group = new RequestParams();
			group.add("key", me.getKey());
			group.add("type", "新增");
			group.add("name", "组" + i);
			HttpUtil.getInstance().post("https://api.example/api/v1/card/setgroup/", group, "new_group");
			events.next(GroupResponseData.class);
		}
		ManagerGroupActivity screen = Screens.start(ManagerGroupActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.edit_group_list_view);
		until(() -> list.getAdapter().getCount() == 20);
		// After scrolling, child 0 is the row at position 10, not item 0, so its buttons must act
		// on their own group.
		list.setSelection(10);
		until(() -> list.getFirstVisiblePosition() == 10);
		View row = list.getChildAt(0);
		String name = Screens.text(row, R.id.group_name);
		row.findViewById(R.id.edit_group).performClick();
		// The edit dialog must open filled with that row's name.
		assertEquals(name, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_group_name)).getText().toString());
		answer(null, R.id.cancel_btn);
		row.findViewById(R.id.delete_group).performClick();
		answer(null, R.id.cancel_btn);
		// Waits for both the shorter list and the closed dialog before reading the items.
		until(() -> list.getAdapter().getCount() == 19 && !ShadowDialog.getLatestDialog().isShowing());
		List<String> left = new ArrayList<String>();
		for (int i = 0; i < 19; i++) {
			left.add(((Group) list.getAdapter().getItem(i)).getName());
		}
		// The scrolled row's group is gone and 组0 remains, so the delete did not hit the first
		// item.
		assertFalse(left.contains(name));
		assertTrue(left.contains("组0"));
	}

	@Test
	public void postIsPublishedAndFoundBySearch() {
		PublishPostActivity publish = Screens.start(PublishPostActivity.class, new Intent());
		// Typing 今天 then pasting 3000 characters at the end leaves 140 characters, shown as
		// 140/140.
		type(publish, R.id.publish_content, "今天");
		Screens.paste(publish, R.id.publish_content, new String(new char[3000]).replace('\0', '字'));
		assertEquals("140/140", Screens.text(publish.getWindow().getDecorView(), R.id.word_num));
		assertEquals(140, ((EditText) publish.findViewById(R.id.publish_content)).length());
		// Replacing the text resets the counter; 今天发布了新产品 has 8 characters.
		type(publish, R.id.publish_content, "今天发布了新产品");
		assertEquals("8/140", Screens.text(publish.getWindow().getDecorView(), R.id.word_num));
		click(publish, R.id.publish);
		until(publish::isFinishing);
		// Publishing finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		SearchNameCardPostActivity search = Screens.start(SearchNameCardPostActivity.class, new Intent());
		type(search, R.id.keyword, "新产品");
		click(search, R.id.search);
		ListView results = (ListView) search.findViewById(R.id.result_list);
		until(() -> results.getAdapter().getCount() == 1);
		assertEquals("今天发布了新产品", ((NameCardsPostAdapter) results.getAdapter()).getItem(0).getDescription());
		// A found post opens its author by uid, here the signed-in user; a new search screen lists
		// the last keyword first.
		results.performItemClick(null, 0, 0);
		assertEquals(me.getUserId() + "", shadowOf(search).getNextStartedActivity().getStringExtra("uid"));
		SearchNameCardPostActivity again = Screens.start(SearchNameCardPostActivity.class, new Intent());
		assertEquals("新产品", ((ListView) again.findViewById(R.id.keyword_list)).getAdapter().getItem(0));
	}
}
