/*
 * Stand-in for the EaseMob chat SDK, which no registry serves: conversations and messages are
 * kept in memory, nothing goes over the network. The messages exchanged with one user, oldest
 * first, and how many received ones are unread.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	void addMessage(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread) {
			unreadMsgCount++;
		}
	}

	public String getUserName() {
		return userName;
	}

	/** A copy, oldest first. */
	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** The newest message, null when there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}
}
