/*
 * Replaces ThreadPoolUtils.execute with a wrapper that counts each task: the count goes up on
 * submit and down in finally once the task has run, even if it throws. The real pool still runs
 * the wrapper through a direct reflector call, so tests can wait until running() reaches zero.
 */
package com.talrono.swm;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.talrono.technology.util.http.ThreadPoolUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the app's requests (its work on ThreadPoolUtils) from their start until each has run, its answer then
 * posted to the main looper; the pool still runs them (robolectric.properties names this shadow).
 */
@Implements(ThreadPoolUtils.class)
public class ShadowThreadPoolUtils {

	private static final AtomicInteger running = new AtomicInteger();

	/** How many requests have been started and not yet run to their end. */
	static int running() {
		return running.get();
	}

	@Implementation
	protected static void execute(final Runnable runnable) {
		// Counted before the hand-off, so a task that is queued but not yet started already
		// counts.
		running.incrementAndGet();
		reflector(Pool.class).execute(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					running.decrementAndGet();
				}
			}
		});
	}

	@ForType(ThreadPoolUtils.class)
	interface Pool {
		@Static
		@Direct
		void execute(Runnable runnable);
	}
}
