package com.zq.zqyuanyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zq.zqyuanyuan.db.SearchHelper;
import com.zq.zqyuanyuan.util.KeysConfig;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;
import com.zq.zqyuanyuan.util.UserUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local storage: search history and UserUtil's encoded values. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setUserId(7, context);
	}

	@Test
	public void searchHistoryKeepsFiveNewestDistinctKeywordsPerUser() {
		SearchHelper search = new SearchHelper(context);
		for (String word : new String[] {"王", "李", "王", "赵", "钱", "孙", "周"}) {
			search.insertNameCardKeyWord(word);
		}
		search.insertNameCardPostKeyWord("招聘");
		assertEquals(Arrays.asList("周", "孙", "钱", "赵", "李"), search.queryNameCardKeyWord());
		assertEquals(Arrays.asList("招聘"), search.queryNameCardKeyWordPost());

		SharedPreferencesUtils.setUserId(8, context);
		assertEquals(0, search.queryNameCardKeyWord().size());
		search.insertNameCardKeyWord("吴");
		search.deleteAll(SearchHelper.NameCardKeyWord.TABLE_NAME);
		SharedPreferencesUtils.setUserId(7, context);
		assertEquals(5, search.queryNameCardKeyWord().size());
	}

	@Test
	public void userUtilReadsBackWhatItStoredEncoded() {
		UserUtil.SetSharePReferencesValue(KeysConfig.User_Token_Key, "令牌-1", Context.MODE_PRIVATE, context);
		assertEquals("令牌-1", UserUtil.GetUserToken(context));
		assertFalse("令牌-1".equals(context.getSharedPreferences(KeysConfig.User_Token_Key, Context.MODE_PRIVATE)
				.getString(KeysConfig.User_Token_Key, null)));

		UserUtil.SetSharePReferencesValue(KeysConfig.User_Key, "{\"userid\":7,\"account\":\"wang\",\"name\":\"王一\"}",
				Context.MODE_PRIVATE, context);
		assertNotNull(UserUtil.GetUserInfo(context));

		UserUtil.ClearInfo(context, KeysConfig.User_Key);
		assertNull(UserUtil.GetValueBySharePreference(KeysConfig.User_Key, Context.MODE_PRIVATE, context));
		assertNull(UserUtil.GetUserInfo(context));
	}
}
