package com.talrono.swm.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The profile tests' steps: the user center of a logged-in user, the phone's camera and gallery. */
final class Profile {

	/** The seeded user of these tests (stubs/server/seed-profile.json). */
	static final String NAME = "chenyi";
	static final String PWD = "444444";
	static final String ID = "401";

	private Profile() {
	}

	/** The main screen of the last userCenter(). */
	private static ActivityController<MainActivity> main;

	/** Logs the user in with the saved account as the start does and shows the user center tab. */
	static MainActivity userCenter() {
		SWMApplication.systemSet.edit().putString("username", NAME).putString("pwd", PWD).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = Profile.main.get();
		main.sendBroadcast(new Intent("com.talrono.swm.login.action"));
		TestSupport.waitFor("the log-in", () -> SWMApplication.swmapp.userbean != null);
		main.findViewById(R.id.usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The user comes back to the main screen from a screen it opened. */
	static void comeBack() {
		main.pause().stop().restart().start().resume();
	}

	/** Taps a row and opens the screen it starts, checked to be of that class. */
	static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Taps a button of the bottom sheet (or dialog) shown last. */
	static void tapSheet(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** A PNG picture of one colour, small enough that the screens upload it as it is. */
	static byte[] picture(int color) {
		Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The phone has a memory card with room on it (the screens' cameras write there). */
	static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/** The sheet's photograph button was tapped: the camera writes the picture where asked and returns. */
	static byte[] takePhoto(Activity screen, int color) throws IOException {
		tapSheet(R.id.photograph);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] photo = picture(color);
		write(new File(output.getPath()), photo);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return photo;
	}

	/** The sheet's album button was tapped: the user picks a picture of the phone's gallery. */
	static byte[] pickPicture(Activity screen, int color) throws IOException {
		tapSheet(R.id.album);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, chooser.getAction());
		byte[] picture = picture(color);
		File file = new File(screen.getFilesDir(), "album-" + Integer.toHexString(color) + ".png");
		write(file, picture);
		Gallery.path = file.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		return picture;
	}

	private static void write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	/** What another device of the same user does: posts the JSON to the backend as the app does. */
	static void call(String act, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.appserver.example/new/wap.php?ctl=user&act="
				+ act).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		c.getInputStream().close();
	}

	/** The phone's gallery (media provider): one picture, at Gallery.path. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
