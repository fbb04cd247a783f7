/*
 * Drives NetRequestApi against the stub card service and checks each reply as it arrives as an
 * event on TestSupport.Events. The test signs a fresh account in through ServiceSupport. It then
 * builds a card in the three steps the edit screen uses: temp id, work-history entry, card.
 * Finally it lists the group and fetches the card by the id that the list returned. setUp
 * registers the listener and resets the shared page counter, and tearDown unregisters the
 * listener.
 */
package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.net.NetRequestApi;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cards at the card service: a new card listed in its group and read back. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {
	private final NetRequestApi api = NetRequestApi.getInstance();
	private Context context;
	private TestSupport.Events events;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		events = new TestSupport.Events().register();
		// The page field is set through the class, so it is shared by every test; resetting it to
		// 1 stops a value left by an earlier test from changing which page the list request asks
		// for.
		NameCardHelper.NameCardInfo.page = 1;
	}

	@After
	public void tearDown() {
		// Pairs with register() in setUp; a listener left registered would go on collecting
		// replies after this test ends.
		events.unregister();
	}

	/** Fills a new card as the edit screen does: a temp id, then the card under it. */
	private void addCard(String sur, String name, String mobile) {
		api.getTempId();
		// The temp id has to be stored before addInfo and addCard read it back through
		// SharedPreferencesUtils, so the test waits for this reply first.
		assertEquals("get_tempid", events.next(BaseProtocolData.class).getKey());
		api.addInfo("工作履历", "1400000000", "1500000000", "工程师", SharedPreferencesUtils.getTempId(context), "");
		// The reply is taken off the queue unchecked, so the next events.next call gets the
		// addCard reply and not this one.
		events.next(BaseProtocolData.class);
		api.addCard(SharedPreferencesUtils.getTempId(context), "", "", sur, name, mobile, "", "", "", "", "原原", "经理", "北京", "");
		SubmitSuccessData saved = events.next(SubmitSuccessData.class);
		// Joining error and key gives one message that shows both on a mismatch; error 0 with key
		// add_card is the success reply.
		assertEquals("0 add_card", saved.getError() + " " + saved.getKey());
	}

	@Test
	public void addedCardIsListedInItsGroupAndReadBack() throws Exception {
		ServiceSupport.signIn(context, events);
		addCard("张", "三", "13800000001");
		api.getCardList("", "未分组好友", "1", "card_list");
		List<?> listed = events.next(List.class);
		assertEquals(1, listed.size());
		// The list call also fills the local provider, whose pinyin column holds the name in
		// capitals: sur 张 and name 三 give ZHANGSAN.
		assertEquals(Arrays.asList("ZHANGSAN"), ServiceSupport.rows(context, NameCardProvider.NAME_CARDS_CONTENT_URI, "pinyin"));

		// The card id is numeric, so + "" turns it into the string the request takes.
		api.getCardInfo(((NameCard) listed.get(0)).getCardId() + "", "", "card_info");
		NameCard card = events.next(NameCard.class);
		assertEquals("张三 北京 未分组好友", card.getSur() + card.getName() + " " + card.getAddress() + " " + card.getGroupName());
		assertEquals(Arrays.asList("13800000001"), card.getMobiles());
		assertEquals("工程师", card.getWork().getData().get(0).getContent());
		assertEquals(0, card.getState());
	}
}
