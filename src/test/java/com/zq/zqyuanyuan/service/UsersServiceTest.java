package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Users at the card service: a WoShare session turned into the key, and a request with a wrong key. */
@RunWith(RobolectricTestRunner.class)
public class UsersServiceTest {
	private Context context;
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

	@Test
	public void signInSessionGivesTheKeyAndTheOwnCard() throws Exception {
		YYKey key = ServiceSupport.signIn(context, events);
		assertEquals(32, key.getKey().length());
		assertTrue(key.getAccount().startsWith("tester"));
		assertTrue(key.getUserId() > 0 && key.getCardid() > 0);
		assertEquals("", key.getName());
	}

	@Test
	public void wrongKeyIsAnsweredWithTheErrorEvent() throws Exception {
		ServiceSupport.signIn(context, events);
		SharedPreferencesUtils.setUserKey("wrong", context);
		NameCardHelper.NameCardInfo.page = 1;
		NetRequestApi.getInstance().getCardList("", "全部好友", "1", "card_list");
		BaseProtocolData error = events.next(BaseProtocolData.class);
		assertEquals("1", error.getError());
		assertFalse(error.getMsg().isEmpty());
	}
}
