/*
 * Opens a one-to-one chat screen. The static jumpToChatActivity overloads lowercase the user id,
 * prime the shared logo cache and start this activity with the id, nickname and logo URL as
 * extras. initData hands those extras to a MessageChatFragment and titles the screen from the
 * cached or loaded user bean, falling back to the nickname extra. A new intent for a different
 * user finishes this instance and starts a fresh one, and back presses go to the fragment.
 */
package com.allaria.globalexchange.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMConversation;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.ui.im.image.IMImageBean;
import com.allaria.globalexchange.ui.im.image.util.UserLogoImageCache;
import com.allaria.globalexchange.ui.im.image.util.UserLogoLoadUtil;
import com.allaria.globalexchange.utils.DebugLog;

public class MessageChatActivity extends BaseActivity {

	private MessageChatFragment chatFragment;
	/**
	 * Set from the userId extra in getNickName; onNewIntent compares the incoming id against it.
	 */
	private String toChatUsername;
	private String nickName;
	private IMImageBean imageBean;

	@Override
	protected void findViewById() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_chat;
	}

	@Override
	protected void initData() {
		getNickName();
		chatFragment = new MessageChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.message_chat_fragment, chatFragment)
				.commitAllowingStateLoss();
	}

	private void getNickName() {
		toChatUsername = getIntent().getStringExtra("userId");
		nickName = getIntent().getStringExtra("user_nickName");
		// forced=true always asks the server again, even with a complete cache entry. The cached
		// bean, possibly null, is used for the title at once, and the listener retitles the screen
		// if the load succeeds.
		imageBean = UserLogoLoadUtil.getInstance().getUserLogo(context, toChatUsername, new UserLogoLoadUtil.OnUserLogoLoadListener(){

			@Override
			public void onLoadCallback(IMImageBean imageBean) {
				updateTitleName(imageBean);
			}
		}, true);
		updateTitleName(imageBean);
	}

	private void updateTitleName(IMImageBean imageBean) {
		toChatUsername = getIntent().getStringExtra("userId");
		nickName = getIntent().getStringExtra("user_nickName");
		String title = getString(R.string.im_nick_loading);
		// Title order is the bean's getB() value, then the nickname extra, then the loading
		// string. For example, a null bean with nickname "Ann" gives "Ann".
		if (imageBean != null && !TextUtils.isEmpty(imageBean.getB())) {
			title = imageBean.getB();
		} else if (!TextUtils.isEmpty(nickName)) {
			title = nickName;
		}
		nickName = title;
		setTitle(nickName);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getDataAgain() {
		// Rereads the extras and forces another logo load.
		getNickName();
	}

	@Override
	protected void onHeadRightButton(View view) {

	}

	@Override
	public void onBackPressed() {
		// super is not called, so closing the screen is left to the fragment's onBackPressed.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// enter the other chat room
		String otherChatUser = intent.getStringExtra("userId");
		// With "alice" open and an intent for "bob", this instance finishes and a new one starts
		// for bob. The same user, or no current user, goes to the default handling.
		if (!TextUtils.isEmpty(toChatUsername)
				&& !toChatUsername.equals(otherChatUser)) {
			finish();
			startActivity(intent);

		} else {
			super.onNewIntent(intent);
		}

	}

	public static void jumpToChatActivity(Context context,	EMConversation conversation) {
		if (conversation != null) {
			String userName = conversation.getUserName();
			jumpToChatActivity(context, userName);
		}
	}

	public static void jumpToChatActivity(Context context, String userId) {
		if (userId != null) {
			jumpToChatActivity(context, userId, null, null);
		}
	}

	public static void jumpToChatActivity(Context context, String userId, String userNickName, String userLogoUrl) {
		if (userId != null) {
			// Lowercased so the cache key and the extras match the lowercase keys UserLogoLoadUtil
			// uses.
			userId = userId.toLowerCase();
			if (!TextUtils.isEmpty(userNickName) && !TextUtils.isEmpty(userLogoUrl)) {
				UserLogoImageCache.getInstance().put(userId, new IMImageBean(userNickName, userLogoUrl));
			} else {
				UserLogoLoadUtil.getInstance().getUserLogo(context, userId, null);
			}
			DebugLog.e("userNickName" + userNickName + "  ");
			Intent intent = new Intent(context, MessageChatActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("user_nickName", userNickName);
			intent.putExtra("user_logo_url", userLogoUrl);
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putString("user_nickName", userNickName);
			bundle.putString("user_logo_url", userLogoUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
