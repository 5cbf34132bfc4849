/*
 * Tests MessageChatActivity opened with "userId" and "user_nickName" extras. It covers the title,
 * existing messages, sending text, and back. The title comes from the cached nickname if there is
 * one, otherwise from the given nickname, otherwise from a loading text.
 */
package com.allaria.globalexchange.ui.im;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.im.image.IMImageBean;
import com.allaria.globalexchange.ui.im.image.util.UserLogoImageCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageChatActivityTest extends AppTestCase {

	@Test
	public void titledWithTheBuyerShowsAndSendsTextMessagesAndBackLeaves() throws Exception {
		loggedIn();
		EMChatManager.getInstance().importMessage(EMMessage.createTxtReceiveMessage("在吗", "buyer02"));
		MessageChatActivity chat = start(MessageChatActivity.class, chatWith("buyer02", null));
		final View page = chat.getWindow().getDecorView();
		final ListView list = (ListView) chat.findViewById(R.id.message_chat_list);
		// The buyer's nickname is fetched from the backend, so the wait covers both the title and
		// the one existing message.
		waitFor(() -> shows(page, "李思思") && list.getChildCount() == 1);
		assertEquals("在吗", text(list.getChildAt(0), R.id.item_message_chat_text));

		EditText input = (EditText) chat.findViewById(R.id.message_chat_input);
		// Whitespace-only input must send nothing. Otherwise row 1 would hold the blank message
		// and the later text check would fail.
		input.setText("  ");
		chat.findViewById(R.id.message_chat_send).performClick();
		input.setText("在的，请下单");
		chat.findViewById(R.id.message_chat_send).performClick();
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("在的，请下单", text(list.getChildAt(1), R.id.item_message_chat_text));
		// The input is cleared after a send.
		assertEquals("", input.getText().toString());

		chat.onBackPressed();
		assertTrue(chat.isFinishing());
	}

	@Test
	public void titleIsTheCachedNicknameElseTheGivenOneElseTheLoadingText() {
		loggedIn();
		UserLogoImageCache.getInstance().put("ghost", new IMImageBean("阿鬼", "/img/u3.png"));
		// The cached nickname takes precedence over the one in the extra.
		assertTrue(shows(start(MessageChatActivity.class, chatWith("ghost", "游客")).getWindow().getDecorView(), "阿鬼"));
		assertTrue(shows(start(MessageChatActivity.class, chatWith("nobody", "游客")).getWindow().getDecorView(), "游客"));
		// With neither a cached nor a given nickname, the loading text stays as the title.
		assertTrue(shows(start(MessageChatActivity.class, chatWith("nobody", null)).getWindow().getDecorView(), "加载中…"));
	}

	private Intent chatWith(String userId, String nickName) {
		// Passing null puts an extra with a null value, which is how a missing nickname reaches
		// the screen.
		return new Intent(app, MessageChatActivity.class).putExtra("userId", userId).putExtra("user_nickName", nickName);
	}
}
