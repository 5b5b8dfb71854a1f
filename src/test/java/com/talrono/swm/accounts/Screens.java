/*
 * Opens screens through Robolectric controllers and keeps each one, so closeAll can take them
 * through pause, stop and destroy after waiting for every request. Screens are closed newest
 * first, and the list is emptied afterwards. The static helpers type into and read EditText fields
 * by id, and read or wait for the latest toast.
 */
package com.talrono.swm.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talrono.swm.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opened, so that they can be closed after it (the SMS stand-in keeps the handlers the
 * screens register until they are destroyed), and typing into them.
 */
class Screens {

	/**
	 * Controllers are kept in the order their screens were launched.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	<T extends Activity> T launch(Class<T> screen) {
		return launch(screen, null);
	}

	private <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The screen the last one started, launched with the intent it was given. */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		return launch(screen, TestSupport.next(from, screen));
	}

	/** Closes them once every answer they asked for is delivered. */
	void closeAll() {
		TestSupport.awaitRequests();
		// Newest first, so a screen is closed before the one that started it.
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).pause().stop().destroy();
		opened.clear();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	static String latestToast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		// Null when no toast has been shown since the last reset.
		return t == null ? null : t.toString();
	}

	/** Waits until this text is the latest toast. */
	static void awaitToast(String text) {
		TestSupport.waitFor("the toast " + text, () -> text.equals(latestToast()));
	}
}
