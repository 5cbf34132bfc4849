/*
 * Tests ConversationListActivity and ConversationListAdapter over messages imported into the chat
 * manager, whose singleton AppTestCase clears before each test. Each row shows a nickname and logo
 * fetched from the backend and kept in UserLogoImageCache, the last message, its time and an
 * unread badge. Rows are ordered by last message time, newest first, and a row keeps its own buyer
 * when it is reused.
 */
package com.allaria.globalexchange.ui.im;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.im.adapter.ConversationListAdapter;
import com.allaria.globalexchange.ui.im.image.IMImageBean;
import com.allaria.globalexchange.ui.im.image.util.UserLogoImageCache;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class ConversationListActivityTest extends AppTestCase {

	@Test
	public void listsConversationsWithNameLogoLastMessageAndARowOpensTheChat() throws Exception {
		loggedIn();
		EMMessage hello = EMMessage.createTxtReceiveMessage("还有货吗", "buyer01");
		// An imported received message counts as unread, hence the badge of 1.
		EMChatManager.getInstance().importMessage(hello);
		ConversationListActivity screen = start(ConversationListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.conversation_list);
		// The wait covers the name, which only appears once the nickname has been fetched.
		waitFor(() -> list.getChildCount() == 1 && "张小凡".equals(text(list.getChildAt(0), R.id.item_conversation_text)));
		final View row = list.getChildAt(0);
		assertEquals("还有货吗", text(row, R.id.item_conversation_message_text));
		// The expected time is formatted as HH:mm in the default time zone from the message's own
		// time.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date(hello.getMsgTime())), text(row, R.id.item_conversation_time_text));
		assertEquals("1", text(row, R.id.item_conversation_unread_text));
		// the logo from /a/ac (a 64 px image of the stand-in) replaces the default head
		waitFor(() -> ((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_conversation_image)).getDrawable()).getBitmap().getWidth() == 64);

		// A tap opens MessageChatActivity with the buyer's id in "userId".
		list.performItemClick(row, 0, 0);
		Intent chat = nextStarted();
		assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("buyer01", chat.getStringExtra("userId"));
	}

	@Test
	public void newestFirstAndTheUnreadBadgeHiddenAtZeroAndShownAs99PlusFrom100() throws Exception {
		loggedIn();
		EMChatManager chat = EMChatManager.getInstance();
		// buyer01 gets 100 unread messages at times 1000 to 1099. buyer02 gets 99 at 3000 to 3098.
		// buyer03 gets one sent message at 2000. Newest first, the order is therefore buyer02,
		// buyer03, buyer01.
		for (int i = 0; i < 100; i++) {
			chat.importMessage(at(EMMessage.createTxtReceiveMessage("m" + i, "buyer01"), 1000 + i));
		}
		for (int i = 0; i < 99; i++) {
			chat.importMessage(at(EMMessage.createTxtReceiveMessage("m" + i, "buyer02"), 3000 + i));
		}
		chat.sendMessage(at(EMMessage.createTxtSendMessage("好的", "buyer03"), 2000));
		final ListView list = (ListView) start(ConversationListActivity.class).findViewById(R.id.conversation_list);
		waitFor(() -> list.getChildCount() == 3);
		// 99 unread shows as is, while 100 shows as 99+.
		assertEquals("99", text(list.getChildAt(0), R.id.item_conversation_unread_text));
		assertEquals("好的", text(list.getChildAt(1), R.id.item_conversation_message_text));
		// A sent message leaves zero unread, so the badge is hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.item_conversation_unread_text).getVisibility());
		assertEquals("99+", text(list.getChildAt(2), R.id.item_conversation_unread_text));
	}

	@Test
	public void aRowReusedForAnotherBuyerKeepsThatBuyerWhenTheEarlierNameArrives() throws Exception {
		loggedIn();
		EMChatManager chat = EMChatManager.getInstance();
		chat.importMessage(EMMessage.createTxtReceiveMessage("在吗", "buyer01"));
		chat.importMessage(EMMessage.createTxtReceiveMessage("在吗", "buyer02"));
		// buyer02's name is cached up front, so its row does not wait for a fetch.
		UserLogoImageCache.getInstance().put("buyer02", new IMImageBean("李思思", "/img/u2.png"));
		ConversationListAdapter adapter = new ConversationListAdapter(app);
		adapter.setListSouce(Arrays.asList(chat.getConversation("buyer01"), chat.getConversation("buyer02")));
		ListView list = new ListView(app);
		View row = adapter.getView(0, null, list);
		// The row built for buyer01 is reused for buyer02. buyer01's fetch finishes afterwards and
		// must not overwrite the reused row.
		adapter.getView(1, row, list);
		// Once buyer01 is cached, its late answer has arrived, so the check that follows is
		// meaningful.
		waitFor(() -> UserLogoImageCache.getInstance().get("buyer01") != null);
		assertEquals("李思思", text(row, R.id.item_conversation_text));
	}

	/**
	 * Fixes the message time so that the order is known. It returns the same message so calls can
	 * be chained.
	 */
	private static EMMessage at(EMMessage message, long time) {
		message.setMsgTime(time);
		return message;
	}
}
