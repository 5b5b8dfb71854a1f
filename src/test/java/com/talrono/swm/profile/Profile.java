/*
 * Steps shared by the profile tests. userCenter logs the seeded user in and keeps the main
 * screen's controller, which comeBack and close then drive. The sheet, camera and album helpers
 * answer the screens' camera and gallery Intents with PNG files they write themselves and return
 * the bytes for comparison. sdCard and takeThumbnail set whether a memory card is mounted, which
 * decides whether the camera can be given a file to write.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The profile tests' steps: the user center of a logged-in user, the phone's camera and gallery. */
final class Profile {

	/** The seeded user of these tests (stubs/server/seed-profile.json). */
	static final String NAME = "chenyi";
	static final String PWD = "444444";
	/**
	 * The user id that the tests look up in the users and certifications tables; it must match the
	 * seeded user NAME.
	 */
	static final String ID = "401";

	private Profile() {
	}

	/** The main screen of the last userCenter(). */
	private static ActivityController<MainActivity> main;

	/** Logs the user in with the saved account as the start does and shows the user center tab. */
	static MainActivity userCenter() {
		main = TestSupport.startLoggedIn(NAME, PWD);
		TestSupport.showUserCenter(main.get());
		return main.get();
	}

	/** The user comes back to the main screen from a screen it opened. */
	static void comeBack() {
		// The order Android runs when the user returns to a stopped screen, so its onRestart and
		// onResume logic run.
		main.pause().stop().restart().start().resume();
	}

	/**
	 * The user closes the main screen of the last userCenter(), once every answer it asked for is delivered: it no
	 * longer hears the log-in broadcast.
	 */
	static void close() {
		// Waits first so no answer reaches the main screen after it is destroyed.
		TestSupport.awaitRequests();
		main.get().finish();
		main.pause().stop().destroy();
	}

	/** Taps a row and opens the screen it starts, checked to be of that class. */
	static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		return TestSupport.follow(from, screen);
	}

	/** Taps a button of the bottom sheet (or dialog) shown last. */
	static void tapSheet(int button) {
		// Works for whichever dialog was shown last, so the sheet must be the newest one.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** A PNG picture of one colour, small enough that the screens upload it as it is. */
	static byte[] picture(int color) {
		// 120 px, a size that the form's test shows is stored byte for byte.
		return picture(color, 120);
	}

	/** A square PNG picture of one colour, size pixels wide. */
	static byte[] picture(int color, int size) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument, so the bytes are a stable picture of
		// one colour.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The phone has a memory card with room on it (the screens' cameras write there). */
	static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers free space for the external storage directory so the screens' checks for room
		// on the card pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/** The sheet's photograph button was tapped: the camera writes the picture where asked and returns. */
	static byte[] takePhoto(Activity screen, int color) throws IOException {
		tapSheet(R.id.photograph);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen chose where the camera must write; the test writes its picture at that path.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] photo = picture(color);
		write(new File(output.getPath()), photo);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return photo;
	}

	/** The sheet's album button was tapped: the user picks a picture of the phone's gallery. */
	static byte[] pickPicture(Activity screen, int color) throws IOException {
		return pickPicture(screen, color, 120);
	}

	/** The same with a picture size pixels wide. */
	static byte[] pickPicture(Activity screen, int color, int size) throws IOException {
		tapSheet(R.id.album);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, chooser.getAction());
		byte[] picture = picture(color, size);
		// The file is named by colour, so album() can find the same file again after the upload.
		File file = album(screen, color);
		write(file, picture);
		TestSupport.gallery(file.getPath());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		return picture;
	}

	/** The gallery's file of the picture of that colour that pickPicture gave. */
	static File album(Activity screen, int color) {
		// Integer.toHexString prints the colour as eight lowercase digits, for example 0xFF3366CC
		// gives "album-ff3366cc.png".
		return new File(screen.getFilesDir(), "album-" + Integer.toHexString(color) + ".png");
	}

	/** The sheet's photograph button was tapped on a phone without a memory card: the camera returns only a thumbnail. */
	static void takeThumbnail(Activity screen) {
		// With the card removed the camera gets no output file, so its answer carries only a 40 by
		// 40 bitmap in "data".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tapSheet(R.id.photograph);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap thumbnail = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
	}

	private static void write(File file, byte[] bytes) throws IOException {
		// Creates the parent directories, since the requested output folder may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}
}
