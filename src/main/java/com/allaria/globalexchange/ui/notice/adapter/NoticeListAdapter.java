/*
 * Binds each notice in the adapter's list to a row of item_notice_list, showing its title (field
 * a) and field c. initData reads the row's ViewHolder back from the view's tag. It therefore
 * relies on the holder from onCreateViewHolder having been stored there for every inflated row.
 */
package com.allaria.globalexchange.ui.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.ui.notice.NoticeBean;

public class NoticeListAdapter extends BaseCommonAdapter<NoticeBean>{

	public NoticeListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(View contentView) {
		return new ViewHolder(contentView);
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.item_notice_list;
	}

	@Override
	protected void initData(View contentView, int position) {
		ViewHolder holder = (ViewHolder) contentView.getTag();
		NoticeBean noticeBean = (NoticeBean) getItem(position);
		// Null or empty fields are set to empty text, so a recycled row never keeps the previous
		// item's values for them.
		if (noticeBean!=null) {
			holder.titleText.setText(TextUtils.isEmpty(noticeBean.getA()) ? "" : noticeBean.getA());
			holder.contentText.setText(TextUtils.isEmpty(noticeBean.getC()) ? "" : noticeBean.getC());
		}
	}
	
	/**
	 * Holds the two text views, looked up once per inflated row, so binding does not search the
	 * view tree again.
	 */
	class ViewHolder extends BaseViewHolder{
		private TextView titleText;
		private TextView contentText;
		public ViewHolder(View contentView) {
			super(contentView);
			titleText = (TextView) contentView.findViewById(R.id.item_notice_title_text);
			contentText = (TextView) contentView.findViewById(R.id.item_notice_content_text);
		}
		
	}

}
