/*
 * Checks that a friend request posted to user/addfriend reaches user 901 and gets answered, using
 * the in-process Backend from TestSupport. Each test posts a request or an answer with
 * TestSupport.call and hands the queued pushes to the app with Friends.deliverPushes. It then
 * follows the activity the push started, or reads the notification the NotificationManager holds,
 * and finally checks the backend store. MainActivity.main is static state that every test shares,
 * so setUp and tearDown null it. Each test therefore begins with the app not running, and whether
 * the push becomes a screen or a notification depends on that field and on Friends.inFront.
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

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.talrono.swm.PhoneContacts;
import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.IndexActivity;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MessageResultActivity;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.OrderActivity;
import com.talrono.swm.activity.PushActivity;
import com.talrono.swm.activity.PushJumpActivity;
import com.talrono.swm.application.SWMApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.FriendsApi;
import cn.jpush.android.api.JPushInterface;

/** Friend requests and their answers come as pushes: a screen when the app is in front, else a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** What fengyu's phone posts when she taps "add" by zhouxing. */
	private static final String FENGYU_ASKS = "{\"from_user_id\":\"904\",\"to_user_id\":\"901\"}";

	/**
	 * Fresh for every test from TestSupport.backend(); its store is what the friendship assertions
	 * read.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestSupport.backend();
		// the app is not running until a test starts it
		MainActivity.main = null;
	}

	@After
	public void tearDown() {
		// Outstanding requests are awaited before MainActivity.main is cleared, so a late answer
		// cannot reach the app after the next test has reset it.
		TestSupport.awaitRequests();
		MainActivity.main = null;
	}

	/**
	 * Every notification posted so far, as recorded by Robolectric's shadow NotificationManager;
	 * an empty list means a push was shown as a screen instead.
	 */
	private static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void requestIsAcceptedAndTheFriendSavedToContacts() {
		PhoneContacts.install();
		MainActivity main = Friends.logIn("zhouxing", "901901");
		// The request is posted on behalf of user 904 asking 901, as the other phone would send
		// it, and the backend's reply message is checked.
		assertEquals("好友请求已发送", TestSupport.call("user", "addfriend", FENGYU_ASKS).get("message").getAsString());
		// Exactly one push is queued for the logged-in user: the request itself.
		assertEquals(1, Friends.deliverPushes(backend, Friends.ME));

		PushActivity ask = TestSupport.follow(main, PushActivity.class);
		assertEquals("是否同意 冯雨 请求添加您为他的好友", text(ask.getWindow().getDecorView(), R.id.name));
		ask.findViewById(R.id.queding).performClick();
		// The agreement goes to the backend asynchronously, and the screen finishes only once the
		// answer arrives, so the test polls instead of asserting at once.
		TestSupport.waitFor("the answer", ask::isFinishing);
		// Accepting also writes the asker's name and number into the phone contacts that
		// PhoneContacts.install set up.
		assertEquals(Arrays.asList("13800000904"), PhoneContacts.values("冯雨", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
		// The friendship is stored in both directions; each direction is checked separately.
		assertTrue(FriendsApi.areFriends(backend.store, "901", "904"));
		assertTrue(FriendsApi.areFriends(backend.store, "904", "901"));
		assertTrue(notifications().isEmpty());

		MyFriendActivity friends = Friends.openRow(main, R.id.my_friends, MyFriendActivity.class);
		// After the acceptance the friend list holds three rows, and the new friend is at position
		// 2.
		TestSupport.waitFor("my friends", () -> count(pagedList(friends)) == 3);
		assertEquals("冯雨", text(row(pagedList(friends), 2), R.id.user_name));
		// answering the same request again is refused
		assertEquals("好友请求不存在或已处理", TestSupport.call("user", "agreefriend",
				"{\"from_user_id\":\"901\",\"to_user_id\":\"904\"}").get("message").getAsString());
	}

	@Test
	public void unreadableAnswerToTheAcceptanceIsAFailureAndItCanBeRetried() {
		PhoneContacts.install();
		MainActivity main = Friends.logIn("zhouxing", "901901");
		TestSupport.call("user", "addfriend", FENGYU_ASKS);
		Friends.deliverPushes(backend, Friends.ME);
		PushActivity ask = TestSupport.follow(main, PushActivity.class);
		// Only the next agreefriend call gets an empty body; the app must read that as a network
		// failure, show the toast and keep the question open.
		backend.emptyNext("user", "agreefriend");
		ask.findViewById(R.id.queding).performClick();
		assertEquals("网络连接失败，请稍后再试", TestSupport.awaitToast());
		assertFalse(ask.isFinishing());

		// The second tap reaches the real backend, so a failed answer can be retried from the same
		// screen.
		ask.findViewById(R.id.queding).performClick();
		TestSupport.waitFor("the answer", ask::isFinishing);
		assertTrue(FriendsApi.areFriends(backend.store, "901", "904"));
	}

	@Test
	public void acceptanceReachesTheAskerAndHerListFollows() {
		// Logged in as user 904, the one who asks, so the acceptance push is addressed to her.
		MainActivity main = Friends.logIn("fengyu", "904904");
		MyFriendActivity friends = Friends.openRow(main, R.id.my_friends, MyFriendActivity.class);
		TestSupport.waitFor("her friends", () -> count(pagedList(friends)) == 0);
		TestSupport.call("user", "addfriend", FENGYU_ASKS);
		// zhouxing agrees on his phone
		assertEquals("1", TestSupport.call("user", "agreefriend", "{\"from_user_id\":\"901\",\"to_user_id\":\"904\"}")
				.get("result").getAsString());
		// The acceptance queues one push for 904.
		assertEquals(1, Friends.deliverPushes(backend, "904"));

		// The acceptance opens MessageResultActivity, which names the user who agreed.
		MessageResultActivity notice = TestSupport.follow(main, MessageResultActivity.class);
		assertEquals("周星", text(notice.getWindow().getDecorView(), R.id.name));
		TestSupport.waitFor("her list to follow", () -> count(pagedList(friends)) == 1);
		assertEquals("周星", text(row(pagedList(friends), 0), R.id.user_name));
		// Confirming the notice closes it at once, with no request involved.
		notice.findViewById(R.id.queding).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void requestToAnAppNotRunningIsANotificationThatOpensIt() {
		// Saved credentials let the app log itself in when the notification opens it.
		// MainActivity.main stays null, so the push becomes a notification.
		SWMApplication.systemSet.edit().putString("username", "zhouxing").putString("pwd", "901901").commit();
		TestSupport.call("user", "addfriend", FENGYU_ASKS);
		Friends.deliverPushes(backend, Friends.ME);

		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		assertEquals("好友请求", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("冯雨 请求加你为好友！", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the tap
		PushJumpActivity jump = TestSupport.launch(PushJumpActivity.class,
				shadowOf(shown.get(0).contentIntent).getSavedIntent());
		// PushJumpActivity finishes immediately after handing on to IndexActivity.
		assertTrue(jump.isFinishing());
		IndexActivity index = TestSupport.follow(jump, IndexActivity.class);
		// IndexActivity finishes once its log-in with the saved credentials completes.
		TestSupport.waitFor("the log-in", index::isFinishing);
		// The app must count as in front before MainActivity starts, so that the pending request
		// is shown as PushActivity.
		Friends.inFront(true);
		MainActivity main = TestSupport.follow(index, MainActivity.class);
		PushActivity ask = TestSupport.follow(main, PushActivity.class);
		// The asker's id travels to PushActivity in the "fromid" extra.
		assertEquals("904", ask.getIntent().getStringExtra("fromid"));
		assertEquals("是否同意 冯雨 请求添加您为他的好友", text(ask.getWindow().getDecorView(), R.id.name));
	}

	@Test
	public void orderPushTappedWhenNotRunningOpensTheOrders() {
		// The order push is delivered straight through JPushInterface with mk_act add_order.
		// Idling the main looper lets the notification get posted before it is read.
		JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), "您有新的订单", "{\"mk_act\":\"add_order\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// No one is logged in here; the tap still goes through IndexActivity to MainActivity.
		PushJumpActivity jump = TestSupport.launch(PushJumpActivity.class,
				shadowOf(notifications().get(0).contentIntent).getSavedIntent());
		IndexActivity index = TestSupport.follow(jump, IndexActivity.class);
		MainActivity main = TestSupport.follow(index, MainActivity.class);
		// MainActivity then forwards to OrderActivity because of the add_order action carried from
		// the push.
		assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void requestWhileTheAppIsBehindIsANotification() {
		Friends.logIn("zhouxing", "901901");
		// Logged in but behind, so the request must become a notification rather than a screen.
		Friends.inFront(false);
		TestSupport.call("user", "addfriend", FENGYU_ASKS);
		Friends.deliverPushes(backend, Friends.ME);
		assertEquals(1, notifications().size());

		// tapped: the app comes to the front
		Friends.inFront(true);
		// With the app back in front, the tap goes straight from PushJumpActivity to PushActivity,
		// with no IndexActivity log-in in between.
		PushJumpActivity jump = TestSupport.launch(PushJumpActivity.class,
				shadowOf(notifications().get(0).contentIntent).getSavedIntent());
		PushActivity ask = TestSupport.follow(jump, PushActivity.class);
		// The asker's display name travels in the "fromname" extra.
		assertEquals("冯雨", ask.getIntent().getStringExtra("fromname"));
	}
}
