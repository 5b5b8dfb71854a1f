// Stands in for the maker's in-house library class
// com.talrono.technology.util.tool.afinal.bitmap.display.Displayer, written from its callers in this app.
package com.talrono.technology.util.tool.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import com.talrono.technology.util.tool.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Puts a picture loaded by FinalBitmap into its view; called on the main thread.
 */
public interface Displayer {

	/** The picture at the URL was loaded. */
	void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config);

	/** The picture could not be loaded; bitmap is the loading picture given to display, if any. */
	void loadFailDisplay(View view, Bitmap bitmap);
}
