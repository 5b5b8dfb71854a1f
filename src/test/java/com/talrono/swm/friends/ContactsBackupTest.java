/*
 * Runs the contacts backup and restore against an installed fake phone contacts provider and the
 * backend's cloud_contacts table for user 901. The seed holds two cloud contacts, and each test
 * adds its own phone contacts before login. The tests then compare the counts the screen shows,
 * the uploaded vcards and the contacts written back to the phone.
 */
package com.talrono.swm.friends;

import static com.talrono.swm.friends.Friends.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.google.gson.JsonObject;
import com.talrono.swm.PhoneContacts;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.UserMailListNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** Contacts backup: the phone's contacts the cloud lacks go up; the cloud's the phone lacks come down. */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest {

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	@Test
	public void backupUploadsWhatTheCloudLacksAndRestoreWritesWhatThePhoneLacks() throws InterruptedException {
		Backend backend = TestSupport.backend();
		// The fake contacts are installed and filled before login, so the screen reads them when
		// it opens.
		PhoneContacts.install();
		// 张伟 is in the cloud already (seed); 王芳 is only on the phone; 李娜 only in the cloud
		PhoneContacts.contact("张伟", "13911110001");
		PhoneContacts.contact("王芳", "13911110003", "13911110004");
		MainActivity main = Friends.logIn("zhouxing", "901901");
		UserMailListNewActivity book = Friends.openRow(main, R.id.my_ytxl, UserMailListNewActivity.class);
		View screen = book.getWindow().getDecorView();
		// Both counts are 2: the cloud's two seeded entries and the phone's two contacts.
		TestSupport.waitFor("the cloud's count", () -> text(screen, R.id.yunnum).equals("2"));
		assertEquals("2", text(screen, R.id.localnum));
		assertEquals("上次同步：2024年03月01日 09:31", text(screen, R.id.synchro_time));

		Thread.sleep(900); // past the double-tap guard
		book.findViewById(R.id.backup_lay).performClick();
		assertEquals("备份通讯录完成！", TestSupport.awaitToast());
		assertEquals("3", text(screen, R.id.yunnum));
		// Only the phone-only contact is new, so the cloud goes from 2 to 3. The added entry comes
		// last, with both of its numbers kept in phoneList in the phone's order.
		List<JsonObject> cloud = backend.store.findAll("cloud_contacts", "userid", Friends.ME);
		assertEquals(3, cloud.size());
		JsonObject added = cloud.get(2).getAsJsonObject("vcard");
		assertEquals("王芳", added.get("name").getAsString());
		assertEquals("[\"13911110003\",\"13911110004\"]", added.get("phoneList").toString());

		// Restore appends the cloud-only contact to the phone after the two already there, with
		// its two numbers in the cloud's order, and the local count becomes 3.
		book.findViewById(R.id.recovery_lay).performClick();
		TestSupport.waitFor("the restore", () -> book.findViewById(R.id.recovery_resh).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("张伟", "王芳", "李娜"), PhoneContacts.names());
		assertEquals(Arrays.asList("13911110002", "010-88880002"), PhoneContacts.values("李娜", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
		assertEquals("3", text(screen, R.id.localnum));
	}

	@Test
	public void failedUploadStopsTheBackupWhichCanBeTakenAgain() throws InterruptedException {
		Backend backend = TestSupport.backend();
		PhoneContacts.install();
		PhoneContacts.contact("王芳", "13911110003");
		PhoneContacts.contact("赵强", "13911110005");
		MainActivity main = Friends.logIn("zhouxing", "901901");
		UserMailListNewActivity book = Friends.openRow(main, R.id.my_ytxl, UserMailListNewActivity.class);
		TestSupport.awaitRequests();

		// Only the next upload fails. The failure toast, the hidden progress view and the
		// clickable backup row show that the screen has left its busy state.
		backend.failNext("user", "uploadvcard");
		Thread.sleep(900); // past the double-tap guard
		book.findViewById(R.id.backup_lay).performClick();
		assertEquals("同步通讯录失败", TestSupport.awaitToast());
		TestSupport.waitFor("the backup to stop", () -> book.findViewById(R.id.bf_resh).getVisibility() == View.GONE);
		assertTrue(book.findViewById(R.id.backup_lay).isClickable());
		// The cloud still holds only its 2 seeded entries, so nothing was stored from the failed
		// backup.
		assertEquals(2, backend.store.findAll("cloud_contacts", "userid", Friends.ME).size());

		// Resetting the toasts lets awaitToast return the new toast rather than the earlier
		// failure.
		ShadowToast.reset();
		Thread.sleep(900);
		book.findViewById(R.id.backup_lay).performClick();
		assertEquals("备份通讯录完成！", TestSupport.awaitToast());
		// The retry uploads both phone contacts, which are missing from the cloud: 2 + 2 = 4.
		assertEquals(4, backend.store.findAll("cloud_contacts", "userid", Friends.ME).size());
	}
}
