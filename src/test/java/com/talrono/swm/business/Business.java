package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Where the business screens start, and reading their lists. */
final class Business {

	private Business() {
	}

	/** The main screen with zhangsan logged in as the start does (the saved account). */
	static MainActivity loggedIn() {
		SWMApplication.systemSet.edit().putString("username", "zhangsan").putString("pwd", "123456").commit();
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.sendBroadcast(new Intent("com.talrono.swm.login.action"));
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
		return main;
	}

	/** Logs zhangsan in, shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T fromUserCenter(int row, Class<T> screen) {
		MainActivity main = loggedIn();
		main.findViewById(R.id.usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		MainActivity.main = null;
		return next(main, screen);
	}

	/** The screen the activity started last, checked to be of the class, launched with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Waits for the list to get a new adapter (a first or a reloaded page) with that many rows. */
	static ListAdapter awaitRows(Activity screen, ListAdapter old, int rows) {
		ListView list = list(screen);
		TestSupport.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter() != old
				&& list.getAdapter().getCount() == rows);
		return list.getAdapter();
	}

	static View row(Activity screen, int position) {
		ListView list = list(screen);
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Answers 确定 in the question the screen asks. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
