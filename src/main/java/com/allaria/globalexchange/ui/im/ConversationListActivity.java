/*
 * Hosts the conversation list screen on the chat screen's layout. initData sets the title and
 * places a ConversationListFragment in the message_chat_fragment container, passing this
 * activity's intent extras as the fragment's arguments.
 */
package com.allaria.globalexchange.ui.im;

import android.view.View;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;

public class ConversationListActivity extends BaseActivity{

	private ConversationListFragment conversationListFragment;
	

	@Override
	protected void findViewById() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_chat;
	}

	@Override
	protected void initData() {
		setTitle(context.getString(R.string.main_message));
		conversationListFragment = new ConversationListFragment();
		conversationListFragment.setArguments(getIntent().getExtras());
		// commitAllowingStateLoss lets the fragment transaction run even after the activity's
		// state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.message_chat_fragment, conversationListFragment).commitAllowingStateLoss();
	}
	

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getDataAgain() {
		
	}

	@Override
	protected void onHeadRightButton(View view) {
		
	}
}
