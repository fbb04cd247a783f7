package com.zq.zqyuanyuan.usercenter;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts screens as the app does and closes them after the test: EventBus outlives a test, so a
 * screen left open would still answer the next test's replies.
 */
final class Screens {
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	<T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the screen through create, start and resume, as opening it in the app
		// would.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	void closeAll() {
		for (ActivityController<?> controller : started) {
			// Pause, stop and destroy end each screen in the order the app would.
			controller.pause().stop().destroy();
		}
		// Cleared so that a second closeAll does not run the lifecycle again on destroyed screens.
		started.clear();
	}
}
