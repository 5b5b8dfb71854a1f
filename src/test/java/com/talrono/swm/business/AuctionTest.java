/*
 * Checks keyword auctions. setUp opens my auctions from the user center with no rows, then the
 * market with three keywords. A bid is typed into the first market row and confirmed; it then
 * shows under my auctions, as the market's current price, and in the user's points. Bids at or
 * below the price are refused either on the screen or by the server, and both lists are checked to
 * load every page after failed loads.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.AuctionActivity;
import com.talrono.swm.activity.AuctionBuyActivity;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Keyword auctions: a bid from the market shows under my auctions. */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

	private Backend backend;
	private AuctionActivity mine;
	private ListAdapter mineList;
	private AuctionBuyActivity market;
	private ListAdapter marketList;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		// Opened from the user center tab, as the user would reach it.
		mine = Business.fromUserCenter(R.id.auction, AuctionActivity.class);
		// My auctions starts with no rows, while the market starts with three keywords.
		mineList = Business.awaitRows(mine, null, 0);
		mine.findViewById(R.id.buy_auction).performClick();
		market = TestSupport.follow(mine, AuctionBuyActivity.class);
		marketList = Business.awaitRows(market, null, 3);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		// The static main screen is cleared so it does not carry over into the next test.
		MainActivity.main = null;
	}

	/** Types the offer in the row of the first keyword (火锅) and taps 出价. */
	private View bid(String offer) {
		View row = Business.row(market, 0);
		assertEquals("火锅", Business.text(row, R.id.auction_name));
		((EditText) row.findViewById(R.id.price)).setText(offer);
		// Toasts are cleared, so the assertions read only this bid's toast.
		ShadowToast.reset();
		row.findViewById(R.id.auction_btu).performClick();
		return row;
	}

	@Test
	public void bidShowsUnderMyAuctions() {
		bid("60");
		Business.confirm();
		Business.awaitRows(mine, mineList, 1);
		assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
		View mybid = Business.row(mine, 0);
		assertEquals("火锅", Business.text(mybid, R.id.auction_name));
		assertEquals("60", Business.text(mybid, R.id.price));

		Business.awaitRows(market, marketList, 3);
		View row = Business.row(market, 0);
		assertEquals("60", Business.text(row, R.id.now_p));
		assertEquals("zhangsan", Business.text(row, R.id.user));
		JsonObject user = backend.store.find("users", "id", "1");
		assertEquals("60", Store.text(user, "point"));
		assertEquals("80", Store.text(user, "lock_point"));
	}

	@Test
	public void bidNotAboveTheCurrentPriceIsRefused() {
		bid("40");
		// 40 is refused on the screen before any dialog, so no confirm is needed.
		assertEquals("出价不能低于50", ShadowToast.getTextOfLatestToast());

		// someone else bids 60 while the market shows no bid yet
		JsonObject auction = backend.store.find("auctions", "id", "1");
		// The price changes only on the server, so the market still shows the old one and the next
		// bid of 60 passes the screen's check.
		auction.addProperty("now_price", "60");
		bid("60");
		Business.confirm();
		// The server refuses it and asks for 70, above the 60 now stored.
		assertEquals("出价不能低于70", TestSupport.awaitToast());
		assertEquals("60", Store.text(auction, "now_price"));
		// Neither refusal recorded an offer for the user.
		assertTrue(backend.store.findAll("auction_offers", "userid", "1").isEmpty());
	}

	@Test
	public void bothListsLoadEachPageAfterFailedLoads() {
		JsonObject bid = new JsonObject();
		bid.addProperty("auction_id", "1");
		bid.addProperty("userid", "1");
		bid.addProperty("keyword", "火锅");
		bid.addProperty("auction_offer", "60");
		bid.addProperty("auction_time", "2015-06-10 10:00:00");
		// 21 offers and none before them give my auctions 21 rows.
		Business.copies(backend, "auction_offers", bid, 21);
		// The market's three keywords plus 20 copies give the 23 rows checked below.
		Business.copies(backend, "auctions", backend.store.find("auctions", "id", "1"), 20);
		AuctionActivity bids = Business.openedWhileFailing(backend, AuctionActivity.class, "auction_list");
		Business.failedPagesComeAgain(backend, bids, "auction_list", 21);
		AuctionBuyActivity keywords = Business.openedWhileFailing(backend, AuctionBuyActivity.class, "auction");
		Business.failedPagesComeAgain(backend, keywords, "auction", 23);
	}
}
