/*
 * Exercises the scanner's face tab. A shadow camera hands back a one-colour JPEG, and the scan
 * fires about five seconds later on the main looper. The people matched appear in an alert
 * dialog's list, whose rows send friend requests or open private chats. Whether a scan matches
 * depends on the stored face pictures: the second test stores the scanned photo as a user's face
 * and scans again. Camera info added in a test is cleared in tearDown.
 */
package com.talrono.swm.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.CaptureActivity;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import io.rong.imkit.RongIM;

import static org.robolectric.Shadows.shadowOf;

/** Face recognition: the scanner's face tab photographs a face; the people matched can be befriended or chatted with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceTest.PhotoCamera.class)
public class FaceTest {

	/** The camera, taking the photo a test puts before it. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		/**
		 * Static, so scanFace sets it before the camera exists; every camera shadow returns these
		 * same bytes.
		 */
		static byte[] photo;
		@RealObject
		Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Only the JPEG callback gets the photo; the shutter and raw callbacks are never
			// called, and with no JPEG callback nothing happens.
			if (jpeg != null)
				jpeg.onPictureTaken(photo, camera);
		}
	}

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
		// the phone's cameras are kept across tests
		ShadowCamera.clearCameraInfo();
	}

	/** A photo (JPEG, landscape as the sensor gives it) of one colour. */
	private static byte[] photo(int color) {
		// The picture is 320 by 240, wider than high, and is saved as a JPEG at quality 90.
		Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Opens the face tab and lets the five-second scan run to the photo. */
	private static void scanFace(int color) {
		PhotoCamera.photo = photo(color);
		ScanSupport.openScanner(R.id.rl_code_lay);
		// 5200 ms is just past the five-second scan, so the timed photo is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
	}

	@Test
	public void matchedPeopleAreListedAndCanBeBefriended() {
		TestSupport.logIn(null, "zhangsan", "123456");
		ShadowToast.reset();
		scanFace(0xFFE0A020);
		TestSupport.waitFor("the matches", () -> matches() != null);

		ListView list = matches();
		ListAdapter people = list.getAdapter();
		// Two matches, listed in the order checked below.
		assertEquals(2, people.getCount());
		assertEquals("wangwu", name(people, list, 0));
		assertEquals("zhaoliu", name(people, list, 1));
		assertEquals("男", ((TextView) people.getView(0, null, list).findViewById(R.id.sex)).getText().toString());

		people.getView(0, null, list).findViewById(R.id.addfriend).performClick();
		assertEquals("好友请求已发送", TestSupport.awaitToast());
		List<JsonObject> asked = backend.store.findAll("friend_requests", "to_user_id", "301");
		assertEquals(1, asked.size());
		// One request to user 301, sent by user 1, the logged-in user.
		assertEquals("1", asked.get(0).get("from_user_id").getAsString());

		// a private chat with the second one is opened
		people.getView(1, null, list).findViewById(R.id.send_im).performClick();
		// Tapping chat on the second row opens a conversation with user 302.
		assertEquals("302", RongIM.getInstance().getConversationList().get(0).getTargetId());
	}

	@Test
	public void faceWithoutMatchIsSaidSoUntilSomeoneHasIt() {
		TestSupport.logIn(null, "zhangsan", "123456");
		ShadowToast.reset();
		scanFace(0xFF20C060);
		assertEquals("没有识别到匹配的用户", TestSupport.awaitToast());
		// A no-match result shows only a toast; no dialog appears.
		assertNull(matches());

		// once lisi has a face picture like it, the next scan finds him
		JsonObject lisi = backend.store.find("users", "username", "lisi");
		// The store row is changed in place, so the next scan compares against the new face
		// picture.
		lisi.addProperty("face2", backend.store.savePicture("face", "jpg", PhotoCamera.photo));
		// The scanner scans again by itself; the screen is not reopened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		TestSupport.waitFor("the matches", () -> matches() != null);
		assertEquals(1, matches().getAdapter().getCount());
		assertEquals("lisi", name(matches().getAdapter(), matches(), 0));
	}

	@Test
	public void faceScanNeedsLogIn() {
		scanFace(0xFFE0A020);
		// Without a log-in the scan is refused; the toast is read without waiting for a request.
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frontCameraStaysChosenWhenTheScreenComesBack() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// The back camera has id 0 and the front camera id 1; flipping must open id 1.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		CaptureActivity scanner = ScanSupport.openScanner(R.id.rl_code_lay);
		scanner.findViewById(R.id.flip_camera).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		// the phone shows another app a moment
		Instrumentation phone = ShadowInstrumentation.getInstrumentation();
		phone.callActivityOnPause(scanner);
		phone.callActivityOnResume(scanner);
		// After pause and resume the front camera is opened again, not the default back one.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	/** The list of the people matched, when it shows. */
	private static ListView matches() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no dialog shows, so waitFor can poll until the list appears.
		return dialog == null || !dialog.isShowing() ? null : (ListView) dialog.findViewById(R.id.facelist);
	}

	private static String name(ListAdapter people, ListView list, int row) {
		// Builds a new row view each time, so the row's texts are what the adapter gives.
		return ((TextView) people.getView(row, null, list).findViewById(R.id.name)).getText().toString();
	}
}
