/*
 * Binds WealthBean items into rows of item_wealth_list through a ViewHolder built once per
 * inflated view. Each bind sets the time, quantity and type texts, colours the quantity by its
 * sign, and alternates the row background.
 */
package com.allaria.globalexchange.ui.wealth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.ui.wealth.WealthBean;

/**
 * @fileName WealthListAdapter.java
 * @packageName com.allaria.globalexchange.ui.wealth.adapter
 */
public class WealthListAdapter extends BaseCommonAdapter<WealthBean> {

	public WealthListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	protected BaseCommonAdapter<WealthBean>.BaseViewHolder onCreateViewHolder(View contentView) {
		return new ViewHolder(contentView);
	}

	@Override
	protected int getInflateLayoutId() {
		return R.layout.item_wealth_list;
	}

	@Override
	protected void initData(View contentView, int position) {
		// The holder is read from the view's tag. If there is none, or the item is null, the row
		// is left unchanged.
		ViewHolder viewHolder = (ViewHolder) contentView.getTag();
		if (viewHolder != null) {
			WealthBean wealthBean = (WealthBean) getItem(position);
			if (wealthBean != null) {
				// Zero and positive values show in green and negative values in red. For example,
				// 5 is green, 0 is green and -3 is red.
				if (wealthBean.getA() >= 0) {
					viewHolder.item_wealth_quantity.setTextColor(Color.GREEN);
				} else {
					viewHolder.item_wealth_quantity.setTextColor(Color.RED);
				}
				// Null strings become empty text, so a recycled row never keeps a previous item's
				// text.
				viewHolder.item_wealth_time.setText(wealthBean.getB() == null ? "" : wealthBean.getB());
				viewHolder.item_wealth_quantity.setText("" + wealthBean.getA());
				viewHolder.item_wealth_type.setText(wealthBean.getC() == null ? "" : wealthBean.getC());
				// Odd positions get list_item_two and even ones list_item_one. The background is
				// set on every bind because views are recycled.
				if (position % 2 == 1) {
					contentView.setBackgroundResource(R.color.list_item_two);
				} else {
					contentView.setBackgroundResource(R.color.list_item_one);
				}
			}
		}
	}

	class ViewHolder extends BaseViewHolder {

		private TextView item_wealth_time;
		private TextView item_wealth_quantity;
		private TextView item_wealth_type;

		public ViewHolder(View contentView) {
			super(contentView);
			item_wealth_time = (TextView) contentView.findViewById(R.id.item_wealth_time);
			item_wealth_quantity = (TextView) contentView.findViewById(R.id.item_wealth_quantity);
			item_wealth_type = (TextView) contentView.findViewById(R.id.item_wealth_type);
		}

	}
}
