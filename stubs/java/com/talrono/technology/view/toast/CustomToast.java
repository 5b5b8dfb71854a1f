// Stands in for the maker's in-house library class com.talrono.technology.view.toast.CustomToast,
// written from its callers in this app.
package com.talrono.technology.view.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A plain toast shown for ms milliseconds; safe to call from any thread.
 */
public class CustomToast {

	private CustomToast() {
	}

	public static void showMessage(Context context, int resId, int ms) {
		showMessage(context, context.getString(resId), ms);
	}

	public static void showMessage(final Context context, final String msg, final int ms) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				ToastStandard.showFor(Toast.makeText(context, msg == null ? "" : msg,
						Toast.LENGTH_LONG), null, ms);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
