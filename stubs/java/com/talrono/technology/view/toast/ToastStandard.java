// Stands in for the maker's in-house library class com.talrono.technology.view.toast.ToastStandard,
// written from its callers in this app.
package com.talrono.technology.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's styled toast: a mark and the message on a rounded panel, red for {@link #Error},
 * green for {@link #Success}. Durations are in milliseconds (3000 when not given). It may be
 * called from any thread; off the main thread the toast is posted to the main looper.
 */
public class ToastStandard {

	public static final int Error = 0;
	public static final int Success = 1;

	private static final int DEFAULT_MS = 3000;

	private ToastStandard() {
	}

	public static void toast(Context context, int resId, int type) {
		toast(context, context.getString(resId), type, DEFAULT_MS);
	}

	public static void toast(Context context, int resId, int type, int ms) {
		toast(context, context.getString(resId), type, ms);
	}

	public static void toast(Context context, String msg, int type) {
		toast(context, msg, type, DEFAULT_MS);
	}

	public static void toast(final Context context, final String msg, final int type, final int ms) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(context, msg, type, ms);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, msg, type, ms);
				}
			});
		}
	}

	private static void show(Context context, String msg, int type, int ms) {
		String text = msg == null ? "" : msg;
		float dp = context.getResources().getDisplayMetrics().density;

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (12 * dp);
		panel.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(8 * dp);
		bg.setColor(type == Success ? 0xE0388E3C : 0xE0C62828);
		panel.setBackground(bg);

		TextView mark = new TextView(context);
		mark.setText(type == Success ? "✓" : "!");
		mark.setTextColor(Color.WHITE);
		mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mark.setPadding(0, 0, pad, 0);
		panel.addView(mark);

		TextView message = new TextView(context);
		message.setText(text);
		message.setTextColor(Color.WHITE);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		panel.addView(message);

		showFor(Toast.makeText(context, text, Toast.LENGTH_LONG), panel, ms);
	}

	/** Shows toast with view (if not null) for about ms milliseconds. */
	static void showFor(final Toast toast, android.view.View view, int ms) {
		if (view != null) {
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.setDuration(ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		if (ms > 0 && ms < 3500) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, ms);
		}
	}
}
