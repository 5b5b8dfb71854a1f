/*
 * Checks log-in through third-party accounts, with each SDK set to return a chosen user id. A
 * Weibo id that no user has leads to the registration form; once the form is filled, a user row
 * holding that id is created and logged in, and the next start logs in again from the saved
 * credentials. For an id already stored on a user, each platform's button logs that user in
 * directly. tearDown puts every SDK's default user back, because those settings are static and
 * would outlast the test.
 */
package com.talrono.swm.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.IndexActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.ThirdPartyRegistrationActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;
import com.alibaba.sdk.android.AlibabaSDK;
import com.tencent.tauth.Tencent;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest {

	private final Screens screens = new Screens();
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		screens.closeAll();
		// Screens are closed first, so nothing still running sees the defaults being restored.
		ShareSDK.setStandInUser(ShareSDK.DEFAULT_USER_ID, ShareSDK.DEFAULT_USER_NAME, ShareSDK.DEFAULT_USER_ICON);
		Tencent.setStandInUser(Tencent.DEFAULT_OPENID, Tencent.DEFAULT_NICKNAME, Tencent.DEFAULT_FIGURE);
		AlibabaSDK.setStandInUser(AlibabaSDK.DEFAULT_ID, AlibabaSDK.DEFAULT_NICK, AlibabaSDK.DEFAULT_AVATAR);
	}

	@Test
	public void unknownWeiboIdRegistersAndLogsInAgainAtNextStart() {
		// Set before any screen starts, so the Weibo button gets this id and name.
		ShareSDK.setStandInUser("wb-7001", "微博小王", "");
		screens.launch(MainActivity.class);
		LoginMainActivity login = screens.launch(LoginMainActivity.class);
		login.findViewById(R.id.sinalogin).performClick();
		// The log-in screen finishes when it hands the user over to the registration form.
		TestSupport.waitFor("the registration form", () -> login.isFinishing());
		ThirdPartyRegistrationActivity form = screens.next(login, ThirdPartyRegistrationActivity.class);
		assertEquals("微博小王", Screens.text(form, R.id.username));

		Screens.type(form, R.id.phone, "13700007001");
		form.findViewById(R.id.getYZM).performClick();
		TestSupport.waitFor("the SMS code", () -> SMSSDK.getLastCode("13700007001") != null);
		Screens.type(form, R.id.checkcode, SMSSDK.getLastCode("13700007001"));
		Screens.type(form, R.id.emil, "wang@mail.example");
		form.findViewById(R.id.regis_button).performClick();
		TestSupport.waitFor("the log-in after registering", () -> SWMApplication.swmapp.userbean != null);

		JsonObject row = backend.store.find("users", "sinauserid", "wb-7001");
		assertEquals(SWMApplication.swmapp.userbean.user_id, row.get("id").getAsString());
		assertEquals("微博小王", SWMApplication.swmapp.userbean.username);
		// The saved password is the platform's tag and the id joined by "##", here
		// "sinalogin##wb-7001".
		assertEquals("sinalogin##wb-7001", SWMApplication.systemSet.getString("pwd", null));

		// Clearing the user makes IndexActivity log in again from what was saved.
		SWMApplication.swmapp.userbean = null;
		IndexActivity start = screens.launch(IndexActivity.class);
		TestSupport.waitFor("the log-in at start", () -> start.isFinishing());
		assertEquals(row.get("id").getAsString(), SWMApplication.swmapp.userbean.user_id);
	}

	@Test
	public void knownIdsLogInOnEveryPlatform() {
		// Each row holds the platform's tag, the user column that stores its id, and the id.
		String[][] platforms = { { "qqlogin", "qqopenid", "QQ-OPEN-1" }, { "wxlogin", "wxuserid", "wx-1" },
				{ "sinalogin", "sinauserid", "wb-1" }, { "tblogin", "tbuserid", "tb-1" } };
		// The buttons are in the same order as the rows of platforms.
		int[] buttons = { R.id.qqlogin, R.id.wxlogin, R.id.sinalogin, R.id.taobaologin };
		// The QQ and Taobao users are set once; ShareSDK gets each row's id in turn inside the
		// loop.
		Tencent.setStandInUser("QQ-OPEN-1", "q", "");
		AlibabaSDK.setStandInUser("tb-1", "t", "");
		JsonObject lisi = backend.store.find("users", "username", "lisi");
		for (int i = 0; i < platforms.length; i++) {
			String[] p = platforms[i];
			// The id is added to the row object the store returned, and the log-in that follows
			// relies on the backend seeing that change.
			lisi.addProperty(p[1], p[2]);
			ShareSDK.setStandInUser(p[2], "s", "");
			SWMApplication.swmapp.userbean = null;
			LoginMainActivity login = screens.launch(LoginMainActivity.class);
			login.findViewById(buttons[i]).performClick();
			TestSupport.waitFor(p[0] + " log-in", () -> SWMApplication.swmapp.userbean != null);
			assertTrue(login.isFinishing());
			// Every platform must resolve to the same row, the seeded user with id "2".
			assertEquals("2", SWMApplication.swmapp.userbean.user_id);
			assertEquals(p[0] + "##" + p[2], SWMApplication.systemSet.getString("pwd", null));
		}
	}
}
