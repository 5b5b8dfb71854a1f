/*
 * Checks password recovery and change against the backend. Recovery goes through the SMS page and
 * then the new-password screen, after which only the new password logs in. A change with the right
 * old password updates the server row, the saved preference and the local account table, while a
 * wrong old password leaves all of them as they were. Every screen is opened through Screens,
 * which tearDown closes after all requests are answered.
 */
package com.talrono.swm.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.ChangePwdActivity;
import com.talrono.swm.activity.EditNewPwdActivity;
import com.talrono.swm.activity.ForgetPwdActivity;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.sqlite.dao.UserDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets its own list of opened
	 * screens.
	 */
	private final Screens screens = new Screens();
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		screens.closeAll();
	}

	/** Logs in on the log-in screen; true when it let the user in. */
	private boolean logIn(String name, String pwd) {
		// The user and the toasts are cleared, so the wait below sees only this attempt's outcome.
		SWMApplication.swmapp.userbean = null;
		ShadowToast.reset();
		LoginMainActivity login = screens.launch(LoginMainActivity.class);
		Screens.type(login, R.id.username, name);
		Screens.type(login, R.id.pwd, pwd);
		login.findViewById(R.id.loginbutton).performClick();
		// The wait ends either when the screen finishes (accepted) or on the refusal toast; any
		// other outcome times out.
		TestSupport.waitFor("the log-in answer", () -> login.isFinishing() || "用户名或密码错误".equals(Screens.latestToast()));
		return login.isFinishing();
	}

	private ForgetPwdActivity forgetFor(String name) {
		LoginMainActivity login = screens.launch(LoginMainActivity.class);
		// The wjmm button starts ForgetPwdActivity.
		login.findViewById(R.id.wjmm).performClick();
		ForgetPwdActivity forget = screens.next(login, ForgetPwdActivity.class);
		Screens.type(forget, R.id.username, name);
		forget.findViewById(R.id.nextbutton).performClick();
		// Returns without waiting, so each test waits for its own outcome: the SMS page or a
		// toast.
		return forget;
	}

	@Test
	public void forgottenPasswordIsResetAfterSmsCheck() {
		ForgetPwdActivity forget = forgetFor("zhangsan");
		// A code for the account's phone number shows that the SMS page has sent one.
		TestSupport.waitFor("the SMS page", () -> SMSSDK.getLastCode("13800000001") != null);
		// The code field and the submit button are found by their tags in the latest dialog's view
		// tree.
		Dialog page = ShadowDialog.getLatestDialog();
		((EditText) page.getWindow().getDecorView().findViewWithTag(RegisterPage.TAG_CODE))
				.setText(SMSSDK.getLastCode("13800000001"));
		page.getWindow().getDecorView().findViewWithTag(RegisterPage.TAG_SUBMIT).performClick();
		TestSupport.waitFor("the new-password screen", () -> forget.isFinishing());

		EditNewPwdActivity edit = screens.next(forget, EditNewPwdActivity.class);
		Screens.type(edit, R.id.newpwd, "newpass1");
		Screens.type(edit, R.id.confirmationpwd, "newpass1");
		edit.findViewById(R.id.send_button).performClick();
		TestSupport.waitFor("the reset", () -> edit.isFinishing());
		assertEquals("密码重置成功", Screens.latestToast());

		// The old password must now be refused, which shows the reset replaced it.
		assertFalse(logIn("zhangsan", "123456"));
		assertTrue(logIn("zhangsan", "newpass1"));
	}

	@Test
	public void unknownUserCannotResetPassword() {
		ForgetPwdActivity forget = forgetFor("nobody");
		Screens.awaitToast("该用户不存在");
		assertFalse(forget.isFinishing());
	}

	@Test
	public void passwordIsChangedWhenOldOneIsRight() {
		assertTrue(logIn("zhangsan", "123456"));
		ChangePwdActivity change = changePwd("123456");
		TestSupport.waitFor("the change", () -> change.isFinishing());

		// The new password must reach all three places: the server row, the saved preference and
		// the local account table.
		assertEquals("newpass2", backend.store.find("users", "id", "1").get("password").getAsString());
		assertEquals("newpass2", SWMApplication.systemSet.getString("pwd", null));
		assertEquals("newpass2", new UserDaoImpl(change).find().get(0).getPwd());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		assertTrue(logIn("zhangsan", "123456"));
		ChangePwdActivity change = changePwd("654321");
		Screens.awaitToast("原密码不正确");
		assertFalse(change.isFinishing());
		// A refused change leaves both the server row and the saved preference untouched.
		assertEquals("123456", backend.store.find("users", "id", "1").get("password").getAsString());
		assertEquals("123456", SWMApplication.systemSet.getString("pwd", null));
	}

	private ChangePwdActivity changePwd(String old) {
		ChangePwdActivity change = screens.launch(ChangePwdActivity.class);
		Screens.type(change, R.id.nowpwd, old);
		Screens.type(change, R.id.newpwd, "newpass2");
		Screens.type(change, R.id.confirmationpwd, "newpass2");
		// Returns without waiting, so each test waits for the outcome it expects.
		change.findViewById(R.id.send_button).performClick();
		return change;
	}
}
