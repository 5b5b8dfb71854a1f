/*
 * Drives CityActivity, opened from the home page's city button and also launched directly, and
 * checks its letter-grouped list, the SideBar and the filter box. The first test picks a city
 * through the filter. It then checks that MainActivity replaces the home list it had already paged
 * in with the backend's codes for the new city. The second test fails the city list request and
 * checks that the letter bar still answers a touch. tearDown waits for requests and clears the
 * static MainActivity.main so that no state carries over.
 */
package com.talrono.swm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.CityActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.view.SideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The city picker: cities by pinyin letter, the letter bar, the filter box, and the home page after a pick. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the activity's decor view, so any view on the screen can be found by id.
	 */
	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void pickingACityShowsItsCodesOnTheHomePage() {
		// Kept so that the expected rows can be computed from the store instead of being written
		// out.
		Backend backend = TestSupport.backend();
		MainActivity main = Home.open();
		ListView home = (ListView) main.findViewById(R.id.listview);
		// The home list is paged to 21 rows before the pick, so the city change must replace rows
		// beyond the first page, not only the first page.
		Home.flingToEnd(home, 21);

		main.findViewById(R.id.city_lay).performClick();
		CityActivity screen = TestSupport.follow(main, CityActivity.class);
		assertEquals("北京", text(screen, R.id.localcity));
		ListView cities = (ListView) screen.findViewById(R.id.country_lvcountry);
		// The city list arrives asynchronously, and the adapter is set only when it does.
		TestSupport.waitFor("the cities", () -> cities.getAdapter() != null);
		// The cities come in pinyin order, one row each.
		assertEquals(Arrays.asList("北京", "广州", "杭州", "上海", "深圳"), Arrays.asList(Home.text(cities, 0, R.id.title),
				Home.text(cities, 1, R.id.title), Home.text(cities, 2, R.id.title), Home.text(cities, 3, R.id.title),
				Home.text(cities, 4, R.id.title)));
		// A catalog letter shows only on the first city of its letter: row 3 opens the "S" group,
		// and row 4 shares that letter, so its header is GONE.
		assertEquals("S", Home.text(cities, 3, R.id.catalog));
		assertEquals(View.GONE, cities.getAdapter().getView(4, null, cities).findViewById(R.id.catalog).getVisibility());

		SideBar bar = (SideBar) screen.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// A touch at 18.5/27 of the bar's height lands in the middle of the 19th of 27 equal
		// bands, and the test expects the dialog to show "S" for that band.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 18.5f / 27, 0));
		assertEquals("S", text(screen, R.id.dialog));

		((EditText) screen.findViewById(R.id.filter_edit)).setText("sh");
		// The filter "sh" leaves two cities, with the one tapped next first.
		assertEquals(2, cities.getAdapter().getCount());
		assertEquals("上海", Home.text(cities, 0, R.id.title));
		Home.tap(cities, 0);
		assertTrue(screen.isFinishing());

		// The picked city is expected to have city_id "2"; these are the codes the home page must
		// then show.
		List<JsonObject> codes = backend.store.findAll("codes", "city_id", "2");
		// Shows 1 + the number of city 2's codes. The rows are replaced, not appended to the 21
		// paged in earlier.
		TestSupport.waitFor("the city's codes", () -> home.getAdapter().getCount() == 1 + codes.size());
		assertEquals("上海", text(main, R.id.cityname));
		assertEquals(codes.get(0).get("title").getAsString(), text(home.getAdapter().getView(1, null, home), R.id.first_name));
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.adimg_mark);
		// The top-code pager is rebuilt for the new city with a single page of dots.
		TestSupport.waitFor("one page of top codes", () -> dots.getChildCount() == 1);
	}

	@Test
	public void theLetterBarWaitsForTheCities() {
		// The city list request fails, and awaitRequests lets that failure settle before the bar
		// is touched.
		TestSupport.backend().failNext("basedata", "citylist");
		CityActivity screen = TestSupport.launch(CityActivity.class);
		TestSupport.awaitRequests();

		SideBar bar = (SideBar) screen.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// The same touch point as in the first test; the dialog still shows "S" although the list
		// never got an adapter.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 18.5f / 27, 0));
		assertEquals("S", text(screen, R.id.dialog));
		assertNull(((ListView) screen.findViewById(R.id.country_lvcountry)).getAdapter());
	}
}
