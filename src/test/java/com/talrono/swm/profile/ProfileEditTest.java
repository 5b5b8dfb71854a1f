/*
 * Drives the profile edit screen end to end against the test backend. Face pictures and an avatar
 * are taken or picked, and the text fields are typed in. The save is then checked twice: in the
 * user center, and after a fresh log-in that reads the user from the backend again. Each test
 * reaches the edit screen from the user row of a logged-in user center. Uploads and saves are
 * asynchronous, so the tests wait on toasts or on isFinishing before going on.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.UserIntroductionActivity;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import backend.Backend;
import backend.Store;

/** The profile screen: face pictures, avatar and the fields, saved and seen again after a fresh log-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

	/**
	 * Its store is what the assertions read back to see what the screen actually sent.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		Profile.sdCard();
	}

	@After
	public void tearDown() {
		// Waits for any request still running before MainActivity.main is cleared; that field is
		// static, so it would otherwise carry over into the next test.
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/**
	 * Replaces the field's whole text; an empty string blanks the field, which the refusal test
	 * uses to clear the real name.
	 */
	private static void type(UserIntroductionActivity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Taps the view that opens the picture sheet, takes a photo and waits for its upload. */
	private static void photo(UserIntroductionActivity screen, int view, int color) throws Exception {
		// Cleared so that awaitToast sees the toast of this upload and not one left from the
		// previous picture.
		ShadowToast.reset();
		screen.findViewById(view).performClick();
		// The sheet must already be open from the click above; each slot gets its own colour, so
		// the three stored faces differ.
		Profile.takePhoto(screen, color);
		// Each upload is awaited before the next slot is tapped, so uploads never overlap.
		assertEquals("上传成功", TestSupport.awaitToast());
	}

	@Test
	public void editedProfileShowsInTheUserCenterAndAtTheNextLogIn() throws Exception {
		MainActivity main = Profile.userCenter();
		UserIntroductionActivity screen = Profile.open(main, R.id.user, UserIntroductionActivity.class);
		photo(screen, R.id.headimg_lay, 0xFFAA2222);
		photo(screen, R.id.headimg_lay2, 0xFF22AA22);
		photo(screen, R.id.headimg_lay3, 0xFF2222AA);
		// The third face slot is shown once the third upload has finished.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.headimg3).getVisibility());
		ShadowToast.reset();
		screen.findViewById(R.id.userpic_lay).performClick();
		Profile.pickPicture(screen, 0xFF999933);
		assertEquals("上传成功", TestSupport.awaitToast());

		type(screen, R.id.nickname, "chenyi8");
		type(screen, R.id.realname, "陈一一");
		type(screen, R.id.work, "一号商行");
		type(screen, R.id.sj_phone, "13900000401");
		screen.findViewById(R.id.sj_close).performClick();
		screen.findViewById(R.id.otherphone1).performClick();
		// The second entry of the phone-kind dialog is a landline; it is saved as kind, dash and
		// number, e.g. "固话-01088886666".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		type(screen, R.id.otherphone1_phone, "01088886666");
		Thread.sleep(900); // past the double-tap guard
		screen.findViewById(R.id.Complete).performClick();
		// The screen closes only once the save has come back, so isFinishing marks its end.
		TestSupport.waitFor("the profile to be saved", () -> screen.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Profile.comeBack();
		assertEquals("chenyi8", ((TextView) main.findViewById(R.id.username)).getText().toString());

		// With the cached user dropped, the log-in must fetch the user, so the fields below come
		// from the backend and not from what the save left in memory.
		SWMApplication.swmapp.userbean = null;
		// Logging in under the new nickname shows that the username itself was changed.
		LoginMainActivity login = TestSupport.launch(LoginMainActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("chenyi8");
		((EditText) login.findViewById(R.id.pwd)).setText(Profile.PWD);
		login.findViewById(R.id.loginbutton).performClick();
		TestSupport.waitFor("the log-in", () -> login.isFinishing());
		UserBean me = SWMApplication.swmapp.userbean;
		JsonObject row = backend.store.find("users", "id", Profile.ID);
		assertEquals("陈一一", me.real_name);
		assertEquals("一号商行", me.work_units);
		assertEquals("13900000401", me.mobile);
		assertEquals("固话-01088886666", me.otherphone1);
		assertEquals(Store.text(row, "appavatar"), me.appavatar);
		// Each face name must resolve to a stored picture; the name doubles as the failure
		// message.
		for (String face : new String[] { me.face, me.face1, me.face2 })
			assertNotNull(face, backend.store.picture(face));

		// the extra phone removed and saved is gone from the profile
		UserIntroductionActivity again = Profile.open(main, R.id.user, UserIntroductionActivity.class);
		// Removing the phone and saving stores an empty string, not null, and the cached user is
		// updated without a new log-in.
		again.findViewById(R.id.otherphone1_close).performClick();
		Thread.sleep(900); // past the double-tap guard
		again.findViewById(R.id.Complete).performClick();
		TestSupport.waitFor("the profile to be saved", () -> again.isFinishing());
		assertEquals("", SWMApplication.swmapp.userbean.otherphone1);
	}

	@Test
	public void largeAlbumPicturesAreSentShrunkAndLeftAsTheyWere() throws Exception {
		MainActivity main = Profile.userCenter();
		UserIntroductionActivity screen = Profile.open(main, R.id.user, UserIntroductionActivity.class);
		ShadowToast.reset();
		screen.findViewById(R.id.headimg_lay).performClick();
		// A 600-pixel album picture; the bytes returned are those of the album file.
		byte[] face = Profile.pickPicture(screen, 0xFF884422, 600);
		assertEquals("上传成功", TestSupport.awaitToast());
		ShadowToast.reset();
		screen.findViewById(R.id.userpic_lay).performClick();
		byte[] avatar = Profile.pickPicture(screen, 0xFF228844, 600);
		assertEquals("上传成功", TestSupport.awaitToast());

		// The album files are compared byte for byte, so shrinking must work on a copy.
		assertArrayEquals(face, Files.readAllBytes(Profile.album(screen, 0xFF884422).toPath()));
		assertArrayEquals(avatar, Files.readAllBytes(Profile.album(screen, 0xFF228844).toPath()));
		byte[] sent = backend.store.picture(SWMApplication.swmapp.userbean.appavatar);
		Bitmap shrunk = BitmapFactory.decodeByteArray(sent, 0, sent.length);
		// The avatar sent is 150 wide, down from the 600 of the album picture.
		assertEquals(150, shrunk.getWidth());

		// a camera photo after them is the one sent
		ShadowToast.reset();
		screen.findViewById(R.id.userpic_lay).performClick();
		byte[] photo = Profile.takePhoto(screen, 0xFF4488CC);
		assertEquals("上传成功", TestSupport.awaitToast());
		// The photo arrives byte for byte, so a camera photo is sent unshrunk and the earlier
		// album choice is not reused.
		assertArrayEquals(photo, backend.store.picture(SWMApplication.swmapp.userbean.appavatar));
	}

	@Test
	public void cameraThumbnailWithoutCardIsRefused() {
		MainActivity main = Profile.userCenter();
		UserIntroductionActivity screen = Profile.open(main, R.id.user, UserIntroductionActivity.class);
		screen.findViewById(R.id.userpic_lay).performClick();
		ShadowToast.reset();
		Profile.takeThumbnail(screen);
		// Only the thumbnail path is refused; the screen stays open.
		assertEquals("无法获取照片的存储路径,请检查是否插好SDCard", TestSupport.awaitToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void faceMissingNameOrTakenNicknameIsRefused() throws Exception {
		MainActivity main = Profile.userCenter();
		UserIntroductionActivity screen = Profile.open(main, R.id.user, UserIntroductionActivity.class);
		// without a face picture, saving asks for one first
		ShadowToast.reset();
		Thread.sleep(900); // past the double-tap guard
		// Saving with no face picture opens the picture path first, and the photo taken next fills
		// it.
		screen.findViewById(R.id.Complete).performClick();
		Profile.takePhoto(screen, 0xFFAA2222);
		assertEquals("上传成功", TestSupport.awaitToast());

		type(screen, R.id.realname, "");
		Thread.sleep(900); // past the double-tap guard
		screen.findViewById(R.id.Complete).performClick();
		// The blank-name refusal comes before any request, so the latest toast is read without
		// waiting.
		assertEquals("请填写您的真实姓名", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.realname, "陈一");
		type(screen, R.id.nickname, "zhangsan");
		Thread.sleep(900);
		ShadowToast.reset();
		// A nickname already held by another user is refused by the backend, hence the reset and
		// wait.
		screen.findViewById(R.id.Complete).performClick();
		assertEquals("该昵称已被使用", TestSupport.awaitToast());
		assertFalse(screen.isFinishing());
		// The stored username is unchanged, so the refused save wrote nothing.
		assertEquals(Profile.NAME, Store.text(backend.store.find("users", "id", Profile.ID), "username"));
	}
}
