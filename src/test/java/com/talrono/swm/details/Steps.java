package com.talrono.swm.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.application.SWMApplication;

import org.robolectric.Robolectric;

/** The steps these tests share: the screen a tap opened, the log-in it leads to, a scroll to a list's end. */
final class Steps {

	private Steps() {
	}

	/** The next screen the activity started, checked to be of the given class. */
	static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Logs in on the log-in screen the intent opens, as the user types it. */
	static void logIn(Intent login, String name, String pwd) {
		LoginMainActivity screen = launch(LoginMainActivity.class, login);
		((EditText) screen.findViewById(R.id.username)).setText(name);
		((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
		screen.findViewById(R.id.loginbutton).performClick();
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
	}

	/** Scrolls the list to its last row (which loads the next page) and waits until it holds that many rows. */
	static void scrollToEnd(ListView list, int rows) {
		TestSupport.waitFor("the list's layout", () -> list.getChildCount() > 0);
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
	}
}
