/*
 * Drives the recharge screen. recharge types an amount and taps the button; the screen creates a
 * recharge order at the backend and pays it through PayService, whose outcome the test chooses
 * with setPaid. An unpaid order stays "unpay" and the screen stays open. A paid one is marked
 * "paid", raises both the stored balance and the app's user bean, and finishes the screen.
 * tearDown resets setPaid so it does not carry into later tests.
 */
package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.RechargeActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;
import payment.PayService;

/** Recharge: an order at the backend, paid through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private Backend backend;
	private RechargeActivity screen;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		screen = UserCenter.open(R.id.recharge, RechargeActivity.class);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		PayService.setPaid(false);
	}

	private void recharge(String money) {
		// Cleared first so that the latest toast is always the one from this tap.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.money)).setText(money);
		screen.findViewById(R.id.recharge_btu).performClick();
	}

	private String amount() {
		// User 1's stored balance as text, kept with two decimals.
		return Store.text(backend.store.find("users", "id", "1"), "amount");
	}

	@Test
	public void unpaidOrderLeavesTheBalanceAndAPaidOneRaisesIt() {
		recharge("50");
		String toast = TestSupport.awaitToast();
		List<JsonObject> orders = backend.store.findAll("recharges", "userid", "1");
		assertEquals(1, orders.size());
		assertEquals("订单" + Store.text(orders.get(0), "trade_sn") + "未支付", toast);
		assertEquals("unpay", Store.text(orders.get(0), "status"));
		// Still 0.00 because the unpaid order must not credit anything.
		assertEquals("0.00", amount());
		assertFalse(screen.isFinishing());

		PayService.setPaid(true);
		recharge("50");
		TestSupport.waitFor("the payment", () -> screen.isFinishing());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals("50.00", amount());
		assertEquals("50.00", SWMApplication.swmapp.userbean.amount);
		// Index 1 is the second order; the first one stays "unpay".
		assertEquals("paid", Store.text(backend.store.findAll("recharges", "userid", "1").get(1), "status"));
	}

	@Test
	public void emptyOrZeroAmountIsRefused() {
		recharge("");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		recharge("0");
		assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());
		// Neither refused amount may create an order.
		assertTrue(backend.store.table("recharges").isEmpty());
	}
}
