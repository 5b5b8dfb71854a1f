// Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM). There is no IM server; the instance is
// a plain object. startPrivateChat opens the app's conversation screen the way the kit addresses
// it (a VIEW of rong://<package>/conversation/private?targetId=..&title=..) when one is declared,
// and only logs otherwise. Opening a chat reads it. A test plays the other side with receiveMessage (an
// unread message arrives); the listener set with setUnreadCountListener hears the new unread total.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static final RongIM instance = new RongIM();

	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return instance;
	}

	private final List<Conversation> conversations = new ArrayList<Conversation>();

	/** The private chats kept by the stand-in, newest first. */
	public List<Conversation> getConversationList() {
		return new ArrayList<Conversation>(conversations);
	}

	/** Keeps the chat with this user at the top of the list and returns it. */
	private Conversation conversation(String targetUserId, String title) {
		Conversation found = null;
		for (Conversation c : conversations) {
			if (c.getTargetId().equals(targetUserId)) {
				found = c;
			}
		}
		conversations.remove(found);
		if (found == null) {
			found = new Conversation(targetUserId, title);
		}
		conversations.add(0, found);
		return found;
	}

	/** Told, on the main thread, when the unread total changes. */
	public interface UnreadCountListener {
		void onUnreadCountChanged(int count);
	}

	private UnreadCountListener unreadCountListener;

	/** One listener at a time; null removes it. */
	public void setUnreadCountListener(UnreadCountListener listener) {
		unreadCountListener = listener;
	}

	/** Test hook: a private message from this user arrives unread. */
	public void receiveMessage(String fromUserId, String title) {
		Conversation c = conversation(fromUserId, title);
		c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
		unreadChanged();
	}

	private void unreadChanged() {
		int count = 0;
		for (Conversation c : conversations) {
			count += c.getUnreadMessageCount();
		}
		final int total = count;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (unreadCountListener != null) {
					unreadCountListener.onUnreadCountChanged(total);
				}
			}
		});
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		conversation(targetUserId, title).setUnreadMessageCount(0);
		unreadChanged();
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath("private")
				.appendQueryParameter("targetId", targetUserId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			Log.w("RongIM", "no conversation screen for " + uri);
			return;
		}
		context.startActivity(intent);
	}
}
