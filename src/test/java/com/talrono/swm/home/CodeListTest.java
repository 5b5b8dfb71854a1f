/*
 * Opens MainListActivity in two ways and checks its list against the backend store: from the home
 * search box, and from the category tile whose hidden typeid is "2". setUp opens the home page
 * through Home.open, and listOf waits for the first page before a list is used. TestSupport.next
 * returns the intent a click started; the search test launches that intent itself to get the
 * screen. The tile test also exercises paging after a failed request, the type popup filter and
 * the ad pager.
 */
package com.talrono.swm.home;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MainListActivity;
import com.talrono.swm.activity.WebActivity;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

/** The code list: a search from the home page, or the category "2" tile with its type filter, ads and pages. */
@RunWith(RobolectricTestRunner.class)
public class CodeListTest {

	private Backend backend;
	private MainActivity main;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		main = Home.open();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/**
	 * The adapter is set only when the first page is answered, so callers get a list that already
	 * has rows.
	 */
	private static ListView listOf(MainListActivity screen) {
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the codes", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void aSearchListsTheMatchingCodesAndAnEmptyOneIsRefused() {
		// An empty search box gives a toast and starts no activity.
		main.findViewById(R.id.search_img).performClick();
		assertEquals("请输入搜索内容", TestSupport.awaitToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) main.findViewById(R.id.search)).setText("书");
		main.findViewById(R.id.search_img).performClick();
		// The search intent carries the typed keyword, and the test launches it itself to get the
		// list screen.
		Intent search = next(main, MainListActivity.class);
		assertEquals("书", search.getStringExtra("keyword"));
		MainListActivity screen = TestSupport.launch(MainListActivity.class, search);
		ListView list = listOf(screen);
		assertEquals(Arrays.asList("长城书店", "西单图书大厦"), Home.titles(list));
		// The num column of the first match shows how many comments code "2" has in the store.
		assertEquals(String.valueOf(backend.store.findAll("comments", "code_id", "2").size()), Home.text(list, 0, R.id.num));
		Home.tap(list, 1);
		// Row 1 opens DetailsActivity for code "404".
		assertEquals("404", next(screen, DetailsActivity.class).getStringExtra("codeid"));

		((EditText) screen.findViewById(R.id.search)).setText("");
		screen.findViewById(R.id.search_img).performClick();
		assertEquals("请输入搜索内容", TestSupport.awaitToast());
	}

	@Test
	public void theCodeTileListsTheCitysCodesByTypeWithItsAds() {
		GridView grid = (GridView) main.findViewById(R.id.typegrid);
		// Taps the tile whose hidden typeid text is "2", whatever its position in the grid.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (Home.text(grid, i, R.id.typeid).equals("2"))
				Home.tap(grid, i);
		MainListActivity screen = TestSupport.follow(main, MainListActivity.class);
		ListView list = listOf(screen);
		// The first page holds 20 codes.
		assertEquals(20, list.getAdapter().getCount());
		// The next page request fails. scrollToEndAndBack triggers that failed request, then
		// scrollToEnd pages on until every city 1 code shows, so a failed page has to be
		// retryable.
		backend.failNext("index", "tcodelist");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, backend.store.findAll("codes", "city_id", "1").size());

		ViewGroup types = (ViewGroup) screen.findViewById(R.id.type_lay);
		// The type bar has four items, and the first opens the type popup.
		assertEquals(4, types.getChildCount());
		types.getChildAt(0).performClick();
		GridView popup = Home.typePopup();
		assertEquals("美食", Home.text(popup, 0, R.id.name));
		assertEquals("中餐", Home.text(popup, 1, R.id.name));
		// The second popup cell narrows the list to five codes.
		Home.tap(popup, 1);
		TestSupport.waitFor("the type's codes", () -> list.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("老北京炸酱面馆", "王府井烤鸭店", "前门涮肉馆", "雍和宫素食餐厅", "簋街麻辣小龙虾"), Home.titles(list));
		screen.findViewById(R.id.alltype).performClick();
		// "All types" brings the list back to a first page of 20.
		TestSupport.waitFor("every code again", () -> list.getAdapter().getCount() == 20);

		AutoScrollViewPager ads = (AutoScrollViewPager) screen.findViewById(R.id.adview_pager);
		TestSupport.waitFor("the ads", () -> ads.getAdapter() != null);
		JsonObject first = backend.store.find("ads", "id", "1");
		// There is one ad page per ad of city 1.
		assertEquals(backend.store.findAll("ads", "city_id", "1").size(), ads.getAdapter().getCount());
		ads.getChildAt(0).findViewById(R.id.adimg).performClick();
		// The first ad page is expected to be ad "1", and its click opens WebActivity with that
		// ad's url.
		assertEquals(first.get("url").getAsString(), next(screen, WebActivity.class).getStringExtra("web_url"));
	}
}
