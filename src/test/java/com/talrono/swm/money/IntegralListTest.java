/*
 * Checks the points history screen. It writes 22 point changes straight into the backend store: 21
 * for user 1 and one for user 2. It then opens the list from the user center, checks that the
 * first page holds 20 rows with the newest first, and checks that loading more brings the one
 * remaining row.
 */
package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.IntegralListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.MoneyApi;

/** Points history: each change of the user's points as the backend recorded it, newest first, in pages. */
@RunWith(RobolectricTestRunner.class)
public class IntegralListTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void changesShowNewestFirstInPages() {
		Backend backend = TestSupport.backend();
		for (int i = 0; i < 20; i++)
			MoneyApi.recordPoints(backend.store, "1", 5, "每日签到", "签到");
		// User 2's change must not appear; user 1's 21 changes give exactly 20 plus 1 rows.
		MoneyApi.recordPoints(backend.store, "2", 8, "每日签到", "签到");
		// Recorded last, so it is row 0. The row shows the size of a negative change as "消费 100
		// 积分", while a positive one shows as "获取 5 积分" in row 1.
		MoneyApi.recordPoints(backend.store, "1", -100, "提现 100 积分", "积分提现");

		IntegralListActivity screen = UserCenter.open(R.id.jfhq, IntegralListActivity.class);
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the first page", () -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("消费 100 积分", text(newest, R.id.danhao));
		assertEquals("积分提现", text(newest, R.id.consumption_type));
		assertEquals("提现 100 积分", text(newest, R.id.type));
		assertEquals("获取 5 积分", text(list.getAdapter().getView(1, null, list), R.id.danhao));

		UserCenter.loadMore(screen);
		TestSupport.waitFor("the second page", () -> list.getAdapter().getCount() == 21);
	}
}
