/*
 * Finishes the given activity once five minutes pass without an onActivity call, counting from
 * construction. One Runnable is posted on the main looper; onActivity removes and reposts it, and
 * shutdown removes it.
 */
package com.talrono.swm.tntzbar.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面长时间无操作（5分钟）时关闭界面，onActivity 重新计时
 */
public class InactivityTimer {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	/**
	 * Call this when the activity closes. Otherwise the pending task keeps the activity referenced
	 * and finishes it later.
	 */
	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
