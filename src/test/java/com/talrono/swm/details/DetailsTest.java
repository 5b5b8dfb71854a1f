/*
 * Tests the details screen that the codeid extra selects: its pictures, reading the QR code from
 * its picture, and paging, posting and deleting comments. NATIVE graphics mode gives real bitmaps,
 * so the code's picture has pixels to read. open waits until the title is filled, i.e. the code's
 * data has arrived, and comments waits for the comment list's adapter. Tests that need a user sign
 * in first through the login screen.
 */
package com.talrono.swm.details;

import static com.talrono.swm.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.DetailsActivity;
import com.talrono.swm.activity.ImageDialog;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** A code's details: its pictures, the QR code read from its picture, and its comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
	}

	private DetailsActivity open(String codeid) {
		// The codeid extra picks which stored code the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("codeid", codeid);
		DetailsActivity screen = TestSupport.launch(DetailsActivity.class, intent);
		// The title turning non-empty is the signal that the code's data arrived.
		TestSupport.waitFor("the code", () -> text(screen, R.id.title).length() > 0);
		return screen;
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(DetailsActivity screen, int id) {
		// Reads through the decor view so that the View overload does the lookup.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static ListView comments(DetailsActivity screen) {
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the comments", () -> list.getAdapter() != null);
		return list;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void codeShowsItsPicturesAndOneOpensLarge() {
		DetailsActivity screen = open("1");
		assertEquals("老北京炸酱面馆", text(screen, R.id.title));
		assertEquals("地道炸酱面，扫码领优惠", text(screen, R.id.con).trim());
		LinearLayout pictures = (LinearLayout) screen.findViewById(R.id.qrlist_lay);
		// Code 1 has exactly one picture row.
		assertEquals(1, pictures.getChildCount());

		pictures.getChildAt(0).findViewById(R.id.qr_extra2).performClick();
		// next gives the intent the tap started, and its url extra names the large picture.
		Intent large = next(screen, ImageDialog.class);
		assertEquals("http://www.codeportal.example/new/upload/details/1-2.png", large.getStringExtra("url"));
	}

	@Test
	public void tapOnTheCodeReadsItAndOpensItsAddress() {
		DetailsActivity screen = open("201");
		ImageView code = (ImageView) screen.findViewById(R.id.code);
		// The tap reads the QR code from the shown bitmap, so it waits for the loaded
		// BitmapDrawable (148 wide) first.
		TestSupport.waitFor("the code's picture", () -> code.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 148);

		code.performClick();
		// The address read from the picture is passed to WebActivity as the web_url extra.
		Intent page = next(screen, WebActivity.class);
		assertEquals("http://www.codeportal.example/new/wap.php?ctl=index&act=tcodedetail&id=201",
				page.getStringExtra("web_url"));
	}

	@Test
	public void commentsComeNewestFirstAndTheNextPageAtTheEndEvenAfterAFailedPull() {
		ListView list = comments(open("1"));
		// The first page holds 20 comments, newest at row 0.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("2015-06-08 12:27", text(row(list, 0), R.id.time));

		// The second-page request fails once. The next scroll to the end must still bring the list
		// to 22, with the oldest comment last.
		backend.failNext("index", "tcodecommentlist");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, 22);
		assertEquals("2015-06-01 09:00", text(row(list, 21), R.id.time));
		assertEquals("wangwu", text(row(list, 21), R.id.name));
	}

	@Test
	public void loggedOutUserLogsInAndPostsACommentWithASmiley() {
		DetailsActivity screen = open("2");
		screen.findViewById(R.id.comment_send).performClick();
		// Sending while signed out opens the login screen; logIn signs in through it, and the same
		// screen is used afterwards.
		TestSupport.logIn(next(screen, LoginMainActivity.class), "zhangsan", "123456");

		screen.findViewById(R.id.expression).performClick();
		GridView smileys = (GridView) screen.findViewById(R.id.gv_emotion);
		assertEquals(View.VISIBLE, smileys.getVisibility());
		// Tapping the smiley at position 1 puts its bracketed token in front of the typed text, as
		// the posted content "[色]书真多" shows.
		smileys.performItemClick(smileys.getAdapter().getView(1, null, smileys), 1, 1);
		((EditText) screen.findViewById(R.id.et_comment)).append("书真多");
		screen.findViewById(R.id.comment_send).performClick();

		ListView list = comments(screen);
		// Code 2 has one comment before, so the new one makes 2 and shows as row 0.
		TestSupport.waitFor("the new comment", () -> list.getAdapter().getCount() == 2);
		assertEquals("zhangsan", text(row(list, 0), R.id.name));
		assertEquals("[色]书真多", text(row(list, 0), R.id.con));
		// The input field is emptied once the comment is posted.
		assertEquals("", text(screen, R.id.et_comment));
		List<JsonObject> mine = backend.store.findAll("comments", "user_name", "zhangsan");
		assertEquals(1, mine.size());
		assertEquals("2", mine.get(0).get("code_id").getAsString());
	}

	@Test
	public void ownCommentCanBeDeletedAndIsGone() {
		// A different user signs in before the screen opens; that user's comment on code 2 shows a
		// delete button.
		TestSupport.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class), "lisi", "654321");
		ListView list = comments(open("2"));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete).getVisibility());

		row(list, 0).findViewById(R.id.delete).performClick();
		TestSupport.waitFor("the comment gone", () -> list.getAdapter().getCount() == 0);
		// The deleted comment (id 23) is gone from the store as well as from the list.
		assertNull(backend.store.find("comments", "id", "23"));
	}

	@Test
	public void emptyCommentIsRefused() {
		TestSupport.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class), "zhangsan", "123456");
		DetailsActivity screen = open("1");
		ListView list = comments(screen);
		// The delete button is hidden on a comment the signed-in user did not write.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.delete).getVisibility());
		// The count before the tap proves that the refused send stores nothing.
		int before = backend.store.table("comments").size();

		ShadowToast.reset();
		screen.findViewById(R.id.comment_send).performClick();
		assertEquals("评论内容不能为空", TestSupport.awaitToast());
		assertEquals(before, backend.store.table("comments").size());
	}
}
