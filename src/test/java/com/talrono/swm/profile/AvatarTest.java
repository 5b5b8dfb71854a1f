/*
 * Checks that a camera photo or an album picture becomes the avatar of the Profile user. Each test
 * opens the user center, taps the head image, and plays the camera or the album and crop through
 * Profile's helpers. assertAvatar then checks that the backend stored exactly those bytes under
 * upload/avatar/ and that the app's user bean points at the same path. Without a memory card, the
 * camera's bare thumbnail is refused and the avatar stays as it was.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.Backend;
import backend.Store;

/** The user center's avatar: a camera photo or an album picture (cropped) becomes the user's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/** The avatar the backend now holds for the user, checked to be the picture and the one the app shows. */
	private void assertAvatar(byte[] picture) {
		String path = Store.text(backend.store.find("users", "id", Profile.ID), "appavatar");
		// The path is the message, so a wrong place shows where the upload went.
		assertTrue(path, path.startsWith("upload/avatar/"));
		// Byte equality means the small picture was uploaded unchanged.
		assertArrayEquals(picture, backend.store.picture(path));
		assertEquals(path, SWMApplication.swmapp.userbean.appavatar);
	}

	@Test
	public void cameraPhotoBecomesTheAvatar() throws Exception {
		// The camera must write its photo to external storage, so the card has to be mounted
		// first.
		Profile.sdCard();
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.headimg).performClick();
		byte[] photo = Profile.takePhoto(main, 0xFF3366CC);
		assertEquals("上传成功", TestSupport.awaitToast());
		assertAvatar(photo);
	}

	@Test
	public void albumPictureIsCroppedAndBecomesTheAvatar() throws Exception {
		Profile.sdCard();
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.headimg).performClick();
		byte[] picture = Profile.pickPicture(main, 0xFFCC6633);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the crop writes its output to the app's file, not over the picked picture
		Uri output = crop.getParcelableExtra("output");
		assertNotEquals(crop.getData(), output);
		// Plays the crop app by copying the picked file unchanged to the requested output, so the
		// avatar must equal the picked picture.
		Files.copy(new File(crop.getData().getPath()).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Delivering the crop's result with no data makes the screen read the output file and
		// upload it.
		shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, null);
		assertEquals("上传成功", TestSupport.awaitToast());
		assertAvatar(picture);

		// a camera photo after it replaces it
		ShadowToast.reset();
		main.findViewById(R.id.headimg).performClick();
		byte[] photo = Profile.takePhoto(main, 0xFF33CC66);
		assertEquals("上传成功", TestSupport.awaitToast());
		assertAvatar(photo);
	}

	@Test
	public void cameraThumbnailWithoutCardIsRefused() {
		MainActivity main = Profile.userCenter();
		// Remembered before the attempt, to prove the refused thumbnail changes nothing.
		String avatar = SWMApplication.swmapp.userbean.appavatar;
		main.findViewById(R.id.headimg).performClick();
		ShadowToast.reset();
		// sdCard() was not called here, and takeThumbnail also marks the card removed.
		Profile.takeThumbnail(main);
		assertEquals("无法获取照片的存储路径,请检查是否插好SDCard", TestSupport.awaitToast());
		assertEquals(avatar, SWMApplication.swmapp.userbean.appavatar);
	}
}
