/*
 * Builds the conversation list from the chat SDK's conversations each time the fragment resumes,
 * dropping any without a last message and ordering the rest by last-message time. The base
 * fragment's hooks wire the ListView to a ConversationListAdapter. A row tap hands that row's
 * EMConversation to MessageChatActivity.
 */
package com.allaria.globalexchange.ui.im;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseFragment;
import com.allaria.globalexchange.ui.im.adapter.ConversationListAdapter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat conversations that have messages, newest first. A row opens the chat with its user.
 */
public class ConversationListFragment extends BaseFragment {

	private ListView conversationList;
	private ConversationListAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_conversation_list;
	}

	@Override
	protected void findViewById(View view) {
		conversationList = (ListView) view.findViewById(R.id.conversation_list);
	}

	@Override
	protected void initData() {
		adapter = new ConversationListAdapter(context);
		conversationList.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because loadConversations gives the adapter only EMConversation
				// objects, so each position maps to one of them.
				MessageChatActivity.jumpToChatActivity(context, (EMConversation) adapter.getItem(position));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every return, so a chat just read shows no unread badge.
		loadConversations();
	}

	private void loadConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Skipping conversations with no last message hides empty chats and keeps the
			// comparator below from reading a null message.
			if (conversation.getLastMessage() != null) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// Putting rhs before lhs reverses the order: for last-message times 100 (lhs) and
				// 200 (rhs), Long.compare(200, 100) is positive, so the conversation at 200 sorts
				// first.
				return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
			}
		});
		adapter.setListSouce(list);
		adapter.notifyDataSetChanged();
	}
}
