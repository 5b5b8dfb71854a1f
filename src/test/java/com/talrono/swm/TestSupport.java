/*
 * Gives the Robolectric tests their shared steps, built around waitFor, which runs the main looper
 * and sleeps briefly until a condition holds or TIMEOUT_MS passes. Each test class calls backend()
 * in its set-up before anything sends a request. It then drives screens through launch, next and
 * follow, and reads lists, dialogs and toasts through the other helpers. The log-in helpers either
 * store the account or type it, and then wait for SWMApplication.swmapp.userbean to be set.
 * awaitRequests is the variant of waitFor that tear-down methods use.
 */
package com.talrono.swm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.technology.view.listview.ylist.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' harness: the backend stand-in (started once, reset for each test, reached through the JVM's HTTP
 * proxy), the screen the user reaches, waiting for a request's callback on the main looper, and the steps many
 * tests take (a log-in, the user center's rows, the screen a tap started, a paged list, the phone's gallery).
 */
public final class TestSupport {

	/** How long a request may take before a test gives up. */
	public static final long TIMEOUT_MS = 10000;

	/**
	 * Only static helpers are offered, so the class is never instantiated.
	 */
	private TestSupport() {
	}

	/** The backend in its seeded state, with the app's HTTP going to it. */
	public static Backend backend() {
		return Backend.startForTests();
	}

	/** Launches the screen as the system would (created, started, resumed, visible). */
	public static <T extends Activity> T launch(Class<T> screen) {
		// The controller is dropped, so a screen launched here can't later be paused or destroyed
		// through it; Screens keeps its controllers for that.
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Launches the screen with the intent it was started with. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity started, checked to be of the given class. */
	public static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity takes the intent off the queue of started screens, so two calls
		// return two different starts. The activity must have started something, since the intent
		// is dereferenced on the next line.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen the activity started next, checked to be of that class, launched with its intent. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return launch(screen, next(from, screen));
	}

	/** The start with a saved account: the main screen (its controller), once the log-in it sends is done. */
	public static ActivityController<MainActivity> startLoggedIn(String name, String pwd) {
		// commit() writes synchronously, so the account is stored before the screen is built and
		// the broadcast is sent.
		SWMApplication.systemSet.edit().putString("username", name).putString("pwd", pwd).commit();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The broadcast is sent only after setup(), once the main screen is resumed.
		main.get().sendBroadcast(new Intent("com.talrono.swm.login.action"));
		// If userbean is still set from an earlier log-in, this wait ends at once, so callers need
		// it to be null beforehand; a refused log-in leaves it null and fails after TIMEOUT_MS.
		waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
		return main;
	}

	/** The main screen of startLoggedIn. */
	public static MainActivity loggedIn(String name, String pwd) {
		return startLoggedIn(name, pwd).get();
	}

	/** Shows the main screen's user center tab. */
	public static void showUserCenter(MainActivity main) {
		main.findViewById(R.id.usercenter).performClick();
		// Idling runs the tasks the click posted, so the tab has switched when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in on the log-in screen the intent opens (null: opened directly), as the user types it. */
	public static void logIn(Intent login, String name, String pwd) {
		LoginMainActivity screen = launch(LoginMainActivity.class, login);
		((EditText) screen.findViewById(R.id.username)).setText(name);
		((EditText) screen.findViewById(R.id.pwd)).setText(pwd);
		screen.findViewById(R.id.loginbutton).performClick();
		waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
	}

	/** Posts the JSON to ctl/act as the app does (another screen's or phone's step) and gives the answer. */
	public static JsonObject call(String ctl, String act, String json) {
		try {
			// ctl and act go into the query unencoded, so they must hold only characters that are
			// valid in a URL.
			HttpURLConnection c = (HttpURLConnection) new URL("https://www.shop.example/new/wap.php?ctl=" + ctl
					+ "&act=" + act).openConnection();
			c.setDoOutput(true);
			// The JSON is sent as one URL-encoded form field; for example {"a":1} is sent as
			// data=%7B%22a%22%3A1%7D.
			c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			// getInputStream throws an IOException when the answer has an error status, and that
			// becomes the AssertionError below.
			try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(in).getAsJsonObject();
			}
		} catch (IOException e) {
			// Any I/O failure fails the test at once instead of being declared as a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/** The list of a screen with a pull_refresh_list. */
	public static ListView pagedList(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Scrolls the list to its last row (which loads the next page) and waits until it holds that many rows. */
	public static void scrollToEnd(ListView list, int rows) {
		// The list must have laid-out children before the jump, or setSelection would run on an
		// empty layout.
		waitFor("the list's layout", () -> list.getChildCount() > 0);
		// getCount() - 1 is the last position, and showing it is what makes the list ask for its
		// next page.
		list.setSelection(list.getCount() - 1);
		// The target is the adapter's total; for example, with 20 rows showing, scrollToEnd(list,
		// 40) returns once a second page of 20 has been added.
		waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows);
	}

	/** Scrolls the list to its last row (which asks for the next page), waits for the answer, and back to its top. */
	public static void scrollToEndAndBack(ListView list) {
		waitFor("the list's layout", () -> list.getChildCount() > 0);
		list.setSelection(list.getCount() - 1);
		// The request for the next page starts only once the last row is on screen, so that is
		// awaited before the answer.
		waitFor("the last row", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The answer is delivered before the scroll back, so the top rows reflect it.
		awaitRequests();
		list.setSelection(0);
		waitFor("the first row", () -> list.getFirstVisiblePosition() == 0);
	}

	/** Presses 确定 on the dialog that is showing. */
	public static void confirm() {
		// This is the most recently shown dialog, so a dialog must have been shown before this is
		// called.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Registers the phone's gallery holding the one picture at the path. */
	public static void gallery(String path) {
		// query() reads the static path on every call, so setting it again changes what later
		// queries return.
		Gallery.path = path;
		// Registering under MediaStore.AUTHORITY sends the app's media queries to Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** Runs the main looper until the condition holds, failing after TIMEOUT_MS. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is fixed once, so the whole wait is bounded by TIMEOUT_MS however often the
		// loop runs.
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked once more after the last idle before the wait fails.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				// The short sleep lets background threads, such as those waiting on HTTP answers,
				// make progress between idles.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper until every request the app has sent is answered and its answer delivered (an answer
	 * may send more), failing after TIMEOUT_MS: so no answer outlives the screen or the test that asked for it.
	 */
	public static void awaitRequests() {
		// Both checks are needed: no pooled task may be running and the looper must be idle, so an
		// answer that posts another request keeps the wait going.
		waitFor("the app's requests", () -> ShadowThreadPoolUtils.running() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Waits until this test has shown a toast and gives the latest one's text (ShadowToast.reset() forgets earlier ones). */
	public static String awaitToast() {
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		// The wait guarantees that a toast exists, so the text read here has a value.
		return ShadowToast.getTextOfLatestToast().toString();
	}

	/** The phone's gallery (media provider): one picture, at Gallery.path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets the same single DATA column and single row, whatever uri,
			// projection or selection it passes.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		/**
		 * Returning true marks the provider as created; the write methods change nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
