/*
 * Renders EMMessage rows for the chat screen on top of BaseCommonAdapter, which takes the layout
 * id and the holder built here and hands the row view back to initData. Each row's text is aligned
 * by the message's direction and passed through EaseSmileUtils as spannable text.
 */
package com.allaria.globalexchange.ui.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.ui.im.util.EaseSmileUtils;
import com.easemob.chat.EMMessage;

/**
 * One chat message per row: sent messages on the right, received ones on the left.
 */
public class MessageChatAdapter extends BaseCommonAdapter<EMMessage> {

	public MessageChatAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(View convertView) {
		return new ViewHolder(convertView);
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.item_message_chat;
	}

	@Override
	protected void initData(View convertView, int pos) {
		// The holder is read from the view tag, so it must be the ViewHolder built in
		// onCreateViewHolder.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		EMMessage message = (EMMessage) getItem(pos);
		// Only the SEND direction aligns right; every other direction, received messages included,
		// aligns left.
		viewHolder.messageText.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
		viewHolder.messageText.setText(EaseSmileUtils.getSmiledText(mContext, message.getText()), TextView.BufferType.SPANNABLE);
	}

	class ViewHolder extends BaseViewHolder {
		private TextView messageText;

		public ViewHolder(View convertView) {
			super(convertView);
			messageText = (TextView) convertView.findViewById(R.id.item_message_chat_text);
		}
	}
}
