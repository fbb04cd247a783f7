package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCardPost;
import com.zq.zqyuanyuan.db.NameCardPostHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.provider.NameCardProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posts at the card service: publish, the list kept in the provider, and the keyword search. */
@RunWith(RobolectricTestRunner.class)
public class PostServiceTest {
	private final NetRequestApi api = NetRequestApi.getInstance();
	private Context context;
	private TestSupport.Events events;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		NameCardPostHelper.NameCardPostInfo.page = 1;
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	@Test
	public void publishedPostsAreListedAndSearched() throws Exception {
		ServiceSupport.signIn(context, events);
		for (String content : new String[] {"明天去展会", "新名片印好了"}) {
			api.submitData(content);
			assertEquals("0", events.next(BaseProtocolData.class).getError());
		}
		api.getDynamicList("", "1", "dinamic_list");
		events.next(BaseProtocolData.class);
		assertEquals(Arrays.asList("新名片印好了", "明天去展会"),
				ServiceSupport.rows(context, NameCardProvider.NAME_CARD_POSTS_CONTENT_URI, NameCardPostHelper.NameCardPostInfo.DESCRIPTION));

		api.getDynamicList("展会", "1", "dynamic_search");
		List<?> found = events.next(List.class);
		assertEquals(1, found.size());
		assertEquals("明天去展会", ((NameCardPost) found.get(0)).getDescription());
	}
}
