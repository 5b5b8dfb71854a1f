/*
 * Shared static steps for the friends tests. logIn marks the app as being in front and signs in,
 * and openRow reaches a screen through the user center. The list helpers read rows through the
 * adapter, and deliverPushes hands stored pushes to the push SDK. Rows come fresh from getView, so
 * their text reflects the adapter's current data rather than the views on screen.
 */
package com.talrono.swm.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;
import backend.FriendsApi;
import cn.jpush.android.api.JPushInterface;

/** The friends tests' steps: a user logged in on the main screen, its rows, the lists, the other phone. */
final class Friends {

	/** zhouxing (901) has the friends wuyue (902, remark 老吴) and zhenghe (903). */
	static final String ME = "901";

	private Friends() {
	}

	/** The start with a saved account: the main screen in front, logged in. */
	static MainActivity logIn(String name, String pwd) {
		inFront(true);
		MainActivity main = TestSupport.loggedIn(name, pwd);
		// Clears the login's toasts so that a test's awaitToast only sees its own.
		ShadowToast.reset();
		return main;
	}

	/** Shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
		TestSupport.showUserCenter(main);
		main.findViewById(row).performClick();
		return TestSupport.follow(main, screen);
	}

	static int count(ListView list) {
		// Returns -1 rather than 0 when no adapter is set, so waiting for a count of 0 or more
		// means the list has loaded, even if it is empty.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** A row of the list as its adapter shows it. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row on each call.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Whether the app is the one in front (the processes the phone reports). */
	static void inFront(boolean front) {
		// Replaces the whole process list with one entry for this package and pid, whose
		// importance is foreground or cached.
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		app.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(app));
	}

	/** The pushes the backend keeps for this user, handed to the push SDK of this phone; gives how many. */
	static int deliverPushes(Backend backend, String userId) {
		int n = 0;
		// Each stored push is delivered as a custom message, with its message text and its extras
		// as JSON text.
		for (JsonObject p : FriendsApi.takePushes(backend.store, userId)) {
			JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), p.get("message").getAsString(),
					p.get("extras").toString());
			n++;
		}
		// Runs the main looper so the push handling finishes before the count is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}
}
