/*
 * Binds each record into a list row for HomeActivity: getE goes into tv_time, getF into tv_id, and
 * tv_money shows getC multiplied by getD. Rows alternate between two background colours by
 * position.
 */
package com.allaria.globalexchange.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.utils.CommonUtil;

public class HomeAdapter extends BaseCommonAdapter<HomeBean> {

    public HomeAdapter(Context mContext) {
        super(mContext);

    }


    @Override
    protected BaseViewHolder onCreateViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.item_settlement_list;
    }

    @Override
    protected void initData(View layout, int position) {
        // A row whose tag holds no ViewHolder, or a position with no item, is left unbound.
        ViewHolder viewHolder = (ViewHolder) layout.getTag();
        if (viewHolder == null) {
            return;
        }
        HomeBean consumeBean = (HomeBean) getItem(position);
        if (consumeBean == null) {
            return;
        }

        viewHolder.tv_time.setText(consumeBean.getE());
        viewHolder.tv_id.setText(consumeBean.getF());
        // formatDataLength receives the product string with 0 as its second argument.
        viewHolder.tv_money.setText(CommonUtil.formatDataLength(getAllCost(consumeBean.getC(), consumeBean.getD()), 0));

        // Odd positions use list_item_two and even ones list_item_one, so positions 0 and 2 share
        // a colour.
        if (position % 2 == 1) {
            layout.setBackgroundResource(R.color.list_item_two);
        } else {
            layout.setBackgroundResource(R.color.list_item_one);
        }

    }

    /**
     * Parses both strings with formatStringToDouble and returns the product as default double
     * text; if they parse to 2.5 and 4, the result is "10.0". If either string is null or empty,
     * it returns "0.00" without parsing.
     */
    private String getAllCost(String price, String count) {
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count)) {
            return "" + (CommonUtil.formatStringToDouble(price) * CommonUtil.formatStringToDouble(count));
        }
        return "0.00";
    }

    class ViewHolder extends BaseViewHolder {
        private TextView tv_time;
        private TextView tv_id;
        private TextView tv_money;

        public ViewHolder(View contentView) {
            super(contentView);
            tv_time = (TextView) contentView.findViewById(R.id.tv_time);
            tv_id = (TextView) contentView.findViewById(R.id.tv_id);
            tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        }

    }
}
