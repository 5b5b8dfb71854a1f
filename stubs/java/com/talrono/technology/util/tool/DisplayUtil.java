// Stands in for the maker's in-house library class com.talrono.technology.util.tool.DisplayUtil,
// written from its callers in this app.
package com.talrono.technology.util.tool;

import android.content.Context;

/**
 * Converts between dp and pixels at the screen's density.
 */
public class DisplayUtil {

	private DisplayUtil() {
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
