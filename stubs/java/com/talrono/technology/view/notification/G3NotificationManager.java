// Stands in for the maker's in-house library class
// com.talrono.technology.view.notification.G3NotificationManager, written from its callers in this app.
package com.talrono.technology.view.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Hands out notification builders for the app's pushes.
 */
public class G3NotificationManager {

	private final Context context;

	public G3NotificationManager(Context context) {
		this.context = context;
	}

	/** A new builder; the caller sets icon, texts, content and intent. */
	public NotificationCompat.Builder create() {
		return new NotificationCompat.Builder(context);
	}
}
