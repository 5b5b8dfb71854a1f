package com.talrono.swm.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
		SWMApplication.systemSet.edit().putString("username", name).putString("pwd", pwd).commit();
		inFront(true);
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.sendBroadcast(new Intent("com.talrono.swm.login.action"));
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
		ShadowToast.reset();
		return main;
	}

	/** Shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
		main.findViewById(R.id.usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return next(main, screen);
	}

	/** The screen the activity started last, launched with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list of a screen with a pull_refresh_list. */
	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static int count(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** A row of the list as its adapter shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** What another phone of the app posts to the backend; gives the answer. */
	static JsonObject call(String act, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/new/wap.php?ctl=user&act=" + act)
					.openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Whether the app is the one in front (the processes the phone reports). */
	static void inFront(boolean front) {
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
		for (JsonObject p : FriendsApi.takePushes(backend.store, userId)) {
			JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), p.get("message").getAsString(),
					p.get("extras").toString());
			n++;
		}
		shadowOf(Looper.getMainLooper()).idle();
		return n;
	}
}
