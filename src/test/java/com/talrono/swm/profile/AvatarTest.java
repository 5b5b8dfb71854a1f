package com.talrono.swm.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
		assertTrue(path, path.startsWith("upload/avatar/"));
		assertArrayEquals(picture, backend.store.picture(path));
		assertEquals(path, SWMApplication.swmapp.userbean.appavatar);
	}

	@Test
	public void cameraPhotoBecomesTheAvatar() throws Exception {
		Profile.sdCard();
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.headimg).performClick();
		byte[] photo = Profile.takePhoto(main, 0xFF3366CC);
		assertEquals("上传成功", TestSupport.awaitToast());
		assertAvatar(photo);
	}

	@Test
	public void albumPictureIsCroppedAndBecomesTheAvatar() throws Exception {
		MainActivity main = Profile.userCenter();
		main.findViewById(R.id.headimg).performClick();
		byte[] picture = Profile.pickPicture(main, 0xFFCC6633);
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// the crop writes its output over the picked picture
		shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, null);
		assertEquals("上传成功", TestSupport.awaitToast());
		assertAvatar(picture);
	}
}
