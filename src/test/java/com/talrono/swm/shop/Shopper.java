package com.talrono.swm.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.application.SWMApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The shop tests' steps: logging in on the log-in screen, following a screen to the next, the app's calls. */
final class Shopper {

	private Shopper() {
	}

	/** Logs in on the log-in screen as the user types it. */
	static void logIn(String name, String pwd) {
		LoginMainActivity screen = TestSupport.launch(LoginMainActivity.class);
		((EditText) screen.findViewById(R.id.username)).setText(name);
		((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
		screen.findViewById(R.id.loginbutton).performClick();
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
	}

	/** The screen the activity started next, checked to be of that class, opened as the system does. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Presses 确定 on the dialog that is showing. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Posts the JSON to ctl/act as the app does (another screen's step) and gives the answer. */
	static JsonObject call(String ctl, String act, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/new/wap.php?ctl=" + ctl
					+ "&act=" + act).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
