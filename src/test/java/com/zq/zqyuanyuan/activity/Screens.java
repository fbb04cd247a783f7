package com.zq.zqyuanyuan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.zqyuanyuan.R;
import com.zq.zqyuanyuan.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the card screens as the app does, hands them other apps' results, and closes them. */
final class Screens {
	/**
	 * Controllers of the screens started here and not yet closed. closeAll finishes them all.
	 */
	private static final List<ActivityController<?>> open = new ArrayList<ActivityController<?>>();

	private Screens() {
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Finished screens are closed first, so `open` keeps only live ones. setup() runs create,
		// start and resume.
		closeFinished();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		return controller.get();
	}

	/**
	 * Matches by identity. A screen that is closed or was never started here throws.
	 */
	private static ActivityController<?> controller(Activity activity) {
		for (ActivityController<?> controller : open) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new IllegalArgumentException("not open: " + activity);
	}

	/** Starts the screen that `from` asked for last, stopping `from` as the screen covers it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// The intent is read before `from` is stopped. Its component names the class, so only
		// explicit intents can be followed.
		Intent intent = shadowOf(from).getNextStartedActivity();
		controller(from).pause().stop();
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Closes the finished screen `from` and brings `to` back with the result `from` set. */
	static void result(Activity to, Activity from) {
		// The result arrives between restart and resume, as on a device, where onActivityResult
		// runs before onResume.
		until(from::isFinishing);
		closeFinished();
		controller(to).restart();
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		controller(to).resume();
	}

	static void until(Callable<Boolean> condition) {
		TestSupport.idleUntil(condition);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Pastes text where the cursor is, the cursor put at the end of the field first. */
	static void paste(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		// Going through the Editable lets the field's input filters cut the text, as a paste
		// would.
		field.setSelection(field.length());
		field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), text);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Picks the row showing `label` in the screen's list, once the list shows it. */
	static void pick(Activity screen, String label) {
		// Only child views are searched, so the label must be on screen. `at` is an array because
		// the lambda cannot assign a local.
		ListView list = (ListView) screen.findViewById(R.id.list);
		int[] at = {-1};
		until(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				ArrayList<View> found = new ArrayList<View>();
				list.getChildAt(i).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
				if (!found.isEmpty()) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		list.performItemClick(list.getChildAt(at[0]), at[0], list.getItemIdAtPosition(at[0]));
	}

	/** Picks the camera in the open picture dialog, stands in for the camera and the crop app. */
	static void takePhoto(Activity screen) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to EXTRA_OUTPUT, so its result carries no data. The file gets the JPEG
		// start and end markers around two bytes.
		Files.write(new File(photo.getPath()).toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9});
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		// A crop screen is answered only when the screen started one.
		if (crop != null) {
			shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		}
	}

	static void closeFinished() {
		// The loop runs over a copy, because removing from `open` while iterating it would throw
		// ConcurrentModificationException.
		for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(open)) {
			if (controller.get().isFinishing()) {
				controller.close();
				open.remove(controller);
			}
		}
	}

	static void closeAll() {
		for (ActivityController<?> controller : open) {
			controller.get().finish();
		}
		closeFinished();
	}
}
