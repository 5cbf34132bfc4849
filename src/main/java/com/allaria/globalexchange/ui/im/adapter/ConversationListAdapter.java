/*
 * Binds each EMConversation row of the conversation list: the peer's avatar and name from
 * UserLogoLoadUtil, the last message digest with emoticon spans, its timestamp and an unread
 * badge. initData reads the ViewHolder from the row's tag and runs the four setters in turn.
 * Because rows are recycled, the holder records which user it currently shows, and a late logo
 * callback redraws the row only if that user still matches.
 */
package com.allaria.globalexchange.ui.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.ui.im.image.IMImageBean;
import com.allaria.globalexchange.ui.im.image.util.UserLogoLoadUtil;
import com.allaria.globalexchange.ui.im.util.EaseSmileUtils;
import com.allaria.globalexchange.ui.im.util.MessageUtil;
import com.allaria.globalexchange.view.CircleImageView;

import java.util.Date;

public class ConversationListAdapter extends BaseCommonAdapter<EMConversation> {

	public ConversationListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.item_conversation_list;
	}

	@Override
	protected void initData(View convertView, int pos) {
		// If the tag holds no ViewHolder, or getItem returns null, nothing in the row is updated.
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder != null) {
			final EMConversation conversation = (EMConversation) getItem(pos);
			if (conversation != null) {
				setUserAndLogo(viewHolder, conversation);
				setLastMessageText(viewHolder, conversation);
				setLastMessageTime(viewHolder, conversation);
				setUnReadCountText(viewHolder, conversation);
			}
		}
	}
	private void setUserAndLogo(final ViewHolder viewHolder, final EMConversation conversation) {
		final String userId = conversation.getUserName();
		viewHolder.userId = userId;
		// The cached bean is shown at once. The listener renders the row again when a server load
		// succeeds, unless the row has been reused for another user by then.
		IMImageBean imageBean = UserLogoLoadUtil.getInstance().getUserLogo(mContext, userId, new UserLogoLoadUtil.OnUserLogoLoadListener() {
			@Override
			public void onLoadCallback(IMImageBean imageBean) {
				if (TextUtils.equals(userId, viewHolder.userId)) {
					updateUserInfo(viewHolder, conversation, imageBean);
				}
			}
		});
		// Draws at once with whatever is cached, so the row does not wait on the network.
		updateUserInfo(viewHolder, conversation, imageBean);
	}

	private void updateUserInfo(ViewHolder viewHolder, EMConversation conversation, IMImageBean imageBean) {
		// A null bean, which comes back when nothing is cached or the user id is empty, shows the
		// default head and the loading text.
		if (imageBean == null) {
			String nick = mContext.getString(R.string.im_nick_loading);
			viewHolder.logoImage.setImageResource(R.mipmap.default_head_hx);
			Spannable span = EaseSmileUtils.getSmiledText(mContext, nick);
			viewHolder.nameText.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			// getC() is passed as the image URL and getB() as the name; an empty name falls back
			// to the loading text.
			viewHolder.logoImage.setImageUrl(imageBean.getC());
			String nick = imageBean.getB();
			if (TextUtils.isEmpty(nick)) {
				nick = mContext.getString(R.string.im_nick_loading);
			}
			Spannable span = EaseSmileUtils.getSmiledText(mContext, nick);
			viewHolder.nameText.setText(span, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * 设置最后一条消息的描述文字内容
	 * @param viewHolder
	 * @param conversation
	 */
	private void setLastMessageText(ViewHolder viewHolder, EMConversation conversation) {
		// A conversation without messages hides the digest view. Both GONE and VISIBLE are set
		// explicitly because a recycled row may carry the other state.
		EMMessage lastMessage = conversation.getLastMessage();
		if (lastMessage == null) {
			viewHolder.messageText.setVisibility(View.GONE);
		} else {
			viewHolder.messageText.setVisibility(View.VISIBLE);
			Spannable span = EaseSmileUtils.getSmiledText(mContext, MessageUtil
					.getInstance().getMessageDigest(mContext, lastMessage));
			viewHolder.messageText.setText(span, TextView.BufferType.SPANNABLE);	
		}
	}
	/**
	 * 设置最后一条消息的时间
	 * @param viewHolder
	 * @param conversation
	 */
	private void setLastMessageTime(ViewHolder viewHolder,
			EMConversation conversation) {
		EMMessage lastMessage = conversation.getLastMessage();
		if (lastMessage == null) {
			viewHolder.timeText.setVisibility(View.GONE);
		} else {
			viewHolder.timeText.setVisibility(View.VISIBLE);
			// getMsgTime() is wrapped in a Date and formatted by the SDK's
			// DateUtils.getTimestampString.
			viewHolder.timeText.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));			
		}
	}
	
	/**
	 * 设置未读消息条数
	 * @param viewHolder
	 * @param conversation
	 */
	private void setUnReadCountText(ViewHolder viewHolder, EMConversation conversation) {
		int unreadCount = conversation.getUnreadMsgCount();
		// Zero or less hides the badge, 7 shows "7", 99 shows "99", and 100 or more shows "99+".
		if (unreadCount <= 0) {
			viewHolder.unReadCountText.setVisibility(View.GONE);
		} else {
			if (unreadCount >= 100) {
				viewHolder.unReadCountText.setVisibility(View.VISIBLE);
				viewHolder.unReadCountText.setText("99+");
			} else {
				viewHolder.unReadCountText.setVisibility(View.VISIBLE);
				viewHolder.unReadCountText.setText(String.valueOf(unreadCount));			
			}
		}
	}
	
	/**
	 * Holds the row's views, looked up once per inflated row, and userId, the conversation user
	 * this row was last bound to.
	 */
	class ViewHolder extends BaseViewHolder {
		private CircleImageView logoImage;
		private TextView nameText;
		private TextView messageText;
		private TextView timeText;
		private TextView unReadCountText;
		private String userId;
		
		public ViewHolder(View convertView) {
			super(convertView);
			logoImage = (CircleImageView) convertView.findViewById(R.id.item_conversation_image);
			nameText = (TextView) convertView.findViewById(R.id.item_conversation_text);
			messageText = (TextView) convertView.findViewById(R.id.item_conversation_message_text);
			timeText = (TextView) convertView.findViewById(R.id.item_conversation_time_text);
			unReadCountText = (TextView) convertView.findViewById(R.id.item_conversation_unread_text);
			// Registers the default head image with the logo view.
			logoImage.setDefaultImage(R.mipmap.default_head_hx);
		}
	}
}
