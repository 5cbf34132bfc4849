/*
 * Binds each FeedBackArrayBean to a feedback row: its fields go into text views, a computed total
 * goes into one of them, and the divider is hidden on the last row. Title clicks go to the
 * ListItemClickHelp given at construction, along with the title's view id so the receiver can tell
 * which part was clicked.
 */
package com.allaria.globalexchange.ui.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.requestcallback.ListItemClickHelp;
import com.allaria.globalexchange.utils.CommonUtil;

public class FeedBackAdapter extends BaseCommonAdapter<FeedBackArrayBean>{
	private ListItemClickHelp callback;

	public FeedBackAdapter(Context mContext, ListItemClickHelp callback) {
		super(mContext);
		this.callback = callback;
	}

	@Override
	protected BaseViewHolder onCreateViewHolder(View contentView) {
		return new ViewHolder(contentView);
	}
	@Override
	protected int getInflateLayoutId() {
		return R.layout.adapter_feedback_item;
	}

	@Override
	protected void initData(final View contentView, final int position) {
		// Relies on the holder being stored as the row view's tag; without it the row is left
		// unbound.
		ViewHolder viewHolder=(ViewHolder)contentView.getTag();
		if(viewHolder!=null){
			FeedBackArrayBean feedBackArrayBean=(FeedBackArrayBean)getItem(position);
			if(feedBackArrayBean!=null){
				viewHolder.feedBack_item_title.setText(feedBackArrayBean.getB());
				viewHolder.feedBack_item_dingdanBianhao.setText(feedBackArrayBean.getA());
				viewHolder.feedBack_item_userName.setText(feedBackArrayBean.getF());
				// getAllCost multiplies D by E, and the product is then passed through
				// CommonUtil.formatDataLength with 0.
				viewHolder.feedBack_item_danJia.setText(CommonUtil.formatDataLength(getAllCost(feedBackArrayBean.getD(), "" + feedBackArrayBean.getE()), 0));
				viewHolder.feedBack_item_Data.setText(feedBackArrayBean.getC());
				viewHolder.feedBack_item_jieShao.setText(feedBackArrayBean.getI());

				// Both branches are needed because a recycled row view keeps its previous
				// visibility.
				if (position == (listSouce.size() - 1)) {
					viewHolder.feedBack_item_xian.setVisibility(View.GONE);
				} else {
					viewHolder.feedBack_item_xian.setVisibility(View.VISIBLE);
				}

				final int titleId = viewHolder.feedBack_item_title.getId();

				// The listener is replaced on every bind, so it reports the position and view of
				// the row currently shown.
				viewHolder.feedBack_item_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onClick(contentView, position, titleId);
					}
				});

			}
		}
	}

	private class ViewHolder extends BaseViewHolder {
		private TextView feedBack_item_title;
		private TextView feedBack_item_dingdanBianhao;
		private TextView feedBack_item_userName;
		private TextView feedBack_item_danJia;
		private TextView feedBack_item_Data;
		private TextView feedBack_item_jieShao;
		private TextView feedBack_item_xian;

		public ViewHolder(View contentView) {
			super(contentView);
			feedBack_item_title=(TextView)contentView.findViewById(R.id.feedBack_item_title);
			feedBack_item_dingdanBianhao=(TextView)contentView.findViewById(R.id.feedBack_item_dingdanBianhao);
			feedBack_item_userName=(TextView)contentView.findViewById(R.id.feedBack_item_userName);
			feedBack_item_danJia=(TextView)contentView.findViewById(R.id.feedBack_item_danJia);
			feedBack_item_Data=(TextView)contentView.findViewById(R.id.feedBack_item_Data);
			feedBack_item_jieShao=(TextView)contentView.findViewById(R.id.feedBack_item_jieShao);
			feedBack_item_xian=(TextView)contentView.findViewById(R.id.feedBack_item_xian);
		}
	}

	/**
	 * Parses both strings with CommonUtil.formatStringToDouble and multiplies them, so "2.5" and
	 * "4" give "10.0". If either string is empty the result is "0.0".
	 */
	private String getAllCost(String price, String count){
		// 获取总价，价格*数量 = 总价
		if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count)) {
			return ""
					+ (CommonUtil.formatStringToDouble(price) * CommonUtil.formatStringToDouble(count));
		}
		return "0.0";
	}

}
