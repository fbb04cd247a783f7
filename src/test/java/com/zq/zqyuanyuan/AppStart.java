package com.zq.zqyuanyuan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cardservice.StubServers;

/**
 * The start command (see README), not a test: starts the stand-in servers, launches MainActivity
 * under Robolectric, the app's host here, and writes a picture of the first screen to
 * target/start-screen.png. Robolectric's JUnit runner is what builds the Android sandbox, so main()
 * hands it the one launching method; the class name keeps it out of surefire's runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	public static void main(String[] args) {
		// The servers start before the sandbox so the activity's first requests have something to
		// answer them.
		StubServers.start();
		// Going through JUnitCore lets Robolectric's runner build the Android sandbox. Calling
		// launch() directly would have no Android environment.
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit status is nonzero when launch failed, so the start command reports failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// lets the first screen's requests come back and show
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View decor = activity.getWindow().getDecorView();
		// The decor size follows the qualifiers: 360x640 dp at xhdpi (2x) is about 720x1280 px.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; target/ must exist or the stream cannot
		// be opened.
		File out = new File("target/start-screen.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("MainActivity started; first screen: " + out.getAbsolutePath());
	}
}
