/*
 * Tests the start of the app against the backend replacement in Robolectric. It covers the guide
 * on first and later starts, the splash logging in with a saved account of either kind, push
 * extras passing through splash and main, and the main screen's tab buttons. Each test gets a
 * fresh backend from setUp. tearDown waits until every request counted by the thread-pool shadow
 * has run, then clears the static MainActivity.main so the next test does not see this test's
 * activity.
 */
package com.talrono.swm;

import static com.talrono.swm.TestSupport.launch;
import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.activity.CaptureActivity;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.GuideMainActivity;
import com.talrono.swm.activity.IndexActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.NearListActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The start: launcher guide, splash with the saved account, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

	private static void saveAccount(String name, String pwd) {
		// commit writes synchronously, so the splash can read the account right away.
		SWMApplication.systemSet.edit().putString("username", name).putString("pwd", pwd).commit();
	}

	/** Waits for the splash to hand over to MainActivity and gives the intent. */
	private static Intent awaitMain(IndexActivity splash) {
		// The splash finishes after its log-in attempt; only then is its next intent available.
		TestSupport.waitFor("the splash to finish", () -> splash.isFinishing());
		return next(splash, MainActivity.class);
	}

	@Test
	public void firstStartGoesThroughGuideToHome() {
		GuideMainActivity guide = TestSupport.launch(GuideMainActivity.class);
		AutoScrollViewPager pager = (AutoScrollViewPager) guide.findViewById(R.id.adview_pager);
		View button = guide.findViewById(R.id.ty_button);
		// The guide has three pages with one indicator each, and the button stays hidden until the
		// last page.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((android.view.ViewGroup) guide.findViewById(R.id.adimg_mark)).getChildCount());
		assertEquals(View.GONE, button.getVisibility());

		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// This is the flag checked on the next start; secondStartSkipsGuide sets it beforehand.
		assertEquals("yes", SWMApplication.systemSet.getString("isguide5", null));

		IndexActivity splash = TestSupport.follow(guide, IndexActivity.class);
		MainActivity main = launch(MainActivity.class, awaitMain(splash));
		ListView list = (ListView) main.findViewById(R.id.listview);
		// the first page of the located city's codes, below the header
		int codes = Math.min(10, backend.store.findAll("codes", "city_id", "1").size());
		TestSupport.waitFor("the home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + codes);
		assertEquals("北京", ((TextView) main.findViewById(R.id.cityname)).getText().toString());
		// the categories and the top codes come with their own requests
		GridView grid = (GridView) main.findViewById(R.id.typegrid);
		AutoScrollViewPager top = (AutoScrollViewPager) main.findViewById(R.id.adview_pager);
		// The categories and top codes arrive on separate requests, so the test waits for both
		// adapters.
		TestSupport.waitFor("the categories and top codes", () -> grid.getAdapter() != null && top.getAdapter() != null);
		assertTrue(grid.isShown());
		// The whole start shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondStartSkipsGuide() {
		SWMApplication.systemSet.edit().putString("isguide5", "yes").commit();
		GuideMainActivity guide = TestSupport.launch(GuideMainActivity.class);
		assertTrue(guide.isFinishing());
		next(guide, IndexActivity.class);
	}

	@Test
	public void savedAccountIsLoggedInAtStart() {
		saveAccount("zhangsan", "123456");
		awaitMain(TestSupport.launch(IndexActivity.class));
		// The splash logs in with the saved name and password before handing over to the main
		// screen.
		assertEquals("1", SWMApplication.swmapp.userbean.user_id);
	}

	@Test
	public void savedThirdPartyAccountLogsInById() {
		JsonObject lisi = backend.store.find("users", "username", "lisi");
		// The saved password holds a prefix, ## and a third-party id. The test gives that id to
		// the second stored user, so a log-in by id must pick that user.
		lisi.addProperty("qqopenid", "QQ-OPEN-2");
		saveAccount("lisi", "qqlogin##QQ-OPEN-2");
		awaitMain(TestSupport.launch(IndexActivity.class));
		assertEquals("2", SWMApplication.swmapp.userbean.user_id);
	}

	@Test
	public void refusedSavedAccountStillOpensMain() {
		// A refused account leaves no user, but the main screen still opens and the error is shown
		// as a toast.
		saveAccount("zhangsan", "wrong");
		awaitMain(TestSupport.launch(IndexActivity.class));
		assertNull(SWMApplication.swmapp.userbean);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushExtrasReachTheirScreenThroughTheStart() {
		// The ad_url extra carries a code id, which must reach the details screen as codeid.
		Intent push = new Intent().putExtra("ad_url", "2");
		MainActivity main = launch(MainActivity.class, awaitMain(launch(IndexActivity.class, push)));
		assertEquals("2", next(main, DetailsActivity.class).getStringExtra("codeid"));
	}

	@Test
	public void eachTabOpensItsScreen() {
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.findViewById(R.id.usercenter).performClick();
		next(main, LoginMainActivity.class);
		// Once the main looper has run the logout broadcast, the main screen opens another log-in
		// screen.
		main.sendBroadcast(new Intent("com.talrono.swm.login.out.action"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		next(main, LoginMainActivity.class);

		main.findViewById(R.id.qt_code_lay).performClick();
		// Each scan tab opens CaptureActivity with its own code_type extra.
		assertEquals("erweima", next(main, CaptureActivity.class).getStringExtra("code_type"));
		main.findViewById(R.id.rl_code_lay).performClick();
		assertEquals("renlian", next(main, CaptureActivity.class).getStringExtra("code_type"));
		main.findViewById(R.id.nearqr).performClick();
		next(main, NearListActivity.class);

		saveAccount("zhangsan", "123456");
		main.sendBroadcast(new Intent("com.talrono.swm.login.action"));
		// The login broadcast makes the main screen log in with the saved account. The wait ends
		// when the application's connection flag is set, which comes after the log-in.
		TestSupport.waitFor("the log-in and the IM connection", () -> SWMApplication.swmapp.isRongYunLogin);
		assertEquals("1", SWMApplication.swmapp.userbean.user_id);
		// With a user logged in, the user center shows the user view in place of the home list.
		TestSupport.showUserCenter(main);
		assertTrue(main.findViewById(R.id.user).isShown());
		assertFalse(main.findViewById(R.id.listview).isShown());
		assertEquals("zhangsan", ((TextView) main.findViewById(R.id.username)).getText().toString());

		main.findViewById(R.id.home).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.listview).isShown());
		assertFalse(main.findViewById(R.id.user).isShown());

		// The exit button finishes the main activity.
		main.findViewById(R.id.exit).performClick();
		assertTrue(main.isFinishing());
	}
}
