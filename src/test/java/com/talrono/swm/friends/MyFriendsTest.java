/*
 * Exercises user 901's friend list screen against the backend's friends table and its failNext and
 * emptyNext switches; the seed gives 901 two friends. openFriends logs in and waits for the list's
 * first load. moreFriends adds rows after the seeded two so paging can be tested, and
 * editFirstRemark changes the first friend's remark through the card. The tests cover the card,
 * deletion on both sides, later pages after an edit, a failure or an unreadable reply, search
 * paging and the redirect when logged out.
 */
package com.talrono.swm.friends;

import static com.talrono.swm.TestSupport.pagedList;
import static com.talrono.swm.friends.Friends.count;
import static com.talrono.swm.friends.Friends.row;
import static com.talrono.swm.friends.Friends.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.LoginMainActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.UserDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FriendsApi;

/** My friends: the list, the friend's card with its remark, deleting a friend, the search. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {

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

	private static MyFriendActivity openFriends() {
		MainActivity main = Friends.logIn("zhouxing", "901901");
		MyFriendActivity friends = Friends.openRow(main, R.id.my_friends, MyFriendActivity.class);
		// The count stays -1 until an adapter exists, so this waits for the first load whether or
		// not any rows come.
		TestSupport.waitFor("the friend list", () -> count(pagedList(friends)) >= 0);
		return friends;
	}

	@Test
	public void friendCardEditsTheRemarkAndDeletesTheFriend() {
		MyFriendActivity friends = openFriends();
		ListView list = pagedList(friends);
		assertEquals(2, count(list));
		assertEquals("老吴", text(row(list, 0), R.id.user_name));
		assertEquals("郑和", text(row(list, 1), R.id.user_name));
		assertEquals("13800000902", text(row(list, 0), R.id.user_phone));

		// The card opens from the row's list_lay. Its fields are read from the decor view once the
		// username has loaded.
		row(list, 0).findViewById(R.id.list_lay).performClick();
		UserDialogActivity card = TestSupport.follow(friends, UserDialogActivity.class);
		TestSupport.waitFor("the card", () -> text(card.getWindow().getDecorView(), R.id.username).equals("wuyue"));
		assertEquals("老吴", ((EditText) card.findViewById(R.id.realname)).getText().toString());
		assertEquals("悦来商贸", text(card.getWindow().getDecorView(), R.id.work));
		assertEquals(View.VISIBLE, card.findViewById(R.id.otherphone1).getVisibility());
		assertEquals("固话", text(card.getWindow().getDecorView(), R.id.phonetyep1));
		assertEquals("010-62000902", text(card.getWindow().getDecorView(), R.id.phone1));

		// The first tap on edit makes the remark editable and the second saves it. Both the list
		// row and the store must then show the new remark.
		card.findViewById(R.id.edit).performClick();
		((EditText) card.findViewById(R.id.realname)).setText("吴总");
		card.findViewById(R.id.edit).performClick();
		assertEquals("修改成功", TestSupport.awaitToast());
		assertEquals("吴总", text(row(list, 0), R.id.user_name));
		assertEquals("吴总", FriendsApi.friendship(backend.store, "901", "902").get("friend_bak").getAsString());

		// Deleting removes the friendship in both directions and closes the card. The list then
		// reloads with the one remaining friend.
		card.findViewById(R.id.delete).performClick();
		TestSupport.waitFor("the card to close", card::isFinishing);
		TestSupport.waitFor("the list to follow", () -> count(pagedList(friends)) == 1);
		assertEquals("郑和", text(row(pagedList(friends), 0), R.id.user_name));
		assertFalse(FriendsApi.areFriends(backend.store, "901", "902"));
		assertFalse(FriendsApi.areFriends(backend.store, "902", "901"));
	}

	/** n more friends of zhouxing, each zhenghe (903) under the remark 好友1, 好友2...: listed after the two. */
	private void moreFriends(int n) {
		// Each row is user 903 again under a new remark, so the count grows by n without adding
		// users.
		for (int i = 1; i <= n; i++) {
			JsonObject f = new JsonObject();
			f.addProperty("user_id", Friends.ME);
			f.addProperty("friend_user_id", "903");
			f.addProperty("friend_bak", "好友" + i);
			backend.store.insert("friends", f);
		}
	}

	/** Opens the card of the first friend and changes his remark to 吴总. */
	private static void editFirstRemark(MyFriendActivity friends) {
		row(pagedList(friends), 0).findViewById(R.id.list_lay).performClick();
		UserDialogActivity card = TestSupport.follow(friends, UserDialogActivity.class);
		// Lets the card's own load finish and clears its toasts, so the next awaitToast gets the
		// edit's answer.
		TestSupport.awaitRequests();
		ShadowToast.reset();
		card.findViewById(R.id.edit).performClick();
		((EditText) card.findViewById(R.id.realname)).setText("吴总");
		card.findViewById(R.id.edit).performClick();
		assertEquals("修改成功", TestSupport.awaitToast());
	}

	@Test
	public void remarkIsSavedWhenTheCardFailedToLoad() {
		MyFriendActivity friends = openFriends();
		// The card's info request fails, but the remark save goes through on its own request.
		backend.failNext("user", "friendinfo");
		editFirstRemark(friends);
		assertEquals("吴总", FriendsApi.friendship(backend.store, "901", "902").get("friend_bak").getAsString());
		assertEquals("吴总", text(row(pagedList(friends), 0), R.id.user_name));
	}

	@Test
	public void nextPageShowsAfterARemarkEditAndAfterAFailedTry() {
		// With 70 more friends the first page holds 70 of the 72 rows, so the last two need a next
		// page.
		moreFriends(70);
		MyFriendActivity friends = openFriends();
		ListView list = pagedList(friends);
		assertEquals(70, count(list));
		editFirstRemark(friends);

		// the next page fails, then comes unreadable, then comes
		backend.failNext("user", "friendlist");
		ShadowToast.reset();
		list.setSelection(69);
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
		backend.emptyNext("user", "friendlist");
		ShadowToast.reset();
		list.setSelection(0);
		TestSupport.waitFor("the top", () -> list.getFirstVisiblePosition() == 0);
		list.setSelection(69);
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
		list.setSelection(0);
		// The third try succeeds. All 72 rows are present, the edited remark is still first, and
		// the last added friend is at index 71.
		TestSupport.scrollToEnd(list, 72);
		assertEquals("吴总", text(row(list, 0), R.id.user_name));
		assertEquals("好友70", text(row(list, 71), R.id.user_name));
	}

	@Test
	public void pullUpAfterAFailedFirstLoadEnds() {
		moreFriends(70);
		// The first load fails, so the list is left empty.
		backend.failNext("user", "friendlist");
		MainActivity main = Friends.logIn("zhouxing", "901901");
		MyFriendActivity friends = Friends.openRow(main, R.id.my_friends, MyFriendActivity.class);
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
		TestSupport.waitFor("the layout", () -> pagedList(friends).getHeight() > 100);

		// the user drags the empty list up
		ShadowToast.reset();
		ViewGroup pull = (ViewGroup) friends.findViewById(R.id.pull_refresh_list);
		// A drag from 10 px above the bottom to 10 px from the top, in four events 50 ms apart,
		// makes the pull-up gesture.
		int x = pull.getWidth() / 2;
		int bottom = pull.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bottom - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10, 0));
		// Waits for the toast the pull produces; its text is not checked.
		TestSupport.awaitToast();
		// its line (the last child) is gone: the pull-up has ended
		assertEquals(View.GONE, pull.getChildAt(2).getVisibility());
	}

	@Test
	public void searchResultsPageOnTheirOwn() {
		// All 75 extra friends match 好友. The search shows 70 first and loads the remaining 5 on
		// scroll, in insertion order.
		moreFriends(75);
		MyFriendActivity friends = openFriends();
		((EditText) friends.findViewById(R.id.search)).setText("好友");
		friends.findViewById(R.id.search_img).performClick();
		TestSupport.waitFor("the search", () -> text(row(pagedList(friends), 0), R.id.user_name).equals("好友1"));
		assertEquals(70, count(pagedList(friends)));
		TestSupport.scrollToEnd(pagedList(friends), 75);
		assertEquals("好友75", text(row(pagedList(friends), 74), R.id.user_name));
	}

	@Test
	public void searchFindsFriendsOrSaysNone() {
		MyFriendActivity friends = openFriends();
		((EditText) friends.findViewById(R.id.search)).setText("郑");
		friends.findViewById(R.id.search_img).performClick();
		TestSupport.waitFor("the search", () -> count(pagedList(friends)) == 1);
		assertEquals("郑和", text(row(pagedList(friends), 0), R.id.user_name));

		((EditText) friends.findViewById(R.id.search)).setText("无此人");
		friends.findViewById(R.id.search_img).performClick();
		assertEquals("没有找到相关好友", TestSupport.awaitToast());
		assertEquals(1, count(pagedList(friends)));
	}

	@Test
	public void loggedOutUserIsSentToLogIn() {
		// With no user logged in, the friend list toasts, finishes and starts the login screen.
		// The check reads that started screen from the main screen's shadow.
		MainActivity main = TestSupport.launch(MainActivity.class);
		MyFriendActivity friends = TestSupport.launch(MyFriendActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(friends.isFinishing());
		// Idling the main looper runs the posted start before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginMainActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
