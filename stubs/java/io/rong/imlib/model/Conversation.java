// Stand-in for the RongCloud IM library's conversation (io.rong.imlib.model.Conversation): one private chat
// that the IM stand-in (io.rong.imkit.RongIM) keeps, with its unread count.
package io.rong.imlib.model;

public class Conversation {

	private final String targetId;
	private final String conversationTitle;
	private int unreadMessageCount;

	public Conversation(String targetId, String conversationTitle) {
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
