package com.allaria.globalexchange.ui.im.util;

import android.content.Context;

import com.easemob.chat.EMMessage;

/**
 * The one-line digest of a message shown in the conversation list.
 */
public class MessageUtil {

	private static MessageUtil instance;

	public static synchronized MessageUtil getInstance() {
		if (instance == null) {
			instance = new MessageUtil();
		}
		return instance;
	}

	/**
	 * Only text messages exist, so the digest is the message's text.
	 */
	public String getMessageDigest(Context context, EMMessage message) {
		return message.getText();
	}
}
