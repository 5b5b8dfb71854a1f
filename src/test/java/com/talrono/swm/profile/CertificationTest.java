/*
 * Checks the certification flow from the user center. openForm taps the certification row, picks
 * personal (0) or enterprise (1) in the dialog, and follows into the form. The tests fill the
 * fields, pick pictures through the album, and submit. A complete personal form is stored with its
 * pictures and marks the user pending, so the next tap shows a waiting message instead of the
 * choice. A large picture is sent shrunk while its album file stays untouched. A missing name or
 * picture is refused with a toast, and nothing is stored.
 */
package com.talrono.swm.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.AuthenticationActivity;
import com.talrono.swm.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import backend.Backend;
import backend.Store;

/** Certification: the user center's type choice, the form with its pictures, and the pending state after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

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

	/** Taps the certification row, picks the type (0 personal, 1 enterprise) and opens the form. */
	private static AuthenticationActivity openForm(MainActivity main, int type) {
		main.findViewById(R.id.authentication).performClick();
		// The row's dialog lists the types; clickOnItem selects the position given by type.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		// Follows the Intent the choice started and checks it opens AuthenticationActivity.
		return TestSupport.follow(main, AuthenticationActivity.class);
	}

	private static void type(AuthenticationActivity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/** Taps a picture of the form and picks it from the album. */
	private static byte[] picture(AuthenticationActivity form, int view, int color) throws Exception {
		// Tapping a picture opens the sheet; pickPicture then chooses the album and returns a
		// gallery picture.
		form.findViewById(view).performClick();
		return Profile.pickPicture(form, color);
	}

	@Test
	public void personalCertificationIsSentAndShowsPending() throws Exception {
		MainActivity main = Profile.userCenter();
		AuthenticationActivity form = openForm(main, 0);
		type(form, R.id.realname, "陈一");
		type(form, R.id.cardnum, "110101199001011234");
		byte[] front = picture(form, R.id.positive_img, 0xFF112233);
		picture(form, R.id.back_img, 0xFF445566);
		picture(form, R.id.hold_img, 0xFF778899);
		form.findViewById(R.id.submit).performClick();
		// The form finishes only after the backend accepted it, so waiting here makes the store
		// checks below see the record.
		TestSupport.waitFor("the form to be sent", () -> form.isFinishing());

		List<JsonObject> sent = backend.store.findAll("certifications", "userid", Profile.ID);
		assertEquals(1, sent.size());
		assertEquals("陈一", Store.text(sent.get(0), "real_name"));
		assertEquals("110101199001011234", Store.text(sent.get(0), "id_card"));
		// The front picture, at 120 px, is stored byte for byte.
		assertArrayEquals(front, backend.store.picture(Store.text(sent.get(0), "id_card_img_zheng")));
		JsonObject user = backend.store.find("users", "id", Profile.ID);
		assertEquals("1", Store.text(user, "isperson"));
		// isperson and isperson_status both "1" are what make the next tap show the pending
		// message instead of the type choice.
		assertEquals("1", Store.text(user, "isperson_status"));

		main.findViewById(R.id.authentication).performClick();
		AlertDialog pending = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("个人认证审核中，请等待", shadowOf(pending).getMessage().toString());
	}

	@Test
	public void largeAlbumPictureIsSentShrunkAndLeftAsItWas() throws Exception {
		MainActivity main = Profile.userCenter();
		AuthenticationActivity form = openForm(main, 0);
		type(form, R.id.realname, "陈一");
		type(form, R.id.cardnum, "110101199001011234");
		// without a memory card the camera gives only a thumbnail: refused
		form.findViewById(R.id.positive_img).performClick();
		ShadowToast.reset();
		Profile.takeThumbnail(form);
		assertEquals("无法获取照片的存储路径,请检查是否插好SDCard", TestSupport.awaitToast());
		form.findViewById(R.id.positive_img).performClick();
		// A 600 px picture, large enough for the form to shrink it before sending.
		byte[] front = Profile.pickPicture(form, 0xFF336699, 600);
		picture(form, R.id.back_img, 0xFF445566);
		picture(form, R.id.hold_img, 0xFF778899);
		form.findViewById(R.id.submit).performClick();
		TestSupport.waitFor("the form to be sent", () -> form.isFinishing());

		// The album file still holds the original bytes, so the shrinking was never written back
		// over it.
		assertArrayEquals(front, Files.readAllBytes(Profile.album(form, 0xFF336699).toPath()));
		byte[] sent = backend.store.picture(Store.text(backend.store.find("certifications", "userid", Profile.ID), "id_card_img_zheng"));
		// A 600 px picture was sent 300 px wide.
		assertEquals(300, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	@Test
	public void missingFieldOrPictureIsRefused() throws Exception {
		MainActivity main = Profile.userCenter();
		AuthenticationActivity form = openForm(main, 1);
		// Every enterprise field but the name is filled, so the name check is the first to refuse.
		type(form, R.id.qydmzh, "12345678-9");
		type(form, R.id.yezzzch, "110000000000001");
		type(form, R.id.shlxdh, "01088886666");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请填写企业名称", TestSupport.awaitToast());

		type(form, R.id.shmc, "陈一商行");
		// Only the code picture is given, so the next refusal is the missing business licence
		// picture.
		picture(form, R.id.code_img, 0xFF224466);
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择营业执照照片", TestSupport.awaitToast());
		assertFalse(form.isFinishing());
		// Neither refused submit may store a certification.
		assertTrue(backend.store.table("certifications").isEmpty());
	}
}
