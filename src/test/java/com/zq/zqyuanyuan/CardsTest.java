/*
 * Feeds card replies into YYDataHandler and checks the events it posts on EventBus and the rows it
 * leaves in NameCardProvider. Each test sets user 7 and registers an Events recorder first; the
 * recorder waits for posted events, since the handler may post them later. The card-list test
 * drives the static page field to show that page one replaces a group, that later pages append and
 * that an error keeps the rows. The card-info test checks how nested sections are parsed. The
 * search test goes through HttpUtil against a local HTTP server.
 */
package com.zq.zqyuanyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zq.zqyuanyuan.bean.BaseProtocolData;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.db.NameCardHelper;
import com.zq.zqyuanyuan.io.YYDataHandler;
import com.zq.zqyuanyuan.provider.NameCardProvider;
import com.zq.zqyuanyuan.util.HttpUtil;
import com.zq.zqyuanyuan.util.SharedPreferencesUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card replies: the list kept per group in the provider, the card details, and the search. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	private Context context;
	private TestSupport.Events events;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Rows are stored under the current user id, and cardsOf filters on "7", so this must
		// match.
		SharedPreferencesUtils.setUserId(7, context);
		// Registering before any reply is handled keeps events that are posted early from being
		// missed.
		events = new TestSupport.Events().register();
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	/**
	 * Builds one card's JSON. Only the id, surname and name vary between cards; cardsOf reads back
	 * just those three.
	 */
	private static String card(int id, String surname, String name) {
		return "{\"cardid\":" + id + ",\"surname\":\"" + surname + "\",\"name\":\"" + name
				+ "\",\"job\":\"经理\",\"company\":\"原原\",\"mobile\":\"13800000000\",\"headimg\":\"\",\"letter\":\"w\"}";
	}

	private List<String> cardsOf(String group) {
		// Sorting by _id returns rows in insertion order, which the list assertions depend on.
		Cursor c = context.getContentResolver().query(NameCardProvider.NAME_CARDS_CONTENT_URI, null,
				"group_name=? and user_id=?", new String[] {group, "7"}, "_id");
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			NameCard card = NameCard.fromCursor(c);
			// Each row becomes id, surname and name run together; for example card(2, "王", "一")
			// gives "2王一".
			names.add(card.getCardId() + card.getSur() + card.getName());
		}
		c.close();
		return names;
	}

	@Test
	public void cardListPageOneReplacesGroupLaterPagesAppendErrorsPostStatus() {
		NameCardHelper helper = new NameCardHelper(context);
		NameCard old = new NameCard("", "旧", "", "", "陈", "c", 1, 0, null);
		old.setGroupName("同事");
		// The same card is inserted under two groups, so page one can be shown to replace only the
		// group it was loaded for.
		helper.insert(old);
		old.setGroupName("客户");
		helper.insert(old);
		final boolean[] changed = new boolean[1];
		// The observer is registered for descendant URIs too, so any notifyChange on the card
		// table or its children sets the flag.
		context.getContentResolver().registerContentObserver(NameCardProvider.NAME_CARDS_CONTENT_URI, true,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						changed[0] = true;
					}
				});

		// getCards reads this static page number: page 1 clears the group before inserting, while
		// a higher page appends.
		NameCardHelper.NameCardInfo.page = 1;
		YYDataHandler.getInstance().getCards("card_list",
				"{\"error\":\"0\",\"msg\":\"\",\"data\":[" + card(2, "王", "一") + "," + card(3, "李", "二") + "]}", "同事");
		assertEquals(2, events.next(List.class).size());
		assertEquals("[2王一, 3李二]", cardsOf("同事").toString());
		// The other group's card survives the reload of 同事.
		assertEquals("[1陈旧]", cardsOf("客户").toString());
		assertTrue(changed[0]);

		NameCardHelper.NameCardInfo.page = 2;
		YYDataHandler.getInstance().getCards("card_list",
				"{\"error\":\"0\",\"msg\":\"\",\"data\":[" + card(4, "赵", "三") + "]}", "同事");
		events.next(List.class);
		assertEquals("[2王一, 3李二, 4赵三]", cardsOf("同事").toString());

		NameCardHelper.NameCardInfo.page = 1;
		// An error reply posts a BaseProtocolData carrying the server's error and msg, and the
		// three cached cards stay.
		YYDataHandler.getInstance().getCards("card_list", "{\"error\":\"2\",\"msg\":\"key失效\"}", "同事");
		BaseProtocolData status = events.next(BaseProtocolData.class);
		assertEquals("2", status.getError());
		assertEquals("key失效", status.getMsg());
		assertEquals(3, cardsOf("同事").size());
	}

	@Test
	public void cardInfoReplyCarriesPicturesPhonesAndItemSections() {
		String pics = "\"piclist\":[{\"picid\":5,\"picurl\":\"http://p/5.jpg\"}]";
		YYDataHandler.getInstance().process("card_info", "{\"error\":\"0\",\"msg\":\"\",\"data\":{"
				+ "\"cardid\":9,\"sur\":\"王\",\"name\":\"一\",\"group\":\"同事\",\"mobile\":[\"13800000000\",\"13900000000\"],"
				+ "\"email\":\"w@y.cn\",\"state\":3,\"own\":true,\"independent\":false," + pics + ","
				+ "\"work\":{\"data\":[{\"content\":\"原原 经理\",\"time\":\"2015\"}]," + pics + "},"
				+ "\"edu\":{},"
				+ "\"interest\":{\"content\":\"书\",\"piclist\":[]},"
				+ "\"myshare\":{\"content\":\"分享\"," + pics + "},"
				+ "\"demand\":{\"content\":\"\",\"piclist\":[]}}}");
		NameCard card = events.next(NameCard.class);
		assertEquals(9, card.getCardId());
		assertEquals("同事", card.getGroupName());
		assertEquals("[13800000000, 13900000000]", card.getMobiles().toString());
		assertEquals("http://p/5.jpg", card.getPiclist().get(0).getPicurl());
		assertEquals(3, card.getState());
		assertTrue(card.isOwn());
		assertFalse(card.isIndependent());
		assertEquals("原原 经理", card.getWork().getData().get(0).getContent());
		assertEquals(5, card.getWork().getPiclist().get(0).getPicid());
		// An empty edu object parses to a section whose data is null, not an empty list.
		assertEquals(null, card.getEdu().getData());
		assertEquals("书", card.getInterest().getContent());
		assertEquals(1, card.getMyshare().getPiclist().size());
		// An empty piclist gives an empty list, unlike the missing data above.
		assertEquals(0, card.getDemand().getPiclist().size());

		YYDataHandler.getInstance().process("card_info", "{\"error\":\"1\",\"msg\":\"名片不存在\"}");
		// A failed card_info reply comes back as SubmitSuccessData, carrying the request key so a
		// listener can tell which call failed.
		SubmitSuccessData status = events.next(SubmitSuccessData.class);
		assertEquals("card_info", status.getKey());
		assertEquals("1", status.getError());
	}

	@Test
	public void searchReplyThroughHttpUtilPostsCardsWithoutCaching() throws IOException {
		// Port 0 lets the system pick a free port, which is then read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("{\"error\":\"0\",\"msg\":\"\",\"data\":[" + card(2, "王", "一") + "]}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			HttpUtil.getInstance().post("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/card/cardlist/",
					new RequestParams("keyword", "王"), "card_list_search", "");
			// A search result is posted as a List of NameCard, like the group list.
			NameCard found = (NameCard) events.next(List.class).get(0);
			assertEquals("王一 13800000000", found.getSur() + found.getName() + " " + found.getMobiles().get(0));
			Cursor all = context.getContentResolver().query(NameCardProvider.NAME_CARDS_CONTENT_URI, null, null, null, null);
			// The whole card table is empty after the search, so search results are not cached.
			assertEquals(0, all.getCount());
			all.close();
		} finally {
			// The server is stopped in finally so that a failed assertion does not leave its port
			// bound.
			server.stop(0);
		}
	}
}
