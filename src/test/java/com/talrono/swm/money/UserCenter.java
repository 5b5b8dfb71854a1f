package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Where the money screens start: a user logged in with the saved account opens a row of the user center. */
final class UserCenter {

	private UserCenter() {
	}

	/** Logs zhangsan in as the start does, shows the user center and taps the row; gives the screen it opens. */
	static <T extends Activity> T open(int row, Class<T> screen) {
		SWMApplication.systemSet.edit().putString("username", "zhangsan").putString("pwd", "123456").commit();
		MainActivity main = TestSupport.launch(MainActivity.class);
		main.sendBroadcast(new Intent("com.talrono.swm.login.action"));
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
		main.findViewById(R.id.usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		MainActivity.main = null;
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** What another screen of the app does first: posts the JSON to the backend as the app does, gives the answer. */
	static JsonObject call(String ctl, String act, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/new/wap.php?ctl=" + ctl + "&act="
					+ act).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The list of a paged screen. */
	static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Scrolls the paged screen's list to its last row, as the user does to load the next page. */
	static void loadMore(Activity screen) {
		ListView list = list(screen);
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
