package com.zq.zqyuanyuan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * Shared test helpers: YYDataHandler runs handlers on its executor and AsyncHttpClient answers
 * through the main looper, so tests wait for results instead of expecting them at once.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Idles the main looper until the condition holds; fails after five seconds. */
	public static void idleUntil(Callable<Boolean> condition) {
		// The deadline uses wall time, and the sleep below lets executor threads make progress
		// between idles.
		long end = System.currentTimeMillis() + 5000;
		try {
			while (true) {
				// The poster is restarted on every round, before idling, so a queued post cannot
				// stall.
				restartEventBusPoster();
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws AssertionError, an Error, so the catch below does not wrap it.
					fail("condition not met in 5 s");
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Checked exceptions from the condition or from reflection surface as test failures.
			throw new AssertionError(e);
		}
	}

	/**
	 * EventBus's main-thread poster sends itself a looper message only when idle, and stays busy
	 * until that message runs; a test that ends with it still queued loses it with the looper, and
	 * no later event reached the main thread. Sending one when none is queued lets it go on.
	 */
	private static void restartEventBusPoster() throws ReflectiveOperationException {
		// This relies on EventBus's private field name and breaks if the library renames it.
		Field field = EventBus.class.getDeclaredField("mainThreadPoster");
		field.setAccessible(true);
		Handler poster = (Handler) field.get(EventBus.getDefault());
		// obtainMessage() has what = 0, so this checks for the poster's own message only.
		if (!poster.hasMessages(0)) {
			poster.sendMessage(poster.obtainMessage());
		}
	}

	/**
	 * Records every EventBus event on the posting thread. Register it before the reply is
	 * handled, read with next(type), and unregister it in tearDown.
	 */
	public static class Events {
		/**
		 * Copy-on-write because events are added on posting threads while next() iterates and
		 * removes on the test thread.
		 */
		public final List<Object> all = new CopyOnWriteArrayList<Object>();

		public Events register() {
			EventBus.getDefault().register(this);
			return this;
		}

		public void unregister() {
			EventBus.getDefault().unregister(this);
		}

		/**
		 * An Object parameter receives every event type, on the posting thread.
		 */
		public void onEvent(Object event) {
			all.add(event);
		}

		/** Waits for the first recorded event of this type, removes it and returns it. */
		public <T> T next(final Class<T> type) {
			final Object[] found = new Object[1];
			idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					for (Object e : all) {
						if (type.isInstance(e)) {
							found[0] = e;
							// Removing the event lets the next call return the next event of that
							// type, oldest first.
							all.remove(e);
							return true;
						}
					}
					return false;
				}
			});
			// found[0] is set whenever idleUntil returns; otherwise idleUntil has already failed.
			return type.cast(found[0]);
		}
	}
}
