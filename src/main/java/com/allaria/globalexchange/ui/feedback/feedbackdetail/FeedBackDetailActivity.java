/*
 * Shows the detail of one feedback record passed in through the launching Intent, filling the
 * product, order and complaint sections of a fixed layout. findViewById binds every view field.
 * initData then reads the Parcelable record and writes its values into those views, hiding the
 * platform and business sections when their text is empty. initUserComplaint and
 * initBusinessComplaint build two horizontal image strips from the record's image lists.
 * setListener attaches click handlers to the two image adapters, so it needs those init methods to
 * have created them first; a click opens ViewPagerActivity on the tapped image.
 */
package com.allaria.globalexchange.ui.feedback.feedbackdetail;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.ui.feedback.FeedBackArrayBean;
import com.allaria.globalexchange.utils.CommonUtil;
import com.allaria.globalexchange.view.NetImageView;
import com.allaria.globalexchange.view.ViewPagerActivity;
import com.allaria.globalexchange.view.recyclerview.FullyLinearLayoutManager;
import com.allaria.globalexchange.view.recyclerview.OnRecyclerItemClickListener;
import com.allaria.globalexchange.view.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * 反馈详情
 */
public class FeedBackDetailActivity extends BaseActivity {

    /**
     * The record read from the Intent in initData; every section and both image strips are filled
     * from it, and when the extra is missing it stays null and the screen is closed.
     */
    private FeedBackArrayBean feedBackArrayBean;
    //商品信息
    private NetImageView feedBack_detail_img_product; //商品图片
    private TextView feedBack_detail_tv_name; //商品名称
    private TextView feedBack_detail_tv_price; //商品价格
    private TextView feedBack_detail_tv_num; //商品数量

    //订单详情
    private TextView feedBack_detail_feedDetail_state; //订单状态
    private TextView feedBack_detail_feedDetail_diZhi; //地址信息
    private TextView feedBack_detail_dingdanBianhao; //订单编号
    private TextView feedBack_detail_data; //时间

    //申诉详情
    private TextView feedBack_detail_edit; //用户申诉
    private TextView feedBack_detail_PingTaiedit; //平台申述
    /**
     * Time texts for the user and platform entries; the platform one is only written when the
     * platform text is non-empty.
     */
    private TextView complaint_user_time_view;
    private TextView complaint_platform_time_view;
    private TextView complaint_business_time_view;
    private TextView complaint_business_detail; //商家处理情况
    /**
     * Horizontal image strips with their adapters, one pair for the user's complaint images and
     * one for the business images; setListener also reads both adapters.
     */
    private RecyclerView complaint_user_recyclerView;
    private FeedBackImageAdapter complaint_user_adapter;
    private RecyclerView complaint_business_recyclerView;
    private FeedBackImageAdapter complaint_business_adapter;
    /**
     * Containers hidden as a whole in initData when the business or platform text is empty.
     */
    private View complaint_business_layout;
    private View complaint_platform_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedbackdetail;
    }

    @Override
    protected void findViewById() {
        //商品信息
        feedBack_detail_img_product = (NetImageView) view.findViewById(R.id.feedBack_product); //商品图片
        feedBack_detail_tv_name = (TextView) view.findViewById(R.id.feedBack_detail_tv_name); //商品名称
        feedBack_detail_tv_price = (TextView) view.findViewById(R.id.feedBack_detail_tv_price); //商品价格
        feedBack_detail_tv_num = (TextView) view.findViewById(R.id.feedBack_detail_tv_num); //商品数量

        //订单详情
        feedBack_detail_feedDetail_state = (TextView) view.findViewById(R.id.feedBack_detail_feedDetail_state); //订单状态
        feedBack_detail_feedDetail_diZhi = (TextView) view.findViewById(R.id.feedBack_detail_feedDetail_diZhi); //地址信息
        feedBack_detail_dingdanBianhao = (TextView) view.findViewById(R.id.feedBack_detail_dingdanBianhao); //订单编号
        feedBack_detail_data = (TextView) view.findViewById(R.id.feedBack_detail_data); //时间
        //申诉详情
        feedBack_detail_edit = (TextView) view.findViewById(R.id.complaint_user_detail); //用户申诉
        feedBack_detail_PingTaiedit = (TextView) view.findViewById(R.id.complaint_platform_detail); //平台申述
        complaint_user_time_view = (TextView) view.findViewById(R.id.complaint_user_time);
        complaint_platform_time_view = (TextView) view.findViewById(R.id.complaint_platform_time);
        complaint_business_detail = (TextView) view.findViewById(R.id.complaint_business_detail); // 商家处理详情
        complaint_business_time_view = (TextView) view.findViewById(R.id.complaint_business_time);
        complaint_user_recyclerView = (RecyclerView) view.findViewById(R.id.complaint_user_image_list);
        complaint_business_recyclerView = (RecyclerView) view.findViewById(R.id.complaint_business_image_list);
        complaint_business_layout = view.findViewById(R.id.complaint_business_layout);
        complaint_platform_layout = view.findViewById(R.id.complaint_platform_layout);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.feedback_detail));
        // The record is carried as a Parcelable extra under the key "FeedBackActivity"; the sender
        // must use the same key, otherwise the lookup yields null and the screen closes at once.
        feedBackArrayBean = getIntent().getParcelableExtra("FeedBackActivity");

        if (feedBackArrayBean == null) {
            finish();
        } else {
            //商品信息
            feedBack_detail_img_product.setDefaultImage(R.mipmap.default_product);
            feedBack_detail_img_product.setImageUrl(feedBackArrayBean.getJ());
            feedBack_detail_tv_name.setText(feedBackArrayBean.getB());
            feedBack_detail_tv_price.setText(String.valueOf(feedBackArrayBean.getD()));
            // The values of getD and getE are turned into strings before they are displayed.
            feedBack_detail_tv_num.setText("" + feedBackArrayBean.getE());

            //订单详情
            switch (feedBackArrayBean.getK()) {
                case 0:
                    feedBack_detail_feedDetail_state.setText(R.string.order_state_reserve);
                    break;
                case 1:
                    feedBack_detail_feedDetail_state.setText(R.string.order_state_accept);
                    break;
                case 2:
                    feedBack_detail_feedDetail_state.setText(R.string.order_state_delivery);
                    break;
                case 3:
                    feedBack_detail_feedDetail_state.setText(R.string.order_state_complete);
                    break;
                case 4:
                    feedBack_detail_feedDetail_state.setText(R.string.order_state_cancel);
                    break;
            }

            feedBack_detail_feedDetail_diZhi.setText(feedBackArrayBean.getF());
            // The order number and time are shown right after their label strings, e.g. the number
            // label followed directly by getA's value, with no separator added here.
            feedBack_detail_dingdanBianhao.setText(getString(R.string.order_detail_number) + feedBackArrayBean.getA());
            feedBack_detail_data.setText(getString(R.string.order_detail_time) + feedBackArrayBean.getC());
            //申诉详情
            CharSequence sourceStr = CommonUtil.formatHtml(feedBackArrayBean.getI());
            feedBack_detail_edit.setText(TextUtils.isEmpty(sourceStr) ? "" : sourceStr);
            complaint_user_time_view.setText(TextUtils.isEmpty(feedBackArrayBean.getN()) ? "" : feedBackArrayBean.getN());

            // The platform section appears only when getM is non-empty; otherwise the whole layout
            // is hidden and its text and time views are never set.
            if (TextUtils.isEmpty(feedBackArrayBean.getM())) {
                complaint_platform_layout.setVisibility(View.GONE);
            } else {
                sourceStr = CommonUtil.formatHtml(feedBackArrayBean.getM());
                feedBack_detail_PingTaiedit.setText(TextUtils.isEmpty(sourceStr) ? "" : sourceStr);
                complaint_platform_time_view.setText(TextUtils.isEmpty(feedBackArrayBean.getO()) ? "" : feedBackArrayBean.getO());
            }

            // The business section follows the same rule, keyed on getP; only its detail text is
            // written here.
            if (TextUtils.isEmpty(feedBackArrayBean.getP())) {
                complaint_business_layout.setVisibility(View.GONE);
            } else {
                sourceStr = CommonUtil.formatHtml(feedBackArrayBean.getP());
                complaint_business_detail.setText(TextUtils.isEmpty(sourceStr) ? "" : sourceStr);
            }
            // Both strips are set up even when the sections above are hidden, because setListener
            // uses their adapters.
            initUserComplaint();
            initBusinessComplaint();
        }
    }

    /**
     * Builds the user image strip: a horizontal FullyLinearLayoutManager, the default animator and
     * a SpacesItemDecoration of 5 between items. The adapter is created before the null check, so
     * the field is set whenever this runs. When getL is null, the list is hidden and the adapter
     * is never attached or given data.
     */
    private void initUserComplaint() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        complaint_user_recyclerView.setLayoutManager(linearLayoutManager);
        complaint_user_recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        complaint_user_recyclerView.addItemDecoration(decoration);
        complaint_user_adapter = new FeedBackImageAdapter(this);

        // Only null hides the list; an empty list is still attached and simply shows no items.
        if (feedBackArrayBean.getL() == null) {
            complaint_user_recyclerView.setVisibility(View.GONE);
        } else {
            complaint_user_adapter.setListSouce(feedBackArrayBean.getL());
            complaint_user_recyclerView.setAdapter(complaint_user_adapter);
        }
    }

    /**
     * Mirrors initUserComplaint for the business images from getQ, with the same layout manager,
     * spacing and null handling.
     */
    private void initBusinessComplaint() {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        complaint_business_recyclerView.setLayoutManager(linearLayoutManager);
        complaint_business_recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        complaint_business_recyclerView.addItemDecoration(decoration);
        complaint_business_adapter = new FeedBackImageAdapter(this);

        if (feedBackArrayBean.getQ() == null) {
            complaint_business_recyclerView.setVisibility(View.GONE);
        } else {
            complaint_business_adapter.setListSouce(feedBackArrayBean.getQ());
            complaint_business_recyclerView.setAdapter(complaint_business_adapter);
        }
    }

    @Override
    protected void setListener() {
        // Tapping an image passes the adapter's whole list under "images" and the tapped index
        // under "position", so ViewPagerActivity can open at that image. The cast needs
        // getListSouce to hold an ArrayList at runtime.
        complaint_user_adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (complaint_user_adapter != null) {
                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    intent.putStringArrayListExtra("images", (ArrayList<String>) complaint_user_adapter.getListSouce());
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });

        // The business images are handed off the same way, using that adapter's list.
        complaint_business_adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (complaint_business_adapter != null) {
                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    intent.putStringArrayListExtra("images", (ArrayList<String>) complaint_business_adapter.getListSouce());
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void getDataAgain() {

    }

    @Override
    protected void onHeadRightButton(View view) {

    }
}
