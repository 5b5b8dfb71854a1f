// Stands in for the maker's in-house library class com.talrono.technology.view.dialog.BottomDialog,
// written from its callers in this app.
package com.talrono.technology.view.dialog;

import android.content.Context;

import com.tandong.bottomview.view.BottomView;

/**
 * Shows a caller's layout as a bottom sheet.
 */
public class BottomDialog {

	private BottomDialog() {
	}

	/**
	 * Shows layout in a {@link BottomView} and returns it; cancelOutside lets a touch outside
	 * close it. The sheet's theme and animation are the app's styles BottomViewTheme_Defalut and
	 * BottomToTopAnim when the app defines them (looked up by name), else the defaults.
	 */
	public static BottomView show(Context context, int layout, boolean cancelOutside) {
		String pkg = context.getPackageName();
		int theme = context.getResources().getIdentifier("BottomViewTheme_Defalut", "style", pkg);
		int anim = context.getResources().getIdentifier("BottomToTopAnim", "style", pkg);
		BottomView view = new BottomView(context, theme, layout);
		view.setAnimation(anim);
		view.showBottomView(cancelOutside);
		return view;
	}
}
