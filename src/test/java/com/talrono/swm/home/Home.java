/*
 * Static helpers that the home tests share. They open the home screen and wait for its first data,
 * and they read or tap adapter rows by building views through the adapter. They also scroll
 * ListViews under a paused Robolectric Choreographer so that smooth scrolls really run. flingToEnd
 * and flingToLastRow repeat fling inside TestSupport.waitFor until the list reaches the state they
 * want.
 */
package com.talrono.swm.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The steps these tests share: the home page as a new user finds it, a list's rows. */
final class Home {

	private Home() {
	}

	/** The main screen on its home tab, once the located city's first page of codes is in. */
	static MainActivity open() {
		MainActivity main = TestSupport.launch(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.listview);
		// The list holds one row before the codes, so a count above 1 means the first page has
		// arrived.
		TestSupport.waitFor("the home list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		GridView grid = (GridView) main.findViewById(R.id.typegrid);
		TestSupport.waitFor("the categories", () -> grid.getAdapter() != null);
		return main;
	}

	/** The text of a view of row position, as the list's adapter makes it. */
	static String text(AdapterView<?> list, int position, int id) {
		// Builds a fresh row with no convertView, so the result is what the adapter binds for that
		// position, whether the row is on screen or not.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row position of the list. */
	static void tap(ListView list, int position) {
		// The position is passed as the item id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Flings the list to its end (letting go there loads the next page) until it holds that many rows. */
	static void flingToEnd(ListView list, int rows) {
		// Each poll flings, then waits for any page that fling requested, so the count is read
		// only after the answer is in.
		TestSupport.waitFor(rows + " rows", () -> {
			fling(list, 100000);
			// a fling that let go at the end asked for the next page: its answer comes before the next fling
			TestSupport.awaitRequests();
			return list.getAdapter().getCount() == rows;
		});
	}

	/** Flings the list down until its last row shows (letting go there asks for the next page). */
	static void flingToLastRow(ListView list) {
		TestSupport.waitFor("the last row", () -> {
			fling(list, 100000);
			// Does not await requests, so a page asked for can still be pending when it returns;
			// HomeTest relies on this to fling twice before an answer.
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
	}

	/** Flings the list by dy pixels until it comes to rest (at its end, letting go asks for the next page). */
	static void fling(ListView list, int dy) {
		// smoothScrollBy does nothing useful before the list has laid out its children.
		TestSupport.waitFor("the list's layout", () -> list.getChildCount() > 0);
		// paused: the scroll's frames run only as idleFor moves the clock on, so idle() cannot spin on them
		ShadowChoreographer.setPaused(true);
		try {
			list.smoothScrollBy(dy, 100);
			// 500 ms of clock covers the 100 ms scroll and the frames after it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		} finally {
			ShadowChoreographer.setPaused(false);
			// the frame asked for while paused is due a little later: let it run
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
	}

	/** The type popup a tap on the type bar's item opened: its grid. */
	static GridView typePopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The grid is looked up inside the popup's own content view, not in the activity.
		return (GridView) popup.getContentView().findViewById(R.id.type_grid);
	}

	/** Taps cell position of the grid. */
	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The titles a list shows, row by row. */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Reads other_name for every adapter row, including rows that are not visible.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(text(list, i, R.id.other_name));
		return titles;
	}
}
