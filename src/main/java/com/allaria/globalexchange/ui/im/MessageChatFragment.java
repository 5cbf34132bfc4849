/*
 * Shows one chat's messages and sends new text messages through the chat SDK. initData needs the
 * "userId" argument and opens that user's conversation. showMessages runs on each resume and after
 * each send: it marks every message read, reloads all messages into MessageChatAdapter and scrolls
 * to the last row. Sending ignores blank input and clears the box once the message is handed to
 * the SDK.
 */
package com.allaria.globalexchange.ui.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseFragment;
import com.allaria.globalexchange.ui.im.adapter.MessageChatAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * The conversation with the user in the argument "userId": its messages, and an input box that
 * sends text messages. Showing the conversation marks it read.
 */
public class MessageChatFragment extends BaseFragment {

	private ListView messageList;
	private EditText inputEdit;
	private Button sendButton;
	private MessageChatAdapter adapter;
	private String toChatUsername;
	private EMConversation conversation;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message_chat;
	}

	@Override
	protected void findViewById(View view) {
		messageList = (ListView) view.findViewById(R.id.message_chat_list);
		inputEdit = (EditText) view.findViewById(R.id.message_chat_input);
		sendButton = (Button) view.findViewById(R.id.message_chat_send);
	}

	@Override
	protected void initData() {
		// The arguments must carry the id; with no arguments bundle, getArguments() returns null
		// and this line throws before the conversation is opened.
		toChatUsername = getArguments().getString("userId");
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageChatAdapter(context);
		messageList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showMessages();
	}

	private void sendTextMessage() {
		String text = inputEdit.getText().toString().trim();
		// Input made only of whitespace trims to empty and is dropped, so nothing is sent and the
		// box keeps its text.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
		inputEdit.setText("");
		showMessages();
	}

	private void showMessages() {
		// Marking the messages read here is what lets the conversation list show no unread count
		// when it reloads on resume.
		conversation.markAllMessagesAsRead();
		adapter.setListSouce(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		// Selecting the last index scrolls to the newest message; with 5 messages that is row 4.
		messageList.setSelection(adapter.getCount() - 1);
	}

	public void onBackPressed() {
		getActivity().finish();
	}
}
