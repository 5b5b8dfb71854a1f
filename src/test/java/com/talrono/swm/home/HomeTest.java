/*
 * Checks MainActivity's home tab against the backend store for the located city, city_id "1". It
 * covers the paged code list, the top-code pager, the category grid, the points goods and the cart
 * button. The list holds one row before the codes, so code i is at adapter position i + 1, and
 * pages of ten give 11, 21 and so on rows. Some tests pass a row back as convertView and check
 * that it is rebound completely. setUp opens the home page, and tearDown waits for requests and
 * clears MainActivity.main.
 */
package com.talrono.swm.home;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MainListActivity;
import com.talrono.swm.activity.NewsActivity;
import com.talrono.swm.activity.QRBuyActivity;
import com.talrono.swm.activity.RedEnvelopeActivity;
import com.talrono.swm.activity.ShakeActivity;
import com.talrono.swm.activity.ShopIntegralActivity;
import com.talrono.swm.activity.ShopIntegralDetailsActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.FoundCodeBean;
import com.talrono.swm.fragment.ADFragment;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** The home page: the located city, its top codes, the categories, three points goods and the city's codes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Backend backend;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		main = Home.open();
		list = (ListView) main.findViewById(R.id.listview);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	private String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void theCitysCodesComeTenAPageAndOpenTheirDetails() {
		List<JsonObject> codes = backend.store.findAll("codes", "city_id", "1");
		assertEquals("北京", text(main, R.id.cityname));
		// 11 rows: the leading row plus the first 10 codes.
		assertEquals(11, list.getAdapter().getCount());
		// The next page request fails, so the first flingToEnd leaves 11 rows. After scrolling
		// back to the top, a second fling loads the page, which shows that a failed page can be
		// retried.
		backend.failNext("index", "tcodehome");
		Home.flingToEnd(list, 11);
		list.setSelection(0);
		Home.flingToEnd(list, 21);
		// Position 11 holds codes[10], the first code of the second page.
		assertEquals(codes.get(10).get("title").getAsString(), text(list.getAdapter().getView(11, null, list), R.id.other_name));
		Home.flingToEnd(list, 1 + codes.size());

		// Position 12 is codes[11]; its click area opens DetailsActivity with that code's id.
		View row = list.getAdapter().getView(12, null, list);
		assertEquals(codes.get(11).get("title").getAsString(), text(row, R.id.other_name));
		row.findViewById(R.id.other_lay).performClick();
		assertEquals(codes.get(11).get("id").getAsString(), next(main, DetailsActivity.class).getStringExtra("codeid"));
	}

	@Test
	public void comingToRestAtTheEndTwiceBeforeThePageComesLoadsItOnce() {
		// while the test holds the backend's store, no page is answered
		synchronized (backend.store) {
			Home.flingToLastRow(list);
			Home.fling(list, -1000);
			Home.flingToLastRow(list);
		}
		TestSupport.awaitRequests();
		assertEquals(21, list.getAdapter().getCount());
	}

	@Test
	public void aRecycledRowShowsAndOpensTheCodeOfItsNewPosition() {
		List<JsonObject> codes = backend.store.findAll("codes", "city_id", "1");
		// Position 2 (codes[1]) shows the points icon. When reused for position 3 (codes[2]) the
		// icon must be hidden, and the title and click must follow the new code.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.jf_img).getVisibility());
		assertSame(row, list.getAdapter().getView(3, row, list));
		assertEquals(codes.get(2).get("title").getAsString(), text(row, R.id.other_name));
		assertEquals(View.GONE, row.findViewById(R.id.jf_img).getVisibility());
		row.findViewById(R.id.other_lay).performClick();
		assertEquals(codes.get(2).get("id").getAsString(), next(main, DetailsActivity.class).getStringExtra("codeid"));
	}

	@Test
	public void anAdPageTheSystemRecreatesShowsItsCodes() {
		FoundCodeBean code = new FoundCodeBean();
		code.title = "老北京炸酱面馆";
		// The system rebuilds fragments through their no-argument constructor on recreate, so the
		// title shown afterwards must come from state the fragment kept, not from the list given
		// to its constructor.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new ADFragment(Arrays.asList(code))).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();

		host.recreate();
		assertEquals("老北京炸酱面馆", text(host.get(), R.id.title));
	}

	@Test
	public void theHeaderOpensTopCodesCategoriesAndGoods() throws IOException {
		// Top codes are city 1's codes with is_top "1", kept in store order.
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject code : backend.store.findAll("codes", "city_id", "1"))
			if ("1".equals(code.get("is_top").getAsString()))
				top.add(code);
		AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.adview_pager);
		TestSupport.waitFor("the top codes", () -> pager.getAdapter() != null);
		// Four top codes to a page, rounded up: for example 5 top codes give (5 + 3) / 4 = 2
		// pages. There is one dot per page.
		assertEquals((top.size() + 3) / 4, pager.getAdapter().getCount());
		assertEquals(pager.getAdapter().getCount(), ((ViewGroup) main.findViewById(R.id.adimg_mark)).getChildCount());
		View page = pager.getChildAt(0);
		// On the first page, title3 shows top[3] and the adlay2 slot opens top[1].
		assertEquals(top.get(3).get("title").getAsString(), text(page, R.id.title3));
		page.findViewById(R.id.adlay2).performClick();
		assertEquals(top.get(1).get("id").getAsString(), next(main, DetailsActivity.class).getStringExtra("codeid"));

		// The screen each category id must open, with the keys exactly as the tiles carry them.
		Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
		screens.put("2", MainListActivity.class);
		screens.put("1", NewsActivity.class);
		screens.put("3", ShopIntegralActivity.class);
		screens.put("113", ShakeActivity.class);
		screens.put("115", RedEnvelopeActivity.class);
		screens.put("shangjairuzhu", QRBuyActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.typegrid);
		// One tile per row of the categories table.
		assertEquals(backend.store.table("categories").size(), grid.getAdapter().getCount());
		// the categories as the app keeps them, sub-categories too, can be passed on as a Serializable
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(SWMApplication.swmapp.typelist);
		// Every tile is tapped in turn, and the started activity must be the one mapped to its
		// typeid.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String id = text(grid.getAdapter().getView(i, null, grid), R.id.typeid);
			Home.tap(grid, i);
			next(main, screens.get(id));
		}

		List<JsonObject> goods = backend.store.table("goods");
		View second = main.findViewById(R.id.jf_lay_2);
		// The goods arrive separately; the second slot turns visible when they do.
		TestSupport.waitFor("the points goods", () -> second.getVisibility() == View.VISIBLE);
		assertEquals(goods.get(1).get("title").getAsString(), text(main, R.id.jf_title_2));
		// The price is shown with the 积分 suffix.
		assertEquals(goods.get(1).get("price").getAsString() + "积分", text(main, R.id.jf_price_2));
		second.performClick();
		assertEquals(goods.get(1).get("id").getAsString(), next(main, ShopIntegralDetailsActivity.class).getStringExtra("sid"));

		main.findViewById(R.id.gwc_lay).performClick();
		// The cart button opens the log-in screen, since no one is logged in here.
		next(main, LoginMainActivity.class);
	}
}
