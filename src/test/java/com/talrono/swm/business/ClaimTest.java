/*
 * Tests paying a claim on the claim list opened from the user center, and recovering from an
 * unreadable first load by pulling down. setUp gives each test a fresh backend. tearDown lets
 * pending requests finish before resetting MainActivity.main.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.ClaimActivity;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Claims: paying an approved claim, after which the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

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

	@Test
	public void paidClaimIsClaimedAfterTheReload() {
		// The balance starts at 300.00; 100.00 is left afterwards (see the last asserts), so
		// paying this claim takes 200.00.
		backend.store.find("users", "id", "1").addProperty("amount", "300.00");
		ClaimActivity claims = Business.fromUserCenter(R.id.renling, ClaimActivity.class);
		// The first adapter is kept because the count stays at 3 after paying, so only a new
		// adapter shows the reload.
		ListAdapter before = Business.awaitRows(claims, null, 3);
		View approved = Business.row(claims, 1);
		assertEquals("朝阳健身中心", Business.text(approved, R.id.claim_title));
		assertEquals("审核通过，待付款", Business.text(approved, R.id.strut));
		// Only the approved row offers the pay button; row 0 hides it.
		assertEquals(View.GONE, Business.row(claims, 0).findViewById(R.id.pay_b).getVisibility());
		// Clears earlier toasts so the later check reads the toast shown for this payment.
		ShadowToast.reset();
		approved.findViewById(R.id.pay_b).performClick();
		Business.confirm();

		Business.awaitRows(claims, before, 3);
		assertEquals("付款成功，认领完成", ShadowToast.getTextOfLatestToast());
		View claimed = Business.row(claims, 1);
		assertEquals("已认领", Business.text(claimed, R.id.strut));
		assertEquals(View.GONE, claimed.findViewById(R.id.pay_b).getVisibility());
		assertEquals("100.00", Store.text(backend.store.find("users", "id", "1"), "amount"));
		// After payment the claimed code (id 3) is owned by user 1.
		assertEquals("1", Store.text(backend.store.find("codes", "id", "3"), "userid"));
	}

	@Test
	public void anUnreadableListShowsTheFailureAndPullingDownReloads() {
		// The first claimlist answer has no JSON, which the screen reports with a toast and no
		// rows.
		backend.emptyNext("user", "claimlist");
		ClaimActivity claims = Business.fromUserCenter(R.id.renling, ClaimActivity.class);
		TestSupport.awaitRequests();
		assertEquals("获取认领信息失败", ShadowToast.getTextOfLatestToast());
		Business.pull(claims, false);
		Business.awaitRows(claims, null, 3);
	}
}
