/*
 * Feeds group, post, message, delete and session replies straight into YYDataHandler.process and
 * checks what it posts on EventBus and what stays in the provider. Each test sets user 7 and
 * registers an Events recorder before handling replies, then unregisters it afterwards. Static
 * page fields on the helpers choose between replacing and appending. Error replies are expected to
 * post a status object and leave the stored rows alone.
 */
package com.zq.zqyuanyuan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.DelMsgResp;
import com.zq.zqyuanyuan.bean.Group;
import com.zq.zqyuanyuan.bean.GroupListResponseData;
import com.zq.zqyuanyuan.bean.GroupResponseData;
import com.zq.zqyuanyuan.bean.MsgItem;
import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.bean.UserMsgResponse;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.db.MsgItemDaoHelper;
import com.zq.zqyuanyuan.db.NameCardGroupHelper;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.io.YYDataHandler;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group, post, message and session replies, and the rows they leave in the provider. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {
	private Context context;
	private TestSupport.Events events;
	/**
	 * YYDataHandler is a shared singleton, so its state is not reset between tests by this class.
	 */
	private final YYDataHandler handler = YYDataHandler.getInstance();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setUserId(7, context);
		events = new TestSupport.Events().register();
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	private List<String> rows(Uri uri, String column) {
		// Rows are sorted by _id so that list comparisons follow insertion order.
		Cursor c = context.getContentResolver().query(uri, null, null, null, "_id");
		List<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return values;
	}

	@Test
	public void groupListNewEditAndDeleteKeepTheGroupTable() {
		Group stale = new Group();
		stale.setName("旧分组");
		// A leftover group row is inserted so the test can show that list_group replaces the table
		// rather than adding to it.
		new NameCardGroupHelper(context).insert(stale);

		handler.process("list_group", "{\"error\":\"0\",\"msg\":\"\",\"data\":[{\"groupid\":3,\"name\":\"同事\"},"
				+ "{\"groupid\":1,\"name\":\"全部好友\"},{\"groupid\":2,\"name\":\"未分组好友\"}]}");
		// The reply lists group 3 first, yet the posted list has 同事 at index 2. Both the event and
		// the table, ordered by _id, hold the groups in groupid order 1, 2, 3, and the stale row
		// is gone.
		assertEquals("同事", events.next(GroupListResponseData.class).getData().get(2).getName());
		Uri groups = NameCardProvider.NAME_CARD_GROUPS_CONTENT_URI;
		assertEquals(Arrays.asList("全部好友", "未分组好友", "同事"), rows(groups, "group_name"));

		handler.process("new_group", "{\"error\":\"0\",\"msg\":\"\",\"data\":{\"groupid\":4,\"name\":\"客户\"}}");
		events.next(GroupResponseData.class);
		// Editing group 4 renames its row in place, so the table still has four rows and the old
		// name is gone.
		handler.process("edit_group", "{\"error\":\"0\",\"msg\":\"\",\"data\":{\"groupid\":4,\"name\":\"大客户\"}}");
		events.next(GroupResponseData.class);
		assertEquals(Arrays.asList("全部好友", "未分组好友", "同事", "大客户"), rows(groups, "group_name"));

		// A failed delete posts its status and leaves all four groups.
		handler.deleteGroup("delete_group", "{\"error\":\"1\",\"msg\":\"删除失败\"}", "4");
		assertEquals("1", events.next(BaseProtocolData.class).getError());
		assertEquals(4, rows(groups, "group_name").size());
		// The error here is the number 0 rather than the string "0", and it still counts as
		// success, removing group 4.
		handler.deleteGroup("delete_group", "{\"error\":0,\"msg\":\"\"}", "4");
		events.next(BaseProtocolData.class);
		assertEquals(Arrays.asList("1", "2", "3"), rows(groups, "group_id"));
	}

	private static String post(int id, String content) {
		return "{\"dynamicid\":" + id + ",\"uid\":5,\"name\":\"王一\",\"job\":\"经理\",\"headimg\":\"\",\"content\":\""
				+ content + "\",\"posttime\":1440000000}";
	}

	@Test
	public void postListPageOneReplacesLaterPagesAppendAndSearchIsNotCached() {
		Uri posts = NameCardProvider.NAME_CARD_POSTS_CONTENT_URI;
		// With the page set to 1, each list reply replaces the cached posts, so the second reply
		// drops 旧. Page 2 appends 更多 after it.
		NameCardPostHelper.NameCardPostInfo.page = 1;
		handler.process("dinamic_list", "{\"error\":\"0\",\"msg\":\"\",\"data\":[" + post(1, "旧") + "]}");
		events.next(BaseProtocolData.class);
		handler.process("dinamic_list", "{\"error\":\"0\",\"msg\":\"\",\"data\":[" + post(2, "新") + "]}");
		events.next(BaseProtocolData.class);
		NameCardPostHelper.NameCardPostInfo.page = 2;
		handler.process("dinamic_list", "{\"error\":\"0\",\"msg\":\"\",\"data\":[" + post(3, "更多") + "]}");
		events.next(BaseProtocolData.class);
		assertEquals(Arrays.asList("新", "更多"), rows(posts, "description"));

		handler.process("dynamic_search", "{\"error\":\"0\",\"msg\":\"\",\"data\":[" + post(9, "找到") + "]}");
		// A search posts its results as a List of NameCardPost, with content mapped to description
		// and uid kept.
		NameCardPost found = (NameCardPost) events.next(List.class).get(0);
		assertEquals("找到 5", found.getDescription() + " " + found.getUid());
		// The cache still has the two posts from before, so search results are not stored.
		assertEquals(2, rows(posts, "description").size());
		handler.process("dynamic_search", "{\"error\":\"3\",\"msg\":\"无结果\"}");
		assertEquals("3", events.next(BaseProtocolData.class).getError());
	}

	@Test
	public void messageListReplacesOnPageOneAndDeleteReplyPostsStatus() {
		Uri messages = NameCardProvider.USER_MSG_CONTENT_URI;
		MsgItemDaoHelper.MsgItemInfo.page = 1;
		// An old message is cached first; the page-one reply is expected to replace it, which
		// leaves a count of 1.
		new MsgItemDaoHelper(context).bulkInsert(Arrays.asList(new MsgItem(1, "", "旧", "", "", "", true, 0)));
		handler.process("user_msg", "{\"error\":\"0\",\"msg\":\"\",\"now\":\"2015-08-20\",\"data\":[{\"msgid\":11,"
				+ "\"headimg\":\"h.png\",\"name\":\"王一\",\"content\":\"交换名片\",\"posttime\":\"1440000000\","
				+ "\"formattime\":\"08-20\",\"isread\":false,\"pushcardid\":9}]}");
		assertEquals(11, events.next(UserMsgResponse.class).getData().get(0).getMsgid());
		Cursor c = context.getContentResolver().query(messages, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		MsgItem item = MsgItem.fromCursor(c);
		// Besides the reply's fields, the row stores the current user id, 7, taken from the
		// preferences set in setUp.
		assertEquals("王一 交换名片 9 false 7", item.getName() + " " + item.getContent() + " " + item.getPushcardid()
				+ " " + item.isIsread() + " " + c.getInt(c.getColumnIndex("user_id")));
		c.close();

		handler.process("del_msg", "{\"error\":\"0\",\"msg\":\"删除成功\",\"now\":\"2015-08-20\"}");
		assertEquals("0", events.next(DelMsgResp.class).getError());
		// A reply that is not JSON still yields a DelMsgResp, with error "1", so listeners always
		// get an answer.
		handler.process("del_msg", "<html>502</html>");
		assertEquals("1", events.next(DelMsgResp.class).getError());
	}

	@Test
	public void sessionReplyGivesTheKeyOrTheError() {
		handler.process("session_id", "{\"error\":\"0\",\"msg\":\"\",\"data\":{\"key\":\"k1\",\"name\":\"王一\","
				+ "\"userid\":7,\"account\":\"wang\",\"cardid\":9,\"job\":\"经理\",\"headimg\":\"h.png\","
				+ "\"company\":\"原原\",\"mobile\":\"13800000000\"}}");
		// A successful session reply is posted as a YYKey filled from the data object.
		YYKey key = events.next(YYKey.class);
		assertEquals("k1 7 9 wang 13800000000", key.getKey() + " " + key.getUserId() + " " + key.getCardid() + " "
				+ key.getAccount() + " " + key.getMobile());

		handler.process("session_id", "{\"error\":\"4\",\"msg\":\"sessionid无效\"}");
		// An error reply posts a BaseProtocolData carrying the server's code and message instead
		// of a YYKey.
		BaseProtocolData error = events.next(BaseProtocolData.class);
		assertEquals("4 sessionid无效", error.getError() + " " + error.getMsg());
	}
}
