/*
 * Checks registration from the main screen. The user center tab, tapped without a log-in, leads to
 * the log-in screen and then to the registration form. fillAndSubmit enters a phone number, the
 * SMS code or a wrong one, the passwords and the read terms, then submits. A new number is
 * registered and logged in, while a wrong code or an already registered number creates no user.
 * Screens are closed in tearDown once every request is answered.
 */
package com.talrono.swm.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.RegistartionInfoActivity;
import com.talrono.swm.activity.RegistrationActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.sqlite.dao.UserDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.smssdk.SMSSDK;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Backend backend;
	private final Screens screens = new Screens();
	private MainActivity main;
	private RegistrationActivity form;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		// Tapping the user center with no one logged in starts LoginMainActivity, which the next
		// line checks.
		main = screens.launch(MainActivity.class);
		main.findViewById(R.id.usercenter).performClick();
		LoginMainActivity login = screens.next(main, LoginMainActivity.class);
		login.findViewById(R.id.zhuce).performClick();
		form = screens.next(login, RegistrationActivity.class);
	}

	@After
	public void tearDown() {
		screens.closeAll();
	}

	/** Phone, SMS code (right or not), passwords and the read terms, then 注册. */
	private void fillAndSubmit(String phone, boolean rightCode) {
		Screens.type(form, R.id.phone, phone);
		form.findViewById(R.id.getYZM).performClick();
		TestSupport.waitFor("the SMS code", () -> SMSSDK.getLastCode(phone) != null);
		String code = SMSSDK.getLastCode(phone);
		// The wrong code is the right one plus one, wrapped to four digits; for example "0042"
		// becomes "0043" and "9999" becomes "0000".
		Screens.type(form, R.id.checkcode, rightCode ? code : String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		Screens.type(form, R.id.pwd, "pass88");
		Screens.type(form, R.id.confirmationpwd, "pass88");
		form.findViewById(R.id.swm_info).performClick();
		// Tapping the button on the terms screen is what marks them as read on the form.
		screens.next(form, RegistartionInfoActivity.class).findViewById(R.id.regis_button).performClick();
		// The form shows the terms as read by setting its image's tag to "y".
		TestSupport.waitFor("the terms read", () -> "y".equals(form.findViewById(R.id.swminfo_img).getTag()));
		form.findViewById(R.id.regis_button).performClick();
	}

	@Test
	public void newUserRegistersAndIsLoggedIn() {
		fillAndSubmit("13912345678", true);
		// Registering logs the user in, so the wait ends once userbean is set.
		TestSupport.waitFor("the log-in after registering", () -> SWMApplication.swmapp.userbean != null);

		assertTrue(form.isFinishing());
		assertEquals("13912345678", SWMApplication.swmapp.userbean.username);
		assertEquals("pass88", backend.store.find("users", "username", "13912345678").get("password").getAsString());
		assertEquals("13912345678", new UserDaoImpl(form).find().get(0).getUsername());
		main.findViewById(R.id.usercenter).performClick();
		TestSupport.waitFor("the user center", () -> main.findViewById(R.id.username) != null);
		assertEquals("13912345678", ((TextView) main.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		fillAndSubmit("13912345678", false);
		Screens.awaitToast("验证码不正确");
		// The latest dialog must not still be showing after the refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(form.isFinishing());
		// No user row has this mobile number, so nothing was registered.
		assertNull(backend.store.find("users", "mobile", "13912345678"));
	}

	@Test
	public void registeredPhoneIsRefused() {
		fillAndSubmit("13800000001", true);
		Screens.awaitToast("该手机号已被注册");
		assertFalse(form.isFinishing());
		// No second row has the number as its username, so the existing account stays the only
		// one.
		assertNull(backend.store.find("users", "username", "13800000001"));
	}
}
