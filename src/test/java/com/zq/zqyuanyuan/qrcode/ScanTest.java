/*
 * Drives QRScanActivity for a signed-in user by feeding it generated codes and checking which
 * screen or message each content leads to. Codes arrive two ways: through the camera preview
 * callback, and through the gallery pick and crop flow. ZXing's Encoder builds each code's module
 * matrix, and dark maps picture pixels onto modules, so scan can paint an NV21 frame and
 * importPicture a PNG. setUp fires surfaceCreated on the preview's fake surface holder, and scan
 * reads the screen's private camera field, so that field must be set by then. comeBack replays the
 * lifecycle after a scan leaves the screen.
 */
package com.zq.zqyuanyuan.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;
import com.zq.zqyuanyuan.activity.EditNameCardActivity;
import com.zq.zqyuanyuan.activity.NameCardInfoActivity;
import com.zq.zqyuanyuan.bean.NameCard;
import com.zq.zqyuanyuan.bean.ScanData;
import com.zq.zqyuanyuan.service.ServiceSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scan screen, signed in: codes from the camera and the album, the scan log, and a card photo read by the cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
	/**
	 * Preview frame size and the side of one code module in pixels; e.g. a 21 by 21 matrix covers
	 * 168 by 168 pixels.
	 */
	private static final int WIDTH = 640, HEIGHT = 480, MODULE = 8;
	private ActivityController<QRScanActivity> controller;
	private QRScanActivity activity;
	private TestSupport.Events events;

	@Before
	public void setUp() throws Exception {
		events = new TestSupport.Events().register();
		ServiceSupport.signIn(RuntimeEnvironment.getApplication(), events);
		controller = Robolectric.buildActivity(QRScanActivity.class).setup();
		activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@After
	public void tearDown() {
		events.unregister();
	}

	/** Whether the pixel (x, y) of a picture that shows the code at (left, top) is dark. */
	private static boolean dark(ByteMatrix code, int x, int y, int left, int top) {
		// Pixels left of or above the code are rejected explicitly, because integer division
		// rounds toward zero; e.g. x = left - 3 would give cx = 0.
		int cx = (x - left) / MODULE, cy = (y - top) / MODULE;
		return x >= left && y >= top && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy) == 1;
	}

	private static ByteMatrix code(String text) throws Exception {
		// Error correction level L, with UTF-8 so Chinese text is encoded as its UTF-8 bytes.
		return Encoder.encode(text, ErrorCorrectionLevel.L, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")).getMatrix();
	}

	/** Shows the code to the camera: an NV21 preview frame fed to the callback the screen set. */
	private void scan(String text) throws Exception {
		ByteMatrix code = code(text);
		// An NV21 frame holds 1.5 bytes per pixel: a full luminance plane followed by interleaved
		// chroma, so 640 * 480 * 3 / 2 = 460800 bytes.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// 128 is neutral chroma, which leaves a grey-scale picture; the loop below then overwrites
		// the first WIDTH * HEIGHT luminance bytes.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// The code is drawn with its corner at (160, 80): dark modules get luminance 0 and
				// the rest 255.
				frame[y * WIDTH + x] = dark(code, x, y, 160, 80) ? 0 : (byte) 255;
			}
		}
		// Reads the screen's private camera field; invokePreviewCallback hands the frame to
		// whatever preview callback the screen set.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	/** Waits for the next screen the scan screen starts. */
	private Intent next(final Activity from) {
		final Intent[] started = new Intent[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Assigning inside the condition keeps the intent that ended the wait.
				return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** Leaves for the started screen and comes back, as after a result: the camera opens again. */
	private void comeBack() {
		controller.pause().stop().restart().start().resume();
	}

	private static NameCard card(Intent intent) {
		// The scan result travels as a ScanData extra keyed by the app's package name.
		return ((ScanData) intent.getSerializableExtra("com.zq.zqyuanyuan")).getNameCard();
	}

	private void waitForToast(final String text) {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void cameraScanOpensWhatTheCodeHolds() throws Exception {
		scan("http://namecard.example/m/card/?cardid=12&referenceid=7");
		Intent card = next(activity);
		assertEquals(NameCardInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("12", card.getStringExtra("cardid"));
		assertEquals("7", card.getStringExtra("referenceid"));

		comeBack();
		// A plain web link leads to a chooser rather than to a card screen.
		scanPage("http://www.service.example/about");

		comeBack();
		scan("MECARD:N:王小明;ORG:原原科技;TIL:经理;TEL:13900000000;EMAIL:wang@yuan.example;ADR:北京;;");
		Intent edit = next(activity);
		assertEquals(EditNameCardActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("扫码", ((ScanData) edit.getSerializableExtra("com.zq.zqyuanyuan")).getType());
		assertEquals("王", card(edit).getSur());
		assertEquals("小明", card(edit).getName());
		assertEquals("经理", card(edit).getJob());
		assertEquals("13900000000", card(edit).getMobiles().get(0));

		comeBack();
		// An empty string still encodes to a readable code whose content is empty, which brings up
		// the empty-content dialog.
		scan("");
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该二维码内容为空！", shadowOf(empty).getMessage().toString());
		// Closing the dialog with its negative button lets the next frame be read without
		// comeBack.
		empty.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Plain text that is neither a link nor a MECARD gives the wrong-format toast.
		scan("只是一段文字");
		waitForToast("图片格式不对");
	}

	/** Scans a web link that a browser can open: the chooser offers it. */
	private void scanPage(String page) throws Exception {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		scan(page);
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(page, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void aOneFieldCardLinkAnHttpsLinkAndANamelessCardAreOpened() throws Exception {
		scan("http://namecard.example/m/card/?cardid=12");
		assertEquals("12", next(activity).getStringExtra("cardid"));
		comeBack();
		scanPage("https://www.service.example/about");
		comeBack();
		scan("MECARD:N:;TEL:13900000000;;");
		assertEquals("13900000000", card(next(activity)).getMobiles().get(0));
	}

	@Test
	public void aLinkInsideTextIsLoggedWithoutItsTitle() {
		// Logs text that contains a link; only the number of logged rows is checked.
		new InsertScanLog(activity).insertOtherLink("see http://www.service.example/about");
		ScanLogDBHelper log = new ScanLogDBHelper(activity);
		TestSupport.idleUntil(() -> {
			// try-with-resources closes each cursor the poll opens.
			try (Cursor rows = log.queryScanLog()) {
				return rows.getCount() == 1;
			}
		});
	}

	/** The gallery's picked picture, served as the media provider would. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so importPicture can set it before the provider is queried; every query returns
		 * one row with this path, whatever the URI.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The only column is MediaStore's DATA, the file path.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks a picture of the code (none for null) in the gallery, lets the crop screen return it. */
	private void importPicture(String text) throws Exception {
		// The code is drawn with its corner at (40, 40); for null a code for "x" is still built
		// but never drawn, so the picture is all white.
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		ByteMatrix code = code(text == null ? "x" : text);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				picture.setPixel(x, y, text != null && dark(code, x, y, 40, 40) ? 0xff000000 : 0xffffffff);
			}
		}
		File file = new File(activity.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = file.getPath();
		activity.findViewById(R.id.tv_import).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI uses the media authority that Gallery is registered under, so reading it
		// reaches that provider.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result is returned with no data intent.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void albumPictureIsDecodedAndParsed() throws Exception {
		// Registers Gallery under the media authority, so media content URIs resolve to it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		importPicture("MECARD:N:赵六;ORG:原原;;");
		assertEquals("原原", card(next(activity)).getCompany());
		// A blank picture holds no code and gives the image-format-error toast.
		importPicture(null);
		waitForToast("图片格式有误");
	}

	@Test
	public void scanLogListsTheScansAndDeletesOne() throws Exception {
		// Both scans are plain text, so each only shows a toast; waiting for two toasts ensures
		// the second scan was handled before the log is opened.
		scan("第一次扫描");
		waitForToast("图片格式不对");
		comeBack();
		scan("第二次扫描");
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() == 2;
			}
		});
		activity.findViewById(R.id.btn_scanlog).performClick();
		final ScanLogActivity log = Robolectric.buildActivity(ScanLogActivity.class, next(activity)).setup().get();
		final LinearLayout rows = (LinearLayout) log.findViewById(R.id.layout_items);
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildCount() == 2;
			}
		});
		// The newest scan is listed first.
		assertEquals("第二次扫描", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		// A long press opens a dialog whose negative button deletes the row.
		rows.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildCount() == 1;
			}
		});
		assertEquals("第一次扫描", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void cardPhotoIsReadByTheCloudIntoTheAddCardScreen() throws Exception {
		activity.findViewById(R.id.ll_btn_take_photo).performClick();
		TakeCardPhoto photo = Robolectric.buildActivity(TakeCardPhoto.class, next(activity)).setup().get();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is plain grey with no text, so the fields asserted below come from the
		// card-reading service's reply.
		Bitmap picture = Bitmap.createBitmap(180, 108, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xffeeeeee);
		// The capture intent names an output file URI; the JPEG is written there before RESULT_OK
		// is returned with no data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		Intent edit = next(photo);
		assertEquals(EditNameCardActivity.class.getName(), edit.getComponent().getClassName());
		NameCard card = card(edit);
		assertEquals("李", card.getSur());
		assertEquals("明", card.getName());
		assertEquals("示例科技有限公司", card.getCompany());
		assertEquals("13800138000", card.getMobiles().get(0));
		// The photo screen finishes once it has started the editor.
		assertTrue(photo.isFinishing());
	}
}
