/*
 * Opens CashActivity from the user centre and checks user "1"'s point figures, then a withdrawal
 * through the fee dialog, against the backend store. setUp waits until the available figure reads
 * 120, so each test starts with the figures loaded. ask clears earlier toasts before it submits,
 * so TestSupport.awaitToast sees only the answer to that submission.
 */
package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.CashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Withdrawal of points: the figures and the ring, then the confirmed withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class CashTest {

	private Backend backend;
	private CashActivity screen;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		screen = UserCenter.open(R.id.jfdh, CashActivity.class);
		waitForFigures("可用积分：120");
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The figures load asynchronously; waiting on the exact available text also shows that a
	 * change has landed.
	 */
	private void waitForFigures(String score) {
		TestSupport.waitFor("the figures", () -> text(R.id.score).equals(score));
	}

	/** The fee question, once it shows. */
	private static AlertDialog confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so a progress spinner shown during a request is
		// excluded. Returning null lets callers poll until the fee question appears.
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	private void ask(String points) {
		// Clears toasts left from setUp or an earlier submission.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.money)).setText(points);
		screen.findViewById(R.id.send).performClick();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void withdrawalFreezesTheAmount() {
		// 120 available plus 20 frozen makes the 140 total.
		assertEquals("冻结积分：20", text(R.id.local));
		assertEquals("总积分：140", text(R.id.allscore));
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.yuan_kuang)).getChildCount());

		// Withdrawing 100 asks for a fee of 1 first; only the positive button sends it.
		ask("100");
		TestSupport.waitFor("the fee", () -> confirmDialog() != null);
		AlertDialog confirm = confirmDialog();
		assertEquals("需要手续费1", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("提现申请已提交，7天内到账", TestSupport.awaitToast());
		// The 100 moves from available to frozen: 120 − 100 = 20 and 20 + 100 = 120. The store's
		// point and lock_point match these figures.
		waitForFigures("可用积分：20");
		assertEquals("冻结积分：120", text(R.id.local));

		JsonObject user = backend.store.find("users", "id", "1");
		assertEquals("20", Store.text(user, "point"));
		assertEquals("120", Store.text(user, "lock_point"));
		// A withdrawal record is kept for user "1", and its money field is checked as stored.
		JsonObject kept = backend.store.findAll("withdrawals", "userid", "1").get(0);
		assertEquals("0.99", Store.text(kept, "money"));
	}

	@Test
	public void moreThanAvailableIsRefused() {
		// 500 is more than the 120 available. The app refuses it with a toast before any fee
		// dialog, and the store's points are left unchanged.
		ask("500");
		assertEquals("可用积分不足", TestSupport.awaitToast());
		assertNull(confirmDialog());
		assertEquals("120", Store.text(backend.store.find("users", "id", "1"), "point"));
	}
}
