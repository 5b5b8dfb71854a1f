/*
 * Exercises the points cart end to end against an in-process backend. setUp takes the backend and
 * logs the test user in. cart() fills that user's cart through the same add_buycar call the good's
 * page makes, then opens the cart screen. Each test walks on to the confirm screen, and assertions
 * read both the screens and the backend's store tables, so a step that changes only one of them
 * fails. tearDown waits for outstanding requests so late answers cannot touch the next test.
 */
package com.talrono.swm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.ShopCartActivity;
import com.talrono.swm.activity.ShopCartConfirmActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The cart: quantities, deleting, then confirming and paying in points. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		TestSupport.logIn(null, "zhangsan", "123456");
	}

	/** Puts goods in zhangsan's cart as the good's page does, opens the cart and waits for its rows. */
	private ShopCartActivity cart(String... goods) {
		for (String id : goods)
			TestSupport.call("user", "add_buycar", "{\"id\":\"" + id + "\",\"userid\":\"1\"}");
		ShopCartActivity cart = TestSupport.launch(ShopCartActivity.class);
		ListView list = rows(cart);
		TestSupport.waitFor("the cart", () -> list.getAdapter() != null && list.getAdapter().getCount() == goods.length);
		return cart;
	}

	private static ListView rows(ShopCartActivity cart) {
		return TestSupport.pagedList(cart);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void changeDeleteThenPayInPoints() {
		ShopCartActivity cart = cart("2", "11");
		assertEquals("2", text(cart, R.id.shop_num));
		ListView list = rows(cart);
		android.view.View row = list.getAdapter().getView(0, null, list);
		// Pressing add on the first row and then jian shows the count going from 1 to 2 and back
		// to 1. Only the row view is checked here, not the store.
		row.findViewById(R.id.add).performClick();
		assertEquals("2", ((TextView) row.findViewById(R.id.num)).getText().toString());
		row.findViewById(R.id.jian).performClick();
		assertEquals("1", ((TextView) row.findViewById(R.id.num)).getText().toString());

		// Deleting the second row asks for confirmation first. After it, the list, the header
		// count and the buycar table all drop from two to one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.del).performClick();
		TestSupport.confirm();
		TestSupport.waitFor("the delete", () -> list.getAdapter().getCount() == 1);
		assertEquals("1", text(cart, R.id.shop_num));
		assertEquals(1, backend.store.table("buycar").size());

		cart.findViewById(R.id.next).performClick();
		ShopCartConfirmActivity confirm = TestSupport.follow(cart, ShopCartConfirmActivity.class);
		// The confirm screen fills its order number only after the backend answers the check, so
		// waiting for it means the fields read below have been filled.
		TestSupport.waitFor("the check", () -> !text(confirm, R.id.order_sn).isEmpty());
		// 120 is the user's point balance. The refusal test finds the same value unchanged in the
		// users table, and paying for the one remaining row brings it to 0.
		assertEquals("120", text(confirm, R.id.shop_num));
		assertEquals("张三", text(confirm, R.id.truename));
		assertEquals(1, ((LinearLayout) confirm.findViewById(R.id.goodslist_lay)).getChildCount());

		confirm.findViewById(R.id.balance).performClick();
		TestSupport.confirm();
		// Paying finishes the confirm screen. The store must then show the balance spent, the cart
		// emptied, one order under the screen's number with the entered address, and the stock of
		// good 2 at the expected value, all before the cart screen closes too.
		TestSupport.waitFor("the payment", () -> confirm.isFinishing());
		assertEquals("0", SWMApplication.swmapp.userbean.point);
		JsonObject user = backend.store.find("users", "id", "1");
		assertEquals("0", Store.text(user, "point"));
		assertTrue(backend.store.table("buycar").isEmpty());
		JsonObject order = backend.store.table("orders").get(0);
		assertEquals(text(confirm, R.id.order_sn), Store.text(order, "order_sn"));
		assertEquals("北京市朝阳区", Store.text(order, "op_address"));
		assertEquals("79", Store.text(backend.store.find("goods", "id", "2"), "stock"));
		TestSupport.waitFor("the cart to close", () -> cart.isFinishing());
	}

	@Test
	public void emptyAddressAndTooFewPointsAreRefused() {
		ShopCartActivity cart = cart("1");
		cart.findViewById(R.id.next).performClick();
		ShopCartConfirmActivity confirm = TestSupport.follow(cart, ShopCartConfirmActivity.class);
		TestSupport.waitFor("the check", () -> !text(confirm, R.id.order_sn).isEmpty());

		((EditText) confirm.findViewById(R.id.address)).setText("");
		ShadowToast.reset();
		confirm.findViewById(R.id.balance).performClick();
		TestSupport.confirm();
		assertEquals("请填写收货地址", TestSupport.awaitToast());

		((EditText) confirm.findViewById(R.id.address)).setText("北京市海淀区");
		ShadowToast.reset();
		confirm.findViewById(R.id.balance).performClick();
		TestSupport.confirm();
		// Good 1 costs 300 points in the shop, more than the 120 the user holds, so the backend
		// refuses. The balance, the cart row and the empty orders table are all left as they were.
		assertTrue(TestSupport.awaitToast().startsWith("积分不足"));
		assertEquals("120", Store.text(backend.store.find("users", "id", "1"), "point"));
		assertEquals(1, backend.store.table("buycar").size());
		assertTrue(backend.store.table("orders").isEmpty());
	}
}
