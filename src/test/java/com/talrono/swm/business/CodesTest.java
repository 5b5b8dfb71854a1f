/*
 * Tests the my-codes list: creating text and card codes through the list's menu dialog and the add
 * screen, deleting a code, asking again for a failed page, and the released-info list. Each test
 * opens the list from the user center and waits for the seeded rows. It then acts and waits for a
 * new adapter to see the reload. Results are checked in the backend store as well as in the rows,
 * so the stored record is proved too.
 */
package com.talrono.swm.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.QRCodeAddActivity;
import com.talrono.swm.activity.QRCodeListActivity;
import com.talrono.swm.activity.ReleasedInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** My codes: create (text or card) from the list's menu, list, delete; and the released info. */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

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

	/** Opens my codes, then the add screen through the menu's button. */
	private QRCodeAddActivity openAdd(QRCodeListActivity codes, int button) {
		// R.id.edit opens a dialog menu. The button tapped in it (text_qr or card_qr) decides
		// which form the add screen shows.
		codes.findViewById(R.id.edit).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(button).performClick();
		// The menu must close once a choice is made.
		assertFalse(menu.isShowing());
		return TestSupport.follow(codes, QRCodeAddActivity.class);
	}

	private static void type(QRCodeAddActivity add, int field, String text) {
		((EditText) add.findViewById(field)).setText(text);
	}

	/** Taps 生成 once the app's double-tap window (0.8 s) is over. */
	private static void send(QRCodeAddActivity add) throws InterruptedException {
		// 900 ms is past the 800 ms window, so a tap right after an earlier one still counts;
		// cardCodeNeedsAName relies on this for its second send. The toast reset lets awaitToast
		// read only this tap's toast.
		Thread.sleep(900);
		ShadowToast.reset();
		add.findViewById(R.id.add_btu).performClick();
	}

	@Test
	public void createdTextCodeShowsFirstInMyCodes() throws InterruptedException {
		QRCodeListActivity codes = Business.fromUserCenter(R.id.qrcode, QRCodeListActivity.class);
		ListAdapter seeded = Business.awaitRows(codes, null, 2);
		QRCodeAddActivity add = openAdd(codes, R.id.text_qr);
		assertEquals(View.VISIBLE, add.findViewById(R.id.type_text).getVisibility());
		type(add, R.id.qr_name, "店铺WiFi");
		type(add, R.id.text_con, "密码 12345678");
		send(add);
		// The add screen finishing marks success, so the toast is checked only after it.
		TestSupport.waitFor("the code to be made", () -> add.isFinishing());
		assertEquals("二维码生成成功", ShadowToast.getTextOfLatestToast());

		// Two seeded codes plus the new one make 3 rows, and the new code is row 0.
		Business.awaitRows(codes, seeded, 3);
		View first = Business.row(codes, 0);
		assertEquals("店铺WiFi", Business.text(first, R.id.qr_name));
		assertEquals("文本类型", Business.text(first, R.id.qr_type));
		// The row's qr_id text is the key for looking the code up in the store.
		JsonObject code = backend.store.find("codes", "id", Business.text(first, R.id.qr_id));
		assertEquals("1", Store.text(code, "userid"));
		assertEquals("密码 12345678", Store.text(code, "content"));
		// Creating the code also stored a non-empty picture under its tcode_file name.
		assertTrue(backend.store.picture(Store.text(code, "tcode_file")).length > 0);
	}

	@Test
	public void cardCodeNeedsAName() throws InterruptedException {
		QRCodeListActivity codes = Business.fromUserCenter(R.id.qrcode, QRCodeListActivity.class);
		Business.awaitRows(codes, null, 2);
		QRCodeAddActivity add = openAdd(codes, R.id.card_qr);
		assertEquals(View.VISIBLE, add.findViewById(R.id.type_card).getVisibility());
		type(add, R.id.qr_name, "我的名片");
		type(add, R.id.tel_phone, "13800000001");
		send(add);
		// Without a name the form is refused: the screen stays open and no code with that title is
		// stored.
		assertEquals("请输入姓名", TestSupport.awaitToast());
		assertFalse(add.isFinishing());
		assertNull(backend.store.find("codes", "title", "我的名片"));

		type(add, R.id.name, "张三");
		send(add);
		TestSupport.waitFor("the card code", () -> add.isFinishing());
		JsonObject card = backend.store.find("codes", "title", "我的名片");
		// The name typed on the second try ends up inside the stored content as an FN: line.
		assertTrue(Store.text(card, "content").contains("FN:张三"));
		assertEquals("2", Store.text(card, "qrtype"));
	}

	@Test
	public void deletedCodeIsGone() {
		QRCodeListActivity codes = Business.fromUserCenter(R.id.qrcode, QRCodeListActivity.class);
		ListAdapter seeded = Business.awaitRows(codes, null, 2);
		View last = Business.row(codes, 1);
		// The list shows code 102 before 101, so 101 is the last of the two rows.
		assertEquals("101", Business.text(last, R.id.qr_id));
		last.findViewById(R.id.del_btu).performClick();

		Business.awaitRows(codes, seeded, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("102", Business.text(Business.row(codes, 0), R.id.qr_id));
		assertNull(backend.store.find("codes", "id", "101"));
	}

	@Test
	public void aFailedPageOfMyCodesComesOnTheNextPull() {
		// Twenty copies of code 102 plus the two seeded codes make 22: a first page of 20 and a
		// second of 2.
		for (int i = 0; i < 20; i++) {
			JsonObject more = backend.store.find("codes", "id", "102").deepCopy();
			more.remove("id");
			backend.store.insert("codes", more);
		}
		QRCodeListActivity codes = Business.fromUserCenter(R.id.qrcode, QRCodeListActivity.class);
		Business.awaitRows(codes, null, 20);
		// The next request for codelist fails. scrollToEndAndBack takes that failure, and the
		// following scroll must load the 2 remaining rows.
		backend.failNext("user", "codelist");
		TestSupport.scrollToEndAndBack(TestSupport.pagedList(codes));
		TestSupport.scrollToEnd(TestSupport.pagedList(codes), 22);
		// The seeded code 101 ends up as the last of the 22 rows.
		assertEquals("101", Business.text(Business.row(codes, 21), R.id.qr_id));
	}

	@Test
	public void releasedInfoShowsPublishedCodesWithTheirPoints() {
		ReleasedInfoActivity released = Business.fromUserCenter(R.id.released, ReleasedInfoActivity.class);
		Business.awaitRows(released, null, 2);
		View photo = Business.row(released, 0);
		assertEquals("张三摄影工作室", Business.text(photo, R.id.title));
		assertEquals("通过", Business.text(photo, R.id.stut));
		// A code without points hides its points block entirely.
		assertEquals(View.GONE, photo.findViewById(R.id.jifen_lay).getVisibility());
		View fruit = Business.row(released, 1);
		assertEquals("张三鲜果铺", Business.text(fruit, R.id.title));
		assertEquals("所属地区：北京", Business.text(fruit, R.id.hy));
		assertEquals("类型：扫一扫", Business.text(fruit, R.id.lx));
		assertEquals("分享总积分：500", Business.text(fruit, R.id.integral));
		assertEquals("当前剩余：120", Business.text(fruit, R.id.now_integral));
		assertEquals("剩余领取人数：8", Business.text(fruit, R.id.peoples));
	}

	@Test
	public void releasedInfoLoadsEachPageAfterFailedLoads() {
		// 20 copies of code 101 plus the two seeded rows make 22, needing one further page.
		Business.copies(backend, "codes", backend.store.find("codes", "id", "101"), 20);
		ReleasedInfoActivity released = Business.fromUserCenter(R.id.released, ReleasedInfoActivity.class);
		Business.awaitRows(released, null, 20);
		Business.failedPagesComeAgain(backend, released, "published", 22);
	}
}
