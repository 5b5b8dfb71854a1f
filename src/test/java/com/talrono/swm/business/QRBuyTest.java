/*
 * Buys a merchant period from the home grid. The test signs in, finds the tile by its typeid text
 * and opens the purchase screen. It waits for the stock to show, picks a period in the sheet
 * dialog and confirms. Finally it checks the new stock, the toast, the order row and the balance.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.QRBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

/** Merchant purchase from the home page's tile: a period is chosen and bought. */
@RunWith(RobolectricTestRunner.class)
public class QRBuyTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/** Logs in as the start does and taps the home grid's 商家入驻 tile. */
	private QRBuyActivity openFromHome() {
		MainActivity main = Business.loggedIn();
		// The grid and its adapter appear only after the home data loads, so both are waited for
		// before reading tiles.
		TestSupport.waitFor("the home grid", () -> main.findViewById(R.id.typegrid) != null
				&& ((GridView) main.findViewById(R.id.typegrid)).getAdapter() != null);
		GridView grid = (GridView) main.findViewById(R.id.typegrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			// Tiles are matched by their typeid text rather than their position, so the grid's
			// order does not matter.
			if (Business.text(tile, R.id.typeid).equals("shangjairuzhu")) {
				grid.performItemClick(tile, i, i);
				// Same reset of the static main-screen reference as in Business.fromUserCenter,
				// done before following to the opened screen.
				MainActivity.main = null;
				return TestSupport.follow(main, QRBuyActivity.class);
			}
		}
		// Fails the test when no tile carries that typeid.
		throw new AssertionError("no 商家入驻 tile");
	}

	@Test
	public void choosingAPeriodAndBuyingRecordsThePurchase() {
		// A balance of 600.00 less the 560.00 price leaves 40.00, the last assert.
		backend.store.find("users", "id", "1").addProperty("amount", "600.00");
		QRBuyActivity buy = openFromHome();
		TextView kc = (TextView) buy.findViewById(R.id.kc);
		// The stock text appearing shows the offer has loaded; before that the period sheet has
		// nothing to list.
		TestSupport.waitFor("the offer", () -> kc.getText().toString().equals("库存：100"));

		buy.findViewById(R.id.select_time_lay).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		ListView periods = (ListView) sheet.findViewById(R.id.timelist);
		assertEquals(3, periods.getAdapter().getCount());
		View two = periods.getAdapter().getView(1, null, periods);
		// Position 1 is the second of the three periods, which sets the year to "2年" and the price
		// to ￥560.00.
		periods.performItemClick(two, 1, 1);
		assertEquals("2年", ((TextView) buy.findViewById(R.id.year)).getText().toString());
		assertEquals("￥560.00", ((TextView) buy.findViewById(R.id.price)).getText().toString());

		ShadowToast.reset();
		buy.findViewById(R.id.buy).performClick();
		Business.confirm();
		// The stock dropping by one shows the purchase went through and the offer was read again.
		TestSupport.waitFor("the stock to fall", () -> kc.getText().toString().equals("库存：99"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> orders = backend.store.findAll("qrbuy_orders", "userid", "1");
		assertEquals(1, orders.size());
		// The single order for user 1 records the chosen 2 years.
		assertEquals("2", Store.text(orders.get(0), "years"));
		assertEquals("40.00", Store.text(backend.store.find("users", "id", "1"), "amount"));
	}
}
