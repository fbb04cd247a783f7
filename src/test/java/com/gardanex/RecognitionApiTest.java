/*
 * Calls each recognition API with a key and the app's package name as whitelist, then checks the
 * JSON reply it returns. Each test covers one normal read and one refusal. Picture inputs are
 * random-pixel PNGs that are also written to the cache directory, because the file variants read
 * from disk. Refusals show up either as a null result or as a reply carrying a non-zero code.
 */
package com.gardanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardanex.face.FaceApi;
import com.gardanex.handapi.HandFormulaApi;
import com.gardanex.handapi.HandLineApi;
import com.gardanex.handapi.HandLineTypeTwoApi;
import com.gardanex.handapi.HandSingleApi;
import com.gardanex.ocrapi.FormulaOcrApi;
import com.gardanex.ocrapi.IdCardOcrApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cardservice.StubServers;

/** Each recognition API posts its request to the cloud stand-in and returns its reply, or takes its own error path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionApiTest {
	/**
	 * The same key is passed to every call except the one that checks refusal of an empty key.
	 */
	private static final String KEY = "test-key";
	private Context context;
	private String whitelist;

	@Before
	public void setUp() {
		// The servers are started before every test so that each API has something to post to.
		StubServers.start();
		context = RuntimeEnvironment.getApplication();
		// The whitelist is the app's own package name; passing any other name, as in the line
		// test, is refused with code 4102.
		whitelist = context.getPackageName();
	}

	/** A picture of random pixels (which PNG can't shrink), also written to a file. */
	private Bitmap picture(int width, int height, File file) throws IOException {
		// Seeding with the width makes a picture of a given size identical on every run, so the
		// widths and heights in the replies can be asserted.
		Random random = new Random(width);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The alpha byte is forced to 0xff so every pixel is opaque, and only the 24
				// colour bits are random.
				bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
			}
		}
		// The same bitmap is also written to disk because the file-based calls read the picture
		// from this path.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	private File file(String name) {
		return new File(context.getCacheDir(), name);
	}

	private static JSONObject json(String reply) {
		return JSON.parseObject(reply);
	}

	@Test
	public void businessCardIsReadThroughTheManagerAndAnUnreadableFileGivesNull() throws Exception {
		Bitmap card = picture(90, 54, file("card.png"));
		// The reply echoes the requested language and the picture's width of 90, which shows the
		// bitmap reached the service.
		JSONObject reply = json(new HWCloudManager(context, KEY).cardLanguage("chns", card));
		assertEquals(0, reply.getIntValue("code"));
		assertEquals("chns", reply.getString("lang"));
		assertEquals(90, reply.getIntValue("width"));
		assertEquals("李明", reply.getString("name"));
		// none.png is never written, so the file read fails and the call returns null without
		// posting anything.
		assertNull(com.gardanex.ocrapi.BusinessCardOcrApi.recognizeCardFileSecure("en", file("none.png").getPath(), KEY, whitelist));
	}

	@Test
	public void idCardIsReadAndAnUnreadableFileIsRefusedByTheService() throws Exception {
		JSONObject reply = json(IdCardOcrApi.recognizeIdCardBitmapSecure(picture(64, 40, file("id.png")), KEY, whitelist));
		assertEquals(0, reply.getIntValue("code"));
		assertEquals(40, reply.getIntValue("height"));
		reply = json(IdCardOcrApi.recognizeIdCardFile(file("none.png").getPath(), KEY, whitelist));
		// For the ID card, an unreadable file still produces a reply, with code 4140, rather than
		// null.
		assertEquals(4140, reply.getIntValue("code"));
	}

	@Test
	public void formulaPictureIsReadAndNoPictureGivesNull() throws Exception {
		File formula = file("formula.png");
		picture(120, 30, formula);
		JSONObject reply = json(FormulaOcrApi.recognizeFormulaFileSecure(formula.getPath(), KEY, whitelist));
		assertEquals(0, reply.getIntValue("code"));
		assertEquals(120, reply.getIntValue("width"));
		// A null bitmap gives null rather than a reply.
		assertNull(FormulaOcrApi.recognizeFormulaBitmapSecure(null, KEY, whitelist));
	}

	@Test
	public void handSingleDecodesTheReplyAndEmptyDataIsRefused() {
		JSONObject reply = json(HandSingleApi.recognizeSingleSecure("1", "chns", "10,10,20,20,-1,0", KEY, whitelist));
		assertEquals(0, reply.getIntValue("code"));
		// The six numbers sent come back as 3 points.
		assertEquals(3, reply.getIntValue("points"));
		// Empty stroke data is refused with code 4150.
		assertEquals(4150, json(HandSingleApi.recognizeSingle("1", "en", "", KEY, whitelist)).getIntValue("code"));
	}

	@Test
	public void handLinesSendTheirTypeAndAWrongWhitelistIsRefused() {
		assertEquals(1, json(HandLineApi.recognizeLineSecure("chns", "1,1,2,2,-1,0", KEY, whitelist)).getIntValue("type"));
		// The two line APIs differ only in the type they send, 1 or 2, which the reply echoes.
		assertEquals(2, json(HandLineTypeTwoApi.recognizeLine("chnt", "1,1,2,2,-1,0", KEY, whitelist)).getIntValue("type"));
		assertEquals(4102, json(HandLineApi.recognizeLine("en", "1,1", KEY, "other.app")).getIntValue("code"));
	}

	@Test
	public void handFormulaIsReadAndAnEmptyKeyIsRefused() {
		assertEquals(0, json(HandFormulaApi.recognizeFormulaSecure("5,5,6,6,-1,0", KEY, whitelist)).getIntValue("code"));
		// An empty key is refused with code 4101.
		assertEquals(4101, json(HandFormulaApi.recognizeFormula("5,5,6,6,-1,0", "", whitelist)).getIntValue("code"));
	}

	@Test
	public void faceIsFramedAndAPictureOutOfSizeIsRefusedBeforePosting() throws Exception {
		File face = file("face.png");
		picture(300, 250, face);
		JSONObject reply = json(FaceApi.recognizeAgeSecure(face.getPath(), KEY, whitelist));
		assertEquals(0, reply.getIntValue("code"));
		assertEquals("[87,62,125,125]", reply.getString("face"));
		// The non-Secure variant of the keypoint call also succeeds on the same 300 x 250 picture.
		assertEquals(0, json(FaceApi.recognizeKpl(face.getPath(), KEY, whitelist)).getIntValue("code"));
		File small = file("small.png");
		picture(20, 20, small);
		// A 20 x 20 picture is refused before posting, and the API builds its own reply with code
		// 804.
		assertEquals(804, json(FaceApi.recognizeKplSecure(small.getPath(), KEY, whitelist)).getIntValue("code"));
	}
}
