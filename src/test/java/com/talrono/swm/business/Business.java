/*
 * Shared helpers for the business-screen tests. They sign in, open a screen from the user center,
 * then drive and read that screen's paged list. awaitRows is the sync point: after any action that
 * reloads a list, the caller passes back the adapter it held before and waits for a different one.
 * pull, failedPagesComeAgain and openedWhileFailing queue backend.failNext/emptyNext answers and
 * then make gestures, to show that a failed load is asked for again rather than lost. The static
 * MainActivity.main is set to null once the main screen is left, the same reset every test's
 * tearDown performs.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import backend.Backend;

/** Where the business screens start, and reading their lists. */
final class Business {

	/**
	 * No instances are made; every member is a static helper.
	 */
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
		// The static main-screen reference is reset right after the tap, before following to the
		// opened screen.
		MainActivity.main = null;
		return TestSupport.follow(main, screen);
	}

	/** Waits for the list to get a new adapter (a first or a reloaded page) with that many rows. */
	static ListAdapter awaitRows(Activity screen, ListAdapter old, int rows) {
		ListView list = TestSupport.pagedList(screen);
		// The identity check against old is what makes a reload visible when the count does not
		// change. Paying a claim, for example, goes from 3 rows to 3 rows, so a count-only wait
		// would pass before the reload. Passing null accepts the first adapter that appears.
		TestSupport.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter() != old
				&& list.getAdapter().getCount() == rows);
		return list.getAdapter();
	}

	static View row(Activity screen, int position) {
		ListView list = TestSupport.pagedList(screen);
		// getView with a null convertView builds a fresh row from the adapter's current data, not
		// a row already on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Adds n copies of the row to the table, each with an id of its own. */
	static void copies(Backend backend, String table, JsonObject row, int n) {
		for (int i = 0; i < n; i++) {
			// The copy keeps the source row in the store untouched, and dropping its "id" leaves
			// insert to give each copy one.
			JsonObject copy = row.deepCopy();
			copy.remove("id");
			backend.store.insert(table, copy);
		}
	}

	/** Drags the screen's list by half its height: up (a pull-up, the next page) or down (a pull-down, a reload). */
	static void pull(Activity screen, boolean up) {
		View view = screen.findViewById(R.id.pull_refresh_list);
		float h = view.getHeight();
		// For a height of 800, up gives y = 600, 400, 200, 200: the finger moves toward the top,
		// bringing the list's end into view. Down is the reverse. The last move and the release
		// share the final y, so the finger lifts where the drag stopped.
		float[] ys = up ? new float[] { h * 3 / 4, h / 2, h / 4, h / 4 } : new float[] { h / 4, h / 2, h * 3 / 4, h * 3 / 4 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			// All four events share the down time t and are 10 ms apart at x = 10 with no meta
			// state, so they read as one gesture.
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 10, ys[i], 0);
			view.dispatchTouchEvent(e);
			// Each event goes back to the pool once dispatched, since obtain took it from there.
			e.recycle();
		}
	}

	/**
	 * Opens the screen while its list (ctl=user, act) fails, and lets the reload of the list broadcast (as after
	 * a bid or a purchase) fail too: the screen of that list opened before reloads as well, so one answer is an
	 * error and the other no JSON. Pulling up then asks for nothing; pulling down shows the first page.
	 */
	static <T extends Activity> T openedWhileFailing(Backend backend, Class<T> screen, String act) {
		// Makes the screen's very first list load fail.
		backend.failNext("user", act);
		T opened = TestSupport.launch(screen);
		TestSupport.awaitRequests();
		// Both answers are queued before the broadcast so they are waiting when the two reloads go
		// out, each reload taking one.
		backend.failNext("user", act);
		backend.emptyNext("user", act);
		opened.sendBroadcast(new Intent("com.talrono.swm.recommend.list.action"));
		// Both reloads must finish before the pulls, or a pull could take one of the queued
		// failures.
		TestSupport.awaitRequests();
		pull(opened, true);
		TestSupport.awaitRequests();
		// No load has succeeded, so there is no page to continue from and the pull-up must leave
		// the list without an adapter.
		assertNull(TestSupport.pagedList(opened).getAdapter());
		pull(opened, false);
		// The pull-down is the first load that succeeds, so the wait starts from no adapter and
		// expects a full first page of 20.
		awaitRows(opened, null, 20);
		return opened;
	}

	/** A next page that fails (an error, then an answer with no JSON) comes on the next pull-up, until all rows show. */
	static void failedPagesComeAgain(Backend backend, Activity screen, String act, int rows) {
		ListView list = TestSupport.pagedList(screen);
		backend.failNext("user", act);
		// The first scroll to the end takes the error and the second takes the empty answer.
		// scrollToEnd then expects the page to arrive, bringing the total to rows.
		TestSupport.scrollToEndAndBack(list);
		backend.emptyNext("user", act);
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, rows);
	}

	/** Answers 确定 in the question the screen asks. */
	static void confirm() {
		TestSupport.confirm();
		// Idling the main looper runs the confirm click and whatever it posts before the caller
		// checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
