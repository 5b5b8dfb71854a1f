/*
 * Opens a money screen the way the user reaches it: log in, show the user center, tap the row, and
 * launch the Intent that the tap started. loadMore then pages the list of such a screen.
 */
package com.talrono.swm.money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

/** Where the money screens start: a user logged in with the saved account opens a row of the user center. */
final class UserCenter {

	private UserCenter() {
	}

	/** Logs zhangsan in as the start does, shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T open(int row, Class<T> screen) {
		MainActivity main = TestSupport.loggedIn("zhangsan", "123456");
		TestSupport.showUserCenter(main);
		main.findViewById(row).performClick();
		Intent next = TestSupport.next(main, screen);
		// Clears the static reference to the main screen so it is not reachable from the screen
		// launched next or from later tests.
		MainActivity.main = null;
		return TestSupport.launch(screen, next);
	}

	/** Scrolls the paged screen's list to its last row, as the user does to load the next page. */
	static void loadMore(Activity screen) {
		ListView list = TestSupport.pagedList(screen);
		// Selecting the last row scrolls the list to its end. Idling the main looper then runs the
		// scroll handling that asks for the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
