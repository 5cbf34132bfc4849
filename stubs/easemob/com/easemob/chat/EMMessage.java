/*
 * Stand-in for the EaseMob chat SDK, which no registry serves: conversations and messages are
 * kept in memory, nothing goes over the network. A text message, sent to a user or received
 * from one.
 */
package com.easemob.chat;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	private final Direct direct;
	private final String from;
	private final String to;
	private final String text;
	private long msgTime = System.currentTimeMillis();

	private EMMessage(Direct direct, String from, String to, String text) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A text message from this app's user to {@code to}; EMChatManager.sendMessage sends it. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(Direct.SEND, null, to, text);
	}

	/** A text message that {@code from} sent to this app's user; EMChatManager.importMessage receives it. */
	public static EMMessage createTxtReceiveMessage(String text, String from) {
		return new EMMessage(Direct.RECEIVE, from, null, text);
	}

	public Direct direct() {
		return direct;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
}
