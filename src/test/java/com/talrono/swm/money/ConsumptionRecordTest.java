/*
 * Drives the consumption-record screens end to end against the test backend. buyBag places and
 * pays a shop order through the same user calls the shop screens make. Each test then opens the
 * records list from the user center and checks its row, its paging or its detail screen. The list
 * and the details are filled by requests that answer later, so every check first waits for the
 * adapter or the goods layout. tearDown waits for outstanding requests so that no answer lands in
 * the next test.
 */
package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.ConsumptionRecordActivity;
import com.talrono.swm.activity.ConsumptionRecordDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.MoneyApi;

/** Consumption records: the user's shop payments, and one of them with its goods. */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionRecordTest {

	/**
	 * Reads the text shown by a TextView found by id inside a row or a window; the cast fails if
	 * that id is not a TextView in the layout.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Buys one canvas bag (120 points) as the shop's screens do; gives the order number. */
	private static String buyBag() {
		// Puts goods id 2 into user 1's cart; the order call then needs the cart row's id, not the
		// goods id.
		TestSupport.call("user", "add_buycar", "{\"id\":\"2\",\"userid\":\"1\"}");
		JsonObject cart = TestSupport.call("user", "buycarlist", "{\"userid\":\"1\"}");
		// The first cart row is the bag just added only while the cart starts empty, as it does
		// with a fresh backend.
		String row = cart.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
		// Calling buycarlist again with id_quantity set to "<row>_1" turns that cart row into an
		// order of quantity 1 and answers with its order_sn.
		String sn = TestSupport.call("user", "buycarlist", "{\"userid\":\"1\",\"id_quantity\":\"" + row + "_1\"}")
				.get("order_sn").getAsString();
		JsonObject paid = TestSupport.call("user", "pay_commodity", "{\"userid\":\"1\",\"order_sn\":\"" + sn
				+ "\",\"truename\":\"张三\",\"address\":\"北京市朝阳区\",\"mobile\":\"13800000001\"}");
		// The whole answer is the failure message, so a refused payment shows the backend's
		// reason.
		assertEquals(paid.toString(), "1", paid.get("result").getAsString());
		return sn;
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void paymentShowsWithItsGoods() {
		TestSupport.backend();
		String sn = buyBag();

		ConsumptionRecordActivity screen = UserCenter.open(R.id.xf, ConsumptionRecordActivity.class);
		ListView list = TestSupport.pagedList(screen);
		// The adapter is set only when the first page answers, so its absence and a count of zero
		// both mean "not yet".
		TestSupport.waitFor("the records", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("充值订单号：" + sn, text(row, R.id.trade_sn));
		assertEquals("已支付", text(row, R.id.t_status));
		// 120 is the bag's price in points, the amount buyBag paid.
		assertEquals("充值金额：120", text(row, R.id.use_score));

		// Clicking row 0 makes the screen start the detail Intent, and Robolectric only records
		// it; the test launches that Intent itself.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		ConsumptionRecordDetailsActivity details = TestSupport.launch(ConsumptionRecordDetailsActivity.class, next);
		LinearLayout goods = (LinearLayout) details.findViewById(R.id.goodslist_lay);
		// The goods layout gets one child per good once the detail request answers; one bag gives
		// one child.
		TestSupport.waitFor("the record", () -> goods.getChildCount() == 1);
		assertEquals(sn, text(details.getWindow().getDecorView(), R.id.order_sn));
		assertEquals("120 积分", text(details.getWindow().getDecorView(), R.id.money));
		assertEquals("已支付", text(details.getWindow().getDecorView(), R.id.status));
		assertEquals("帆布袋", text(goods.getChildAt(0), R.id.name));
		assertEquals("数量：1", text(goods.getChildAt(0), R.id.num));
	}

	@Test
	public void failedNextPageIsAskedForAgain() {
		Backend backend = TestSupport.backend();
		buyBag();
		// The copies drop "id" so each insert is a new row. That gives 21 payments, one full page
		// of 20 plus one for the next page.
		JsonObject paid = backend.store.table(MoneyApi.PAYMENTS).get(0);
		for (int i = 0; i < 20; i++) {
			JsonObject copy = paid.deepCopy();
			copy.remove("id");
			backend.store.insert(MoneyApi.PAYMENTS, copy);
		}

		ConsumptionRecordActivity screen = UserCenter.open(R.id.xf, ConsumptionRecordActivity.class);
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		// Only the next pay_account call fails, which is the request for page two.
		backend.failNext("user", "pay_account");
		TestSupport.scrollToEndAndBack(list);
		// After the failed attempt, scrolling to the end again must send the request again and
		// bring the list to 21 rows.
		TestSupport.scrollToEnd(list, 21);
	}

	@Test
	public void unreadableRecordIsAnErrorNotACrash() {
		Backend backend = TestSupport.backend();
		TestSupport.logIn(null, "zhangsan", "123456");
		buyBag();
		// pay_detail answers empty once; the detail screen must show its error toast instead of
		// throwing while reading the answer.
		backend.emptyNext("user", "pay_detail");
		// Cleared so that awaitToast sees only the toast the detail screen shows.
		ShadowToast.reset();
		String id = backend.store.table(MoneyApi.PAYMENTS).get(0).get("id").getAsString();
		TestSupport.launch(ConsumptionRecordDetailsActivity.class, new Intent().putExtra("did", id));
		assertEquals("数据获取失败", TestSupport.awaitToast());
	}
}
