// Stands in for the maker's in-house library class com.talrono.technology.view.dialog.CustomDialog,
// written from its callers in this app.
package com.talrono.technology.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Ready-made message dialogs; each builder shows the dialog it builds.
 */
public class CustomDialog {

	private CustomDialog() {
	}

	/** A warning with 确定 (ok) and 取消 (cancel). */
	public static Dialog CreateOKCancelDialogWithWarning(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		return show(new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(msg).setPositiveButton("确定", ok)
				.setNegativeButton("取消", cancel));
	}

	/** A question with 确定 (ok) and 取消 (cancel). */
	public static Dialog CreateOKCancelDialogWithQuestion(Context context, String title, String msg,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		return show(new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(title).setMessage(msg).setPositiveButton("确定", ok)
				.setNegativeButton("取消", cancel));
	}

	/** An error notice with one 确定 button. */
	public static Dialog CreateOKDialogWithError(Context context, String title, String msg,
			DialogInterface.OnClickListener ok) {
		return show(new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(msg).setPositiveButton("确定", ok));
	}

	/** The caller's content view with an okText button and 取消; either button closes it. */
	public static Dialog CreateViewDialog(Context context, String title,
			DialogInterface.OnClickListener ok, View content, String okText) {
		return show(new AlertDialog.Builder(context).setTitle(title).setView(content)
				.setPositiveButton(okText, ok).setNegativeButton("取消", null));
	}

	private static Dialog show(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
