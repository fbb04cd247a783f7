/*
 * Signs a fresh account in, then replaces the stored user key with a wrong one before a card-list
 * request. The service must answer with a BaseProtocolData carrying error 1 and a non-empty
 * message, delivered on the same event queue as normal replies.
 */
package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Users at the card service: a request with a wrong key. */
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
	public void wrongKeyIsAnsweredWithTheErrorEvent() throws Exception {
		ServiceSupport.signIn(context, events);
		// The session from signIn stays valid; only the key is wrong, so the error comes from the
		// key check.
		SharedPreferencesUtils.setUserKey("wrong", context);
		// The page field is shared state, so it is reset before the list request.
		NameCardHelper.NameCardInfo.page = 1;
		NetRequestApi.getInstance().getCardList("", "全部好友", "1", "card_list");
		BaseProtocolData error = events.next(BaseProtocolData.class);
		// Error 1 is the failure code, where the success replies in these tests use 0.
		assertEquals("1", error.getError());
		assertFalse(error.getMsg().isEmpty());
	}
}
