/*
 * Stand-in for the EaseMob chat SDK, which no registry serves: conversations and messages are
 * kept in memory, nothing goes over the network. One conversation per user name; user names are
 * lowercase, as on the chat server.
 */
package com.easemob.chat;

import java.util.Hashtable;

public class EMChatManager {

	private static EMChatManager instance;

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** The conversation with {@code username}, made empty the first time. */
	public synchronized EMConversation getConversation(String username) {
		username = username.toLowerCase();
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Keyed by user name. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** Sends a message made by EMMessage.createTxtSendMessage: it joins its receiver's conversation. */
	public synchronized void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message, false);
	}

	/** A message that arrived, made by EMMessage.createTxtReceiveMessage: it joins its sender's conversation, unread. */
	public synchronized void importMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message, true);
	}
}
