/*
 * Checks the chat entry points for the logged-in user 901 through the RongIM client: the tests
 * read its conversation list directly, and receiveMessage delivers a message from user 902. The
 * dot test relies on the user center being shown before the message arrives. Opening that
 * conversation from the chat list must then clear the dot.
 */
package com.talrono.swm.friends;

import static com.talrono.swm.TestSupport.pagedList;
import static com.talrono.swm.friends.Friends.count;
import static com.talrono.swm.friends.Friends.row;
import static com.talrono.swm.friends.Friends.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.talrono.swm.R;
import com.talrono.swm.TestSupport;
import com.talrono.swm.activity.MainActivity;
import com.talrono.swm.activity.MyFriendActivity;
import com.talrono.swm.activity.UserIMActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/** Chat: a friend's chat button opens the chat with him; an unread message shows the user center's dot. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private MainActivity main;

	@Before
	public void setUp() {
		TestSupport.backend();
		main = Friends.logIn("zhouxing", "901901");
	}

	@After
	public void tearDown() {
		TestSupport.awaitRequests();
		// MainActivity.main is a static reference to the screen; clearing it keeps one test's main
		// screen from reaching the next test.
		MainActivity.main = null;
	}

	/**
	 * A linear search by target id that returns null when no conversation with that user exists. A
	 * null here would make the final assertion throw.
	 */
	private static Conversation chatWith(String userId) {
		for (Conversation c : RongIM.getInstance().getConversationList())
			if (c.getTargetId().equals(userId))
				return c;
		return null;
	}

	@Test
	public void friendsChatButtonOpensTheChat() {
		MyFriendActivity friends = Friends.openRow(main, R.id.my_friends, MyFriendActivity.class);
		TestSupport.waitFor("my friends", () -> count(pagedList(friends)) == 2);
		// Row 1 is user 903, so its chat button must create the first conversation, titled with
		// 903's username.
		row(pagedList(friends), 1).findViewById(R.id.send_im).performClick();
		Conversation chat = RongIM.getInstance().getConversationList().get(0);
		assertEquals("903", chat.getTargetId());
		assertEquals("zhenghe", chat.getConversationTitle());
	}

	@Test
	public void unreadMessageShowsTheDotAndReadingClearsIt() {
		// The user center is shown first so the dot's view is on screen when the message comes in.
		main.findViewById(R.id.usercenter).performClick();
		View dot = main.findViewById(R.id.de_num);
		RongIM.getInstance().receiveMessage("902", "wuyue");
		TestSupport.waitFor("the dot", () -> dot.getVisibility() == View.VISIBLE);

		main.findViewById(R.id.my_im).performClick();
		UserIMActivity im = TestSupport.follow(main, UserIMActivity.class);
		ListView chats = (ListView) im.findViewById(R.id.list);
		assertEquals("wuyue", text(row(chats, 0), android.R.id.text1));
		// The one received message shows as the unread count in the row's second text line.
		assertEquals("1条未读消息", text(row(chats, 0), android.R.id.text2));

		chats.performItemClick(row(chats, 0), 0, 0);
		TestSupport.waitFor("the dot to go", () -> dot.getVisibility() == View.GONE);
		assertEquals(0, chatWith("902").getUnreadMessageCount());
	}
}
