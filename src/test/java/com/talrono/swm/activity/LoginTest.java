/*
 * Checks the log-in screen against the backend. A correct account is let in and saved in three
 * places: the application's user, the preferences and the local account table. A wrong password is
 * refused and saves nothing, and an empty name is rejected on the screen itself. A saved account
 * shows in a popup on the name field, where it can be picked to fill both fields or deleted.
 * tearDown waits for every request to be answered.
 */
package com.talrono.swm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.sqlite.bean.User;
import com.talrono.swm.sqlite.dao.UserDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginMainActivity screen;

	@Before
	public void setUp() {
		// Only the reset is needed here; the returned Backend is not used.
		TestSupport.backend();
		screen = TestSupport.launch(LoginMainActivity.class);
	}

	private void logIn(String name, String pwd) {
		((EditText) screen.findViewById(R.id.username)).setText(name);
		((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
		screen.findViewById(R.id.loginbutton).performClick();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void knownUserLogsIn() {
		logIn("zhangsan", "123456");
		// The screen finishes only on success, so this wait is the success signal.
		TestSupport.waitFor("the log-in answer", () -> screen.isFinishing());

		assertEquals("1", SWMApplication.swmapp.userbean.user_id);
		assertEquals("张三", SWMApplication.swmapp.userbean.real_name);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("zhangsan", SWMApplication.systemSet.getString("username", null));
		assertEquals("123456", SWMApplication.systemSet.getString("pwd", null));
		List<User> saved = new UserDaoImpl(screen).find();
		assertEquals(1, saved.size());
		assertEquals("zhangsan", saved.get(0).getUsername());
		assertEquals("123456", saved.get(0).getPwd());
	}

	@Test
	public void wrongPasswordIsRefused() {
		logIn("zhangsan", "12345");
		assertEquals("用户名或密码错误", TestSupport.awaitToast());
		assertFalse(screen.isFinishing());
		assertNull(SWMApplication.swmapp.userbean);
		assertTrue(new UserDaoImpl(screen).find().isEmpty());
	}

	@Test
	public void emptyNameIsAskedFor() {
		logIn("", "123456");
		// The empty name is caught before any request is sent, so the toast is there without
		// waiting.
		assertEquals(screen.getString(R.string.username_null), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void savedAccountFillsFieldsAndCanBeDeleted() {
		User user = new User();
		user.setUsername("lisi");
		user.setPwd("654321");
		new UserDaoImpl(screen).insert(user);

		// Moving focus away and back to the name field shows the popup of saved accounts.
		screen.findViewById(R.id.pwd).requestFocus();
		screen.findViewById(R.id.username).requestFocus();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());

		// The row is built from the adapter directly, so the click works whether or not the
		// popup's list has been laid out.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		assertEquals("lisi", ((EditText) screen.findViewById(R.id.username)).getText().toString());
		assertEquals("654321", ((EditText) screen.findViewById(R.id.pwd)).getText().toString());
		assertFalse(popup.isShowing());

		screen.findViewById(R.id.pwd).requestFocus();
		screen.findViewById(R.id.username).requestFocus();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		list = (ListView) popup.getContentView().findViewById(R.id.listview);
		// The close button in a row deletes that account and closes the popup.
		list.getAdapter().getView(0, null, list).findViewById(R.id.close).performClick();
		assertTrue(new UserDaoImpl(screen).find().isEmpty());
		assertFalse(popup.isShowing());
	}
}
