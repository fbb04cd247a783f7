/*
 * Uploads a small file through NetRequestApi.uploadImg, then checks that the picture list holds
 * the returned URL, that the URL serves the same bytes, and that deleting by picid empties the
 * list. The upload reports through an AsyncHttpResponseHandler, not the event queue, so the test
 * polls for its reply. The list and delete calls reply as events read with events.next. The
 * listener is registered in setUp and unregistered in tearDown.
 */
package com.zq.zqyuanyuan.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.bean.PicData;
import com.zq.zqyuanyuan.bean.PicListData;
import com.zq.zqyuanyuan.bean.SubmitSuccessData;
import com.zq.zqyuanyuan.bean.YYKey;
import com.zq.zqyuanyuan.net.NetRequestApi;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures at the card service, uploaded as the own-card editor uploads them. */
@RunWith(RobolectricTestRunner.class)
public class PictureServiceTest {
	private final NetRequestApi api = NetRequestApi.getInstance();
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
	public void uploadedPictureIsListedServedAndDeleted() throws Exception {
		YYKey me = ServiceSupport.signIn(context, events);
		String cardId = me.getCardid() + "";
		// The server must return these exact bytes from the picture URL, so any change the upload
		// makes to the body fails the final comparison.
		final byte[] jpeg = {(byte) 0xff, (byte) 0xd8, '\r', '\n', '-', '-', 0, 1, 2, (byte) 0xff, (byte) 0xd9};
		File file = new File(context.getCacheDir(), "photo.jpg");
		Files.write(file.toPath(), jpeg);
		// A one-element array lets the anonymous handler hand its result back, since it can only
		// capture effectively final locals.
		final String[] reply = new String[1];
		api.uploadImg("个人照", "own", cardId, file, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = new String(body);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				// A failure also sets the reply, so the wait below ends; parsing this text then
				// throws and fails the test.
				reply[0] = "failed " + status;
			}
		});
		// Runs the main looper until one of the two callbacks has set the reply.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reply[0] != null;
			}
		});
		// The upload reply holds a data array; the first item's picurl is the address later
		// compared with the list.
		String url = JSONObject.parseObject(reply[0]).getJSONArray("data").getJSONObject(0).getString("picurl");

		api.getPicList("个人照", "own", cardId, "");
		PicData listed = events.next(PicListData.class).getPicDatas().get(0);
		assertEquals(url, listed.getPicurl());
		// Downloads the listed URL and compares it byte by byte with the file that was written.
		assertArrayEquals(jpeg, ServiceSupport.read(url));

		api.deleteImage(listed.getPicid());
		assertEquals("0", events.next(SubmitSuccessData.class).getError());
		api.getPicList("个人照", "own", cardId, "");
		// After the delete, the same list request must come back empty.
		assertEquals(0, events.next(PicListData.class).getPicDatas().size());
	}
}
