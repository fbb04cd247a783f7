/*
 * Checks local storage without any network replies: the per-user keyword history in SearchHelper,
 * values that UserUtil stores encoded in SharedPreferences, and a post row written directly into
 * NameCardProvider and read back through NameCardPost.fromCursor. setUp makes user 7 current, and
 * the history test switches users to show that each user's rows are kept apart.
 */
package com.zq.zqyuanyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.db.SearchHelper;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.KeysConfig;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local storage: search history, UserUtil's encoded values and the cached posts. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// SearchHelper keys its rows on the current user id, so this choice decides which history
		// each call sees.
		SharedPreferencesUtils.setUserId(7, context);
	}

	@Test
	public void searchHistoryKeepsFiveNewestDistinctKeywordsPerUser() {
		SearchHelper search = new SearchHelper(context);
		for (String word : new String[] {"王", "李", "王", "赵", "钱", "孙", "周"}) {
			search.insertNameCardKeyWord(word);
		}
		search.insertNameCardPostKeyWord("招聘");
		// The duplicate 王 does not move forward; its first insertion stays the oldest of the six
		// distinct words and is dropped. Newest first, that leaves 周, 孙, 钱, 赵, 李.
		assertEquals(Arrays.asList("周", "孙", "钱", "赵", "李"), search.queryNameCardKeyWord());
		// Post keywords are kept in their own list, apart from card keywords.
		assertEquals(Arrays.asList("招聘"), search.queryNameCardKeyWordPost());

		SharedPreferencesUtils.setUserId(8, context);
		// The new user 8 starts with an empty history.
		assertEquals(0, search.queryNameCardKeyWord().size());
		search.insertNameCardKeyWord("吴");
		search.deleteAll(SearchHelper.NameCardKeyWord.TABLE_NAME);
		SharedPreferencesUtils.setUserId(7, context);
		// deleteAll, run while user 8 was current, left user 7's five keywords.
		assertEquals(5, search.queryNameCardKeyWord().size());
	}

	@Test
	public void userUtilReadsBackWhatItStoredEncoded() throws Exception {
		UserUtil.SetSharePReferencesValue(KeysConfig.User_Token_Key, "令牌-1", Context.MODE_PRIVATE, context);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is captured while the token is read, to check that the plain token is not
		// printed.
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			assertEquals("令牌-1", UserUtil.GetUserToken(context));
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString("UTF-8").contains("令牌-1"));
		// The raw preference value differs from the plain token, so the value is stored encoded
		// and decoded when read.
		assertFalse("令牌-1".equals(context.getSharedPreferences(KeysConfig.User_Token_Key, Context.MODE_PRIVATE)
				.getString(KeysConfig.User_Token_Key, null)));

		UserUtil.SetSharePReferencesValue(KeysConfig.User_Key, "{\"userid\":7,\"account\":\"wang\",\"name\":\"王一\"}",
				Context.MODE_PRIVATE, context);
		assertNotNull(UserUtil.GetUserInfo(context));

		UserUtil.ClearInfo(context, KeysConfig.User_Key);
		// After ClearInfo, both the raw value and the parsed user info read back as null.
		assertNull(UserUtil.GetValueBySharePreference(KeysConfig.User_Key, Context.MODE_PRIVATE, context));
		assertNull(UserUtil.GetUserInfo(context));
	}

	@Test
	public void cachedPostKeepsItsCardId() {
		ContentValues row = new ContentValues();
		// The row is written straight to the provider with no helper, to check that fromCursor
		// maps card_id onto cardid.
		row.put("card_id", 12);
		row.put("description", "新品发布");
		context.getContentResolver().insert(NameCardProvider.NAME_CARD_POSTS_CONTENT_URI, row);
		Cursor cursor = context.getContentResolver().query(NameCardProvider.NAME_CARD_POSTS_CONTENT_URI, null, null,
				null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(12, NameCardPost.fromCursor(cursor).getCardid());
		cursor.close();
	}
}
