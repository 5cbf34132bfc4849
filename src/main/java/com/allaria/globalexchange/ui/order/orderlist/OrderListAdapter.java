/*
 * Binds each OrderBean into an item_order_list row and forwards the row's button taps to a
 * ListItemClickHelp. initData fills the name, price with a unit suffix, quantity and id texts. The
 * value of getG() then picks the status text and which button groups are visible. Every button
 * gets a listener that calls the callback with the row view, the row position and that button's
 * own view id, so the receiver can switch on R.id values. ViewHolder finds a row's views once, and
 * initData reads it back from the view tag.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseCommonAdapter;
import com.allaria.globalexchange.requestcallback.ListItemClickHelp;
import com.allaria.globalexchange.view.NetImageView;

public class OrderListAdapter extends BaseCommonAdapter<OrderBean> {
    /**
     * Receives every button tap from every row. OrderListActivity passes itself here.
     */
    private ListItemClickHelp callback;

    public OrderListAdapter(Context context, ListItemClickHelp callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected BaseCommonAdapter<OrderBean>.BaseViewHolder onCreateViewHolder(final View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    protected int getInflateLayoutId() {
        return R.layout.item_order_list;
    }

    @Override
    protected void initData(final View contentView, final int position) {
        // A row without a ViewHolder tag, or a position without an item, is left untouched.
        ViewHolder viewHolder = (ViewHolder) contentView.getTag();
        if (viewHolder == null) {
            return;
        }

        OrderBean orderBean = (OrderBean) getItem(position);
        if (orderBean == null) {
            return;
        }
        // Each text field falls back to an empty string when its getter returns null or an empty
        // string.
        viewHolder.tv_name.setText(TextUtils.isEmpty(orderBean.getA()) ? ""
                : orderBean.getA());
        // The unit string is appended even when getB() is empty, so such a row shows only the
        // unit.
        viewHolder.tv_price
                .setText((TextUtils.isEmpty(orderBean.getB()) ? "" : orderBean
                        .getB())
                        + mContext
                        .getString(R.string.main_unit_of_volume));
        viewHolder.tv_num.setText(TextUtils.isEmpty(orderBean.getC()) ? ""
                : orderBean.getC());
        viewHolder.tv_id.setText(TextUtils.isEmpty(orderBean.getJ()) ? ""
                : orderBean.getJ());
        // Status table: 0 shows lin_btn. 1 hides lin_btn and shows btn_store_cancel_order when
        // getN() is 0, or tv_order_refuse when getN() is 1. 7 shows only lin_user_cancel. 2 to 6
        // and 8 hide all four views. A row view may be reused for another order, so each case sets
        // all four views rather than relying on their previous state.
        switch (orderBean.getG()) {
            case 0:
                viewHolder.tv_status.setText(R.string.order_state_reserve);
                viewHolder.lin_btn.setVisibility(View.VISIBLE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.tv_status.setText(R.string.order_state_accept);
                viewHolder.lin_btn.setVisibility(View.GONE);
                // For a getN() other than 0 or 1, both btn_store_cancel_order and tv_order_refuse
                // stay hidden.
                if (orderBean.getN() == 0){
                    viewHolder.btn_store_cancel_order.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                }
                if (orderBean.getN() == 1 && orderBean.getG() == 1){
                    viewHolder.tv_order_refuse.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_order_refuse.setVisibility(View.GONE);
                }
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.tv_status.setText(R.string.order_state_delivery);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.tv_status.setText(R.string.order_state_complete);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.tv_status.setText(R.string.order_state_cancel);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.tv_status.setText(R.string.order_state_cancel_user);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.tv_status.setText(R.string.order_state_refunded);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.tv_status.setText(R.string.order_state_user_cancel_request);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.VISIBLE);
                break;
            case 8:
                viewHolder.tv_status.setText(R.string.order_state_business_cancel_request);
                viewHolder.lin_btn.setVisibility(View.GONE);
                viewHolder.btn_store_cancel_order.setVisibility(View.GONE);
                viewHolder.lin_user_cancel.setVisibility(View.GONE);
                viewHolder.tv_order_refuse.setVisibility(View.GONE);
                break;
        }
        viewHolder.img_product.setImageUrl(orderBean.getD());
        // Listeners are set again on every bind, so the captured position always matches the row
        // being shown. The id is read from the view itself, so it equals the R.id constant that
        // OrderListActivity.onClick switches on. Example: tapping btn_accept on row 2 calls
        // callback.onClick(row, 2, R.id.btn_accept).
        final int checkId = viewHolder.btn_check.getId();
        viewHolder.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, checkId);
            }
        });
        final int acceptId = viewHolder.btn_accept.getId();
        viewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, acceptId);
            }
        });
        final int cancelId = viewHolder.btn_cancel.getId();
        viewHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, cancelId);
            }
        });
        final int chatId = viewHolder.btn_liaotian.getId();
        viewHolder.btn_liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, chatId);
            }
        });
        final int storeCancelId = viewHolder.btn_store_cancel.getId();
        viewHolder.btn_store_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, storeCancelId);
            }
        });
        final int storeAcceptId = viewHolder.btn_store_accept.getId();
        viewHolder.btn_store_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, storeAcceptId);
            }
        });
        // btn_store_cancel_order gets its listener even while it is GONE. It can only be tapped in
        // status 1 with getN() equal to 0.
        final int storeCancelOrderId = viewHolder.btn_store_cancel_order.getId();
        viewHolder.btn_store_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(contentView, position, storeCancelOrderId);
            }
        });
        // The divider below the row is hidden only on the last item. Example: with 5 rows,
        // position 4 hides it and positions 0 to 3 show it.
        if (position == listSouce.size() - 1) {
            viewHolder.orl_item_xian.setVisibility(View.GONE);
        } else {
            viewHolder.orl_item_xian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds a row's views, looked up once when the row is created, so binding does no view
     * lookups.
     */
    class ViewHolder extends BaseCommonAdapter<OrderBean>.BaseViewHolder {
        private NetImageView img_product;
        private TextView tv_id, tv_status, tv_name, tv_price, tv_num, orl_item_xian, tv_order_refuse;
        private Button btn_check, btn_accept, btn_cancel, btn_liaotian, btn_store_accept, btn_store_cancel, btn_store_cancel_order;

        private LinearLayout lin_btn;
        private LinearLayout lin_user_cancel;

        public ViewHolder(View contentView) {
            super(contentView);
            img_product = (NetImageView) contentView.findViewById(R.id.img_product);
            tv_id = (TextView) contentView.findViewById(R.id.tv_id);
            tv_status = (TextView) contentView.findViewById(R.id.tv_status);
            tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            tv_price = (TextView) contentView.findViewById(R.id.tv_price);
            tv_num = (TextView) contentView.findViewById(R.id.tv_num);
            orl_item_xian = (TextView) contentView.findViewById(R.id.orl_item_xian);
            tv_order_refuse = (TextView) contentView.findViewById(R.id.tv_order_refuse);

            //承接
            btn_check = (Button) contentView.findViewById(R.id.btn_check);
            btn_accept = (Button) contentView.findViewById(R.id.btn_accept);
            btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
            btn_liaotian = (Button) contentView.findViewById(R.id.btn_liaotian);
            lin_btn = (LinearLayout) contentView.findViewById(R.id.lin_btn);
            //取消
            lin_user_cancel = (LinearLayout) contentView.findViewById(R.id.lin_user_cancel);
            btn_store_accept = (Button) contentView.findViewById(R.id.btn_store_accept);
            btn_store_cancel = (Button) contentView.findViewById(R.id.btn_store_cancel);
            //商家
            btn_store_cancel_order = (Button) contentView.findViewById(R.id.btn_store_cancel_order);
            // The image view is set up once per row, with default_product as its default image and
            // no rounding.
            img_product.setDefaultImage(R.mipmap.default_product);
            img_product.setIsNeedRound(false);
        }
    }
}
