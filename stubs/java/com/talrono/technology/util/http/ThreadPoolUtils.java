// Stands in for the maker's in-house library class com.talrono.technology.util.http.ThreadPoolUtils,
// written from its callers in this app.
package com.talrono.technology.util.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's background work (its HTTP requests) on a shared pool of daemon threads.
 */
public class ThreadPoolUtils {

	private static final AtomicInteger count = new AtomicInteger();

	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "tnt-pool-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private ThreadPoolUtils() {
	}

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
