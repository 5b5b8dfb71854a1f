package com.talrono.swm.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

/** Where the business screens start, and reading their lists. */
final class Business {

	private Business() {
	}

	/** The main screen with zhangsan logged in as the start does (the saved account). */
	static MainActivity loggedIn() {
		return TestSupport.loggedIn("zhangsan", "123456");
	}

	/** Logs zhangsan in, shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T fromUserCenter(int row, Class<T> screen) {
		MainActivity main = loggedIn();
		TestSupport.showUserCenter(main);
		main.findViewById(row).performClick();
		MainActivity.main = null;
		return TestSupport.follow(main, screen);
	}

	/** Waits for the list to get a new adapter (a first or a reloaded page) with that many rows. */
	static ListAdapter awaitRows(Activity screen, ListAdapter old, int rows) {
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter() != old
				&& list.getAdapter().getCount() == rows);
		return list.getAdapter();
	}

	static View row(Activity screen, int position) {
		ListView list = TestSupport.pagedList(screen);
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Answers 确定 in the question the screen asks. */
	static void confirm() {
		TestSupport.confirm();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
