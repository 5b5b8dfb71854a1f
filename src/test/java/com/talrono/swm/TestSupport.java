package com.talrono.swm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' harness: the backend stand-in (started once, reset for each test, reached through the JVM's HTTP
 * proxy), the screen the user reaches, and waiting for a request's callback on the main looper.
 */
public final class TestSupport {

	/** How long a request may take before a test gives up. */
	public static final long TIMEOUT_MS = 10000;

	private TestSupport() {
	}

	/** The backend in its seeded state, with the app's HTTP going to it. */
	public static Backend backend() {
		return Backend.startForTests();
	}

	/** Launches the screen as the system would (created, started, resumed, visible). */
	public static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Runs the main looper until the condition holds, failing after TIMEOUT_MS. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until this test has shown a toast and gives the latest one's text (ShadowToast.reset() forgets earlier ones). */
	public static String awaitToast() {
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast().toString();
	}
}
