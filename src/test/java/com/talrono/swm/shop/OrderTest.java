/*
 * Checks the order screen, whose view pager holds two paged lists: position 0 for unshipped orders
 * and position 1 for shipped ones. pay() makes an order through the same backend calls the cart
 * uses (add to cart, check the row with its quantity, pay), so the screen only has to read it.
 * page() digs the list view out of a pager fragment, and bothPages() waits until both lists have
 * an adapter before any count is read. Shipping from the details screen must store the courier
 * number and make both lists reload, and the last test checks that showing a list again does not
 * register the shipping receiver a second time.
 */
package com.talrono.swm.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.OrderActivity;
import com.talrono.swm.activity.OrderDetailsActivity;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** The orders: the order just paid is on the unshipped page; its details; shipping moves it to the shipped page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		TestSupport.logIn(null, "zhangsan", "123456");
	}

	/** The list of the order page at that position. */
	private static ListView page(OrderActivity orders, int position) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
		// The fragment's own view is used directly. This works only once the fragment has been
		// created and its view inflated, which is what bothPages waits for.
		View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
		return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	/** Pays for a 手机支架 as the cart's confirm screen does; gives the order number. */
	private String pay() {
		TestSupport.call("user", "add_buycar", "{\"id\":\"11\",\"userid\":\"1\"}");
		String cartRow = Store.text(backend.store.table("buycar").get(0), "id");
		// The check names the cart row as its row id, an underscore and its quantity, here the
		// only row at quantity 1. The answer carries the order number that pay_commodity then
		// settles.
		JsonObject check = TestSupport.call("user", "buycarlist", "{\"userid\":\"1\",\"id_quantity\":\"" + cartRow + "_1\"}");
		String sn = check.get("order_sn").getAsString();
		TestSupport.call("user", "pay_commodity", "{\"userid\":\"1\",\"order_sn\":\"" + sn
				+ "\",\"truename\":\"张三\",\"address\":\"北京市朝阳区\",\"mobile\":\"13800000001\"}");
		return sn;
	}

	/** Waits until both order pages show their first answer. */
	private static void bothPages(OrderActivity orders) {
		TestSupport.waitFor("both pages", () -> page(orders, 0).getAdapter() != null && page(orders, 1).getAdapter() != null);
	}

	@Test
	public void paidOrderIsShippedWithACourierNumber() {
		String sn = pay();

		OrderActivity orders = TestSupport.launch(OrderActivity.class);
		bothPages(orders);
		ListView unshipped = page(orders, 0);
		assertEquals(1, unshipped.getAdapter().getCount());
		assertEquals(0, page(orders, 1).getAdapter().getCount());
		View row = unshipped.getAdapter().getView(0, null, unshipped);
		assertEquals(sn, ((TextView) row.findViewById(R.id.bh)).getText().toString());
		assertEquals("未发货", ((TextView) row.findViewById(R.id.strut)).getText().toString());

		// Clicking the row opens the details screen, which is filled only when its own request
		// answers. Waiting on the order number therefore covers the other fields.
		unshipped.performItemClick(row, 0, 0);
		OrderDetailsActivity details = TestSupport.follow(orders, OrderDetailsActivity.class);
		TestSupport.waitFor("the order", () -> sn.equals(((TextView) details.findViewById(R.id.order_sn)).getText().toString()));
		assertEquals("张三", ((TextView) details.findViewById(R.id.truename)).getText().toString());
		assertEquals("90", ((TextView) details.findViewById(R.id.price)).getText().toString());
		LinearLayout goods = (LinearLayout) details.findViewById(R.id.goodslist_lay);
		assertEquals(1, goods.getChildCount());
		assertEquals("手机支架", ((TextView) goods.getChildAt(0).findViewById(R.id.name)).getText().toString());

		details.findViewById(R.id.sendgoods).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Confirming with the courier field empty only shows a toast and leaves the sheet usable,
		// so the same sheet is filled in and confirmed again.
		sheet.findViewById(R.id.ok_button).performClick();
		assertEquals("请填写快递单号", TestSupport.awaitToast());
		((EditText) sheet.findViewById(R.id.order_kd)).setText("SF1234567");
		sheet.findViewById(R.id.ok_button).performClick();
		TestSupport.waitFor("the shipping", () -> details.isFinishing());
		assertEquals("SF1234567", Store.text(backend.store.table("orders").get(0), "postal"));

		// The details screen has finished, but the lists reload through their own requests. The
		// order must move from the unshipped count to the shipped count.
		TestSupport.waitFor("the pages to reload", () -> page(orders, 0).getAdapter().getCount() == 0
				&& page(orders, 1).getAdapter().getCount() == 1);
		// Tapping the shipped tab switches the pager. Idling the main looper lets the switch run
		// before the current item is read.
		orders.findViewById(R.id.y_send_text).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
		ListView shipped = page(orders, 1);
		View done = shipped.getAdapter().getView(0, null, shipped);
		assertEquals("已发货", ((TextView) done.findViewById(R.id.strut)).getText().toString());
	}

	@Test
	public void failedNextPageOfEitherListIsAskedForAgain() {
		pay();
		JsonObject order = backend.store.table("orders").get(0);
		// The paid order plus twenty copies at status 0 makes 21 unshipped orders, and twenty-one
		// copies at status 1 make 21 shipped ones. Each list therefore has one more order than the
		// 20 on its first page.
		for (int i = 1; i <= 41; i++) {
			JsonObject copy = order.deepCopy();
			// The id is removed so each insert is stored as a new order instead of carrying the
			// paid order's id.
			copy.remove("id");
			copy.addProperty("status", i < 21 ? "0" : "1");
			backend.store.insert("orders", copy);
		}

		OrderActivity orders = TestSupport.launch(OrderActivity.class);
		bothPages(orders);
		for (int position = 0; position < 2; position++) {
			ListView list = page(orders, position);
			assertEquals(20, list.getAdapter().getCount());
			// Each list in turn gets one failed order_list answer. Scrolling to the end asks for
			// page two and fails; scrolling back and to the end again must ask anew and bring the
			// list to all 21 rows.
			backend.failNext("user", "order_list");
			TestSupport.scrollToEndAndBack(list);
			TestSupport.scrollToEnd(list, 21);
		}
	}

	@Test
	public void aListShownAgainListensForShippingOnce() {
		OrderActivity orders = TestSupport.launch(OrderActivity.class);
		bothPages(orders);
		Intent shipped = new Intent("com.talrono.swm.send.good.over");
		// The number of receivers for the shipping broadcast is taken once both lists are up, as
		// the baseline.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(shipped).size();

		ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
		Fragment unshipped = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		FragmentManager fm = orders.getSupportFragmentManager();
		// Detaching and attaching the unshipped fragment tears down and rebuilds its view, as when
		// the list is shown again. A receiver registered again on that path would raise the count
		// by one.
		fm.beginTransaction().detach(unshipped).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(unshipped).commit();
		fm.executePendingTransactions();
		TestSupport.waitFor("the list shown again", () -> page(orders, 0).getAdapter() != null);
		assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(shipped).size());
	}
}
