// Stands in for the maker's in-house library class
// com.talrono.technology.util.tool.PreventContinuousClick, written from its callers in this app.
package com.talrono.technology.util.tool;

/**
 * Tells a tap that follows the previous one too closely (within 800 ms).
 */
public class PreventContinuousClick {

	private static final long WINDOW_MS = 800;
	private static long lastClick;

	private PreventContinuousClick() {
	}

	/** True when the last tap that went through was less than 800 ms ago; else records this one. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		if (now - lastClick >= 0 && now - lastClick < WINDOW_MS) {
			return true;
		}
		lastClick = now;
		return false;
	}
}
