// Stands in for the maker's in-house library class com.talrono.technology.view.dialog.LoadDialog,
// written from its callers in this app.
package com.talrono.technology.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "loading" dialog shown while a request runs.
 */
public class LoadDialog {

	private LoadDialog() {
	}

	/** A progress dialog with the string resId, already showing. */
	public static Dialog createProgressDialog(Context context, int resId) {
		return createProgressDialog(context, context.getString(resId));
	}

	/** A progress dialog with msg, already showing. */
	public static Dialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/** Closes dialog; a null or already closed dialog is left alone. */
	public static void dissmis(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			// its window is already gone with the activity
		}
	}
}
