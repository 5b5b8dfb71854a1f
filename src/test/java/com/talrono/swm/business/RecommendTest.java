/*
 * Tests recommendation slots. One screen lists my slots and is opened from the user center; the
 * other is the market, opened from that screen's buy button. setUp keeps both screens, so a
 * purchase made in the market can be seen reloading my list. The market's filter is a popup window
 * whose grid cells are picked by name.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.RecommendActivity;
import com.talrono.swm.activity.RecommendBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Backend;
import backend.Store;

/** Recommendation slots: my slots, and buying one for a city. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	private Backend backend;
	private RecommendActivity mine;
	/**
	 * The empty first adapter of my slots, kept so a later wait can see it replaced.
	 */
	private ListAdapter mineList;
	private RecommendBuyActivity market;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		mine = Business.fromUserCenter(R.id.recommend, RecommendActivity.class);
		// My slots start empty, so the first adapter has 0 rows.
		mineList = Business.awaitRows(mine, null, 0);
		mine.findViewById(R.id.buy).performClick();
		market = TestSupport.follow(mine, RecommendBuyActivity.class);
		// The market starts with the 5 seeded slots.
		Business.awaitRows(market, null, 5);
		// the filter panel's provinces come with a second request (act=linkage)
		TestSupport.waitFor("the provinces", () -> !((List<?>) ReflectionHelpers.getField(market, "province")).isEmpty());
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/** Picks the cell named so in the grid of the panel the screen shows. */
	private static void pick(String name) {
		// Each call reads the latest popup, so the second pick in a row works on whatever panel
		// the first pick led to.
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) panel.getContentView().findViewById(R.id.type_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (Business.text(cell, R.id.name).equals(name)) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Shows Beijing's slots and taps 购买 on the first, answering 确定. */
	private void buyFirstOfBeijing() {
		// The unfiltered adapter is kept so the wait sees the market narrowed from 5 slots to
		// Beijing's 2.
		ListAdapter all = TestSupport.pagedList(market).getAdapter();
		market.findViewById(R.id.sel_1).performClick();
		pick("北京市");
		pick("北京");
		Business.awaitRows(market, all, 2);
		View slot = Business.row(market, 0);
		assertEquals("北京首页推荐位", Business.text(slot, R.id.name));
		ShadowToast.reset();
		slot.findViewById(R.id.rec_btu).performClick();
		Business.confirm();
	}

	@Test
	public void boughtSlotIsMineAndNoLongerForSale() {
		// 150.00 less the slot's price leaves 50.00, so the slot costs 100.00.
		backend.store.find("users", "id", "1").addProperty("amount", "150.00");
		buyFirstOfBeijing();
		Business.awaitRows(mine, mineList, 1);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		View slot = Business.row(mine, 0);
		assertEquals("北京首页推荐位", Business.text(slot, R.id.name));
		assertEquals("北京", Business.text(slot, R.id.address));
		assertEquals("未使用", Business.text(slot, R.id.stut));
		assertEquals("50.00", Store.text(backend.store.find("users", "id", "1"), "amount"));
		// The market reloads separately from my list, so its sold state is waited for rather than
		// asserted at once.
		TestSupport.waitFor("the market to show it sold",
				() -> "已出售".equals(Business.text(Business.row(market, 0), R.id.stut)));
	}

	@Test
	public void buyerWhoCannotPayIsRefused() {
		// With the seeded balance left unchanged, the purchase is refused.
		buyFirstOfBeijing();
		assertEquals("余额不足，请先充值", TestSupport.awaitToast());
		// The refused slot stays at status "0" and nothing is added to my slots.
		assertEquals("0", Store.text(backend.store.find("recommend_slots", "id", "2"), "status"));
		assertTrue(backend.store.findAll("my_recommends", "userid", "1").isEmpty());
	}

	@Test
	public void bothListsLoadEachPageAfterFailedLoads() {
		// The copy is given userid 1 so that every copy belongs to the signed-in user. 21 copies
		// make a first page of 20 and one more row.
		JsonObject bought = backend.store.find("my_recommends", "id", "1").deepCopy();
		bought.addProperty("userid", "1");
		Business.copies(backend, "my_recommends", bought, 21);
		// 20 copies plus the 5 seeded slots make the market's 25 rows.
		Business.copies(backend, "recommend_slots", backend.store.find("recommend_slots", "id", "1"), 20);
		RecommendActivity slots = Business.openedWhileFailing(backend, RecommendActivity.class, "my_recommend");
		Business.failedPagesComeAgain(backend, slots, "my_recommend", 21);
		RecommendBuyActivity forSale = Business.openedWhileFailing(backend, RecommendBuyActivity.class, "recommend_list");
		Business.failedPagesComeAgain(backend, forSale, "recommend_list", 25);
	}
}
