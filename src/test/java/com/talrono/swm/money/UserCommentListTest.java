/*
 * Checks the user's own comment list. post writes comments through the public submitcomment call;
 * each test then opens the list from the user center and checks that only zhangsan's comments
 * appear, newest first. It also checks that deleting one removes it both from the list and from
 * the store, that a failed next page is requested again, and that pull-ups after a failed first
 * page keep the screen alive.
 */
package com.talrono.swm.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.UserCommentListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My comments: the comments the user posted on codes; a deleted one is gone. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentListTest {

	/**
	 * The text goes into the JSON unescaped, so it must not contain quotes or backslashes.
	 */
	private static void post(String user, String code, String text) {
		TestSupport.call("index", "submitcomment", "{\"id\":\"" + code + "\",\"username\":\"" + user
				+ "\",\"comment\":\"" + text + "\"}");
	}

	private static String content(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.con)).getText().toString();
	}

	/** The user drags the list up past its end (a pull-up), as on a list too short to scroll. */
	private static void pullUp(UserCommentListActivity screen) {
		View pull = screen.findViewById(R.id.pull_refresh_list);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 100, 0));
		TestSupport.awaitRequests();
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
	}

	@Test
	public void ownCommentsListAndOneIsDeleted() {
		Backend backend = TestSupport.backend();
		// Counted first so the final size check holds whatever comments the seed brings.
		int seeded = backend.store.table("comments").size();
		post("zhangsan", "1", "第一条评论");
		post("lisi", "1", "别人的评论");
		post("zhangsan", "2", "第二条评论");

		UserCommentListActivity screen = UserCenter.open(R.id.my_pl, UserCommentListActivity.class);
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("my comments", () -> list.getAdapter() != null);
		// Two rows, because lisi's comment on code 1 belongs to another user.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第二条评论", content(list, 0));
		assertEquals("第一条评论", content(list, 1));

		// The hidden commid of row 0 is read before deleting, to look the comment up in the store
		// afterwards.
		String id = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.commid)).getText().toString();
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		TestSupport.waitFor("the deletion", () -> list.getAdapter().getCount() == 1);
		assertEquals("第一条评论", content(list, 0));
		assertNull(backend.store.find("comments", "id", id));
		// 3 posted minus 1 deleted gives seeded + 2, so only the one comment was removed.
		assertEquals(seeded + 2, backend.store.table("comments").size());
	}

	@Test
	public void failedNextPageIsAskedForAgain() {
		Backend backend = TestSupport.backend();
		// 21 comments give a full first page of 20 and one more for the next page.
		for (int i = 1; i <= 21; i++)
			post("zhangsan", "1", "评论" + i);

		UserCommentListActivity screen = UserCenter.open(R.id.my_pl, UserCommentListActivity.class);
		ListView list = TestSupport.pagedList(screen);
		TestSupport.waitFor("the first page", () -> list.getAdapter() != null);
		assertEquals(20, list.getAdapter().getCount());
		backend.failNext("index", "commentlist");
		TestSupport.scrollToEndAndBack(list);
		TestSupport.scrollToEnd(list, 21);
		// Newest first, so the oldest comment, "评论1", is the 21st row.
		assertEquals("评论1", content(list, 20));
	}

	@Test
	public void pullUpAfterAFailedFirstPageDoesNotCrash() {
		Backend backend = TestSupport.backend();
		for (int i = 1; i <= 21; i++)
			post("zhangsan", "1", "评论" + i);
		// The very first commentlist request fails, so the adapter is never set.
		backend.failNext("index", "commentlist");

		UserCommentListActivity screen = UserCenter.open(R.id.my_pl, UserCommentListActivity.class);
		TestSupport.awaitRequests();
		pullUp(screen);
		// The failed first page still leaves no adapter after the pull-up.
		assertNull(TestSupport.pagedList(screen).getAdapter());

		// the pull-up has ended: the next one is sent (and fails as the server says)
		backend.failNext("index", "commentlist");
		ShadowToast.reset();
		pullUp(screen);
		// The second failure must show the network error toast, which proves the request was sent.
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
	}
}
