/*
 * Checks the user center of the main screen against the seeded test user: the header texts, the
 * screen each row starts, and the daily sign-in. Profile.userCenter gives an already logged-in
 * main screen. The sign-in tests read the backend store directly to see what the request wrote:
 * the user's points and one history row.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.AuctionActivity;
import com.talrono.swm.activity.CashActivity;
import com.talrono.swm.activity.ChangePwdActivity;
import com.talrono.swm.activity.ClaimActivity;
import com.talrono.swm.activity.ConsumptionRecordActivity;
import com.talrono.swm.activity.IntegralListActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.OrderActivity;
import com.talrono.swm.activity.QRCodeListActivity;
import com.talrono.swm.activity.RechargeActivity;
import com.talrono.swm.activity.RecommendActivity;
import com.talrono.swm.activity.ReleasedInfoActivity;
import com.talrono.swm.activity.ShopCartActivity;
import com.talrono.swm.activity.UserCommentListActivity;
import com.talrono.swm.activity.UserIntroductionActivity;
import com.talrono.swm.activity.UserMailListNewActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;
import backend.Store;

/** The user center: what it shows of the logged-in user, its rows, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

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

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUserAndEachRowOpensItsScreen() {
		MainActivity main = Profile.userCenter();
		// These come from the seeded user: 50 points, 10 frozen points, and a balance shown with
		// two decimals, 8.50.
		assertEquals("chenyi", text(main, R.id.username));
		assertEquals("万码宝：50", text(main, R.id.wmb));
		assertEquals("冻结积分：10", text(main, R.id.auction_lock));
		assertEquals("余额：8.50", text(main, R.id.yue));
		assertEquals("100401", text(main, R.id.share_number));
		assertEquals("签到", text(main, R.id.sign));

		// Each pair holds a row id and the activity its tap must start; the account row starts the
		// log-in screen.
		Object[][] rows = { { R.id.released, ReleasedInfoActivity.class }, { R.id.renling, ClaimActivity.class },
				{ R.id.auction, AuctionActivity.class }, { R.id.qrcode, QRCodeListActivity.class },
				{ R.id.recommend, RecommendActivity.class }, { R.id.recharge, RechargeActivity.class },
				{ R.id.jfhq, IntegralListActivity.class }, { R.id.xf, ConsumptionRecordActivity.class },
				{ R.id.jfdh, CashActivity.class }, { R.id.shop_cart, ShopCartActivity.class },
				{ R.id.order, OrderActivity.class }, { R.id.my_pl, UserCommentListActivity.class },
				{ R.id.my_friends, MyFriendActivity.class }, { R.id.my_ytxl, UserMailListNewActivity.class },
				{ R.id.my_pwd, ChangePwdActivity.class }, { R.id.my_user, LoginMainActivity.class },
				{ R.id.user, UserIntroductionActivity.class } };
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity hands out started intents in order, so each click's intent is
			// taken before the next click.
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void dailySignInGrantsPointsOnce() {
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.sign).performClick();
		assertEquals("签到成功，获得5积分", TestSupport.awaitToast());
		assertEquals("今日已签到", text(main, R.id.sign));
		JsonObject user = backend.store.find("users", "id", Profile.ID);
		// The points go from 50 to 55, read as text from the store row.
		assertEquals("55", field(user, "point"));
		List<JsonObject> history = backend.store.findAll("integrals", "userid", Profile.ID);
		assertEquals(1, history.size());
		assertEquals("5", field(history.get(0), "point"));
		// A single history row holds the 5 points, with status "0".
		assertEquals("0", field(history.get(0), "status"));

		// the next log-in shows today as signed
		Profile.close();
		SWMApplication.swmapp.userbean = null;
		// Clearing the cached user makes userCenter log in again, so the signed label now comes
		// from the backend and not from this screen's memory.
		assertEquals("今日已签到", text(Profile.userCenter(), R.id.sign));
	}

	@Test
	public void secondSignInTheSameDayIsRefused() throws Exception {
		MainActivity main = Profile.userCenter();
		// the user signed in on another phone after logging in here
		TestSupport.call("user", "sign", "{\"userid\":\"" + Profile.ID + "\"}");
		main.findViewById(R.id.sign).performClick();
		assertEquals("今日已签到，明天再来吧", TestSupport.awaitToast());
		assertEquals("签到", text(main, R.id.sign));
		// Still 55 and one history row: the refused sign-in added nothing.
		assertEquals("55", field(backend.store.find("users", "id", Profile.ID), "point"));
		assertEquals(1, backend.store.findAll("integrals", "userid", Profile.ID).size());
	}

	private static String field(JsonObject row, String field) {
		return Store.text(row, field);
	}
}
