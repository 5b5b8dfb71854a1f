/*
 * Opens NearListActivity from the home page's nearby button, with a fixed position passed in the
 * system properties swm.latitude and swm.longitude. The properties are set once for the class and
 * cleared after it so other test classes are unaffected. The tests check nearest-first order by
 * shown distance, paging after a failed request, recycled row rebinding and the type filter. setUp
 * navigates to the screen and waits for the first page, and tearDown waits for requests and clears
 * MainActivity.main.
 */
package com.talrono.swm.home;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.NearFriendActivity;
import com.talrono.swm.activity.NearListActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

/** Nearby codes from the location the phone reports (here: at the hutong cafe), nearest first. */
@RunWith(RobolectricTestRunner.class)
public class NearListTest {

	private Backend backend;
	private NearListActivity screen;
	private ListView list;

	@BeforeClass
	public static void standAtTheCafe() {
		System.setProperty("swm.latitude", "39.9370");
		System.setProperty("swm.longitude", "116.4030");
	}

	@AfterClass
	public static void forgetTheLocation() {
		System.clearProperty("swm.latitude");
		System.clearProperty("swm.longitude");
	}

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		MainActivity main = Home.open();
		main.findViewById(R.id.nearqr).performClick();
		screen = TestSupport.follow(main, NearListActivity.class);
		list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the nearby codes", () -> list.getAdapter() != null);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/** A shown distance in metres. */
	private double metres(int row) {
		// Commas are dropped. A 公里 value is multiplied by 1000, and otherwise the 米 suffix is
		// stripped: "1,234.5米" gives 1234.5 and "1.20公里" gives 1200.
		String d = Home.text(list, row, R.id.dis).replace(",", "");
		return d.endsWith("公里") ? Double.parseDouble(d.replace("公里", "")) * 1000 : Double.parseDouble(d.replace("米", ""));
	}

	@Test
	public void theNearestCodesComeFirstAPageAtATime() {
		// The first page holds 20 codes, the first at distance 0.00米.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("胡同咖啡", Home.text(list, 0, R.id.other_name));
		assertEquals("0.00米", Home.text(list, 0, R.id.dis));
		// The next page fails once; scrolling to the end and back retries it, and all 33 nearby
		// codes are then paged in.
		backend.failNext("index", "tcodenearlist");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, 33);
		// Shown distances must never decrease from one row to the next.
		for (int i = 1; i < 33; i++)
			assertTrue(metres(i - 1) <= metres(i));

		Home.tap(list, 0);
		// Row 0 opens DetailsActivity for code "4".
		assertEquals("4", next(screen, DetailsActivity.class).getStringExtra("codeid"));
		screen.findViewById(R.id.near_friend).performClick();
		next(screen, NearFriendActivity.class);
	}

	@Test
	public void aRecycledRowShowsTheCodeOfItsNewPosition() {
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.jf_img).getVisibility());
		// Row 0 shows the points icon. Reused for row 1, it must carry the same name, distance and
		// code id as a freshly built row 1, and have the icon hidden.
		assertSame(row, list.getAdapter().getView(1, row, list));
		View fresh = list.getAdapter().getView(1, null, list);
		for (int id : new int[] { R.id.other_name, R.id.dis, R.id.codeid })
			assertEquals(((TextView) fresh.findViewById(id)).getText().toString(), ((TextView) row.findViewById(id)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.jf_img).getVisibility());
	}

	@Test
	public void theTypeFilterNarrowsTheNearbyCodes() {
		((ViewGroup) screen.findViewById(R.id.type_lay)).getChildAt(0).performClick();
		// The fourth cell of the type popup narrows the list to four codes, nearest first.
		Home.tap(Home.typePopup(), 3);
		TestSupport.waitFor("the type's codes", () -> list.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("胡同咖啡", "亮马河甜品屋", "望京面包工坊", "西湖龙井茶馆"), Home.titles(list));

		// "All" brings the list back to a first page of 20.
		screen.findViewById(R.id.all).performClick();
		TestSupport.waitFor("every code again", () -> list.getAdapter().getCount() == 20);
	}
}
