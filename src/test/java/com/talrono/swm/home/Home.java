package com.talrono.swm.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The steps these tests share: the home page as a new user finds it, the screen a tap opened, a list's rows. */
final class Home {

	private Home() {
	}

	/** The main screen on its home tab, once the located city's first page of codes is in. */
	static MainActivity open() {
		MainActivity main = TestSupport.launch(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.listview);
		TestSupport.waitFor("the home list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return main;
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

	/** The text of a view of row position, as the list's adapter makes it. */
	static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row position of the list. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Flings the list to its end, as a finger does (which loads the next page), and waits until it holds that many rows. */
	static void scrollToEnd(ListView list, int rows) {
		TestSupport.waitFor("the list's layout", () -> list.getChildCount() > 0);
		list.smoothScrollToPosition(list.getCount() - 1);
		TestSupport.waitFor(rows + " rows", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.getAdapter().getCount() == rows;
		});
	}
}
