// Stands in for the maker's in-house library class
// com.talrono.technology.view.popupwindow.TNTPopupWindow, written from its callers in this app.
package com.talrono.technology.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down panels shown under a view of the screen; a touch outside closes them.
 */
public class TNTPopupWindow {

	private TNTPopupWindow() {
	}

	/**
	 * Shows content under anchor, width by height pixels on the colour colorRes. The panel does
	 * not take the keyboard, so the field under it can still be typed in (the saved accounts
	 * under the log-in name).
	 */
	public static PopupWindow makePopupWindow(Context context, View anchor, View content, int width,
			int height, int colorRes) {
		return show(context, anchor, content, width, height, colorRes, false);
	}

	/** Shows content under anchor like makePopupWindow, as a menu that takes the focus. */
	public static PopupWindow makePopupWindowOther(Context context, View anchor, View content,
			int width, int height, int colorRes) {
		return show(context, anchor, content, width, height, colorRes, true);
	}

	private static PopupWindow show(Context context, View anchor, View content, int width,
			int height, int colorRes, boolean focusable) {
		PopupWindow window = new PopupWindow(content, width, height, focusable);
		window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(colorRes)));
		window.setOutsideTouchable(true);
		window.showAsDropDown(anchor);
		return window;
	}
}
