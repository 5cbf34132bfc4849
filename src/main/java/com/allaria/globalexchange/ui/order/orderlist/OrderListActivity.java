/*
 * Shows the user's orders in a pull-to-refresh list, with a figure fetched from URL_GETCAIFU above
 * it, and lets each row's buttons accept, cancel, answer a cancel request, open details or start a
 * chat. initData binds OrderListAdapter and calls loadData, which fires the paged order list
 * request and the figure request. Header pull, footer pull and a tap on the empty view all go
 * through these same two requests. Row buttons report back through onClick with the tapped
 * button's view id, which picks either navigation or a password confirm dialog. Each confirmed
 * action posts the password after RSAUtils.getRSA and, on success, reloads the list.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allaria.common.utils.RSAUtils;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseBean;
import com.allaria.globalexchange.base.BaseFragment;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.ListItemClickHelp;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.im.MessageChatActivity;
import com.allaria.globalexchange.ui.order.orderdetail.OrderDetailActivity;
import com.allaria.globalexchange.ui.wealth.WealthListActivity;
import com.allaria.globalexchange.utils.OrderDialogUtil;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.refresh.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单查看、撤销
 */
public class OrderListActivity extends BaseFragment implements ListItemClickHelp {
    /**
     * 订单列表
     */
    private ListView list_order;
    /**
     * Holds only the rows from the most recent successful list response. The adapter receives them
     * either as a replacement or as an append.
     */
    private List<OrderBean> orderBeans;
    private OrderListAdapter orderListAdapter;
    private AbPullToRefreshView pullToRefreshView;
    private TextView order_tv_MyCaiFu;
    private LinearLayout my_wealth;
    /**
     * Number of pages shown so far, starting at 1. Only a non-empty load-more raises it, and a
     * refresh leaves it as it is. A refresh asks for startPage * pageSize rows from page 1, so
     * every loaded row comes back in one page. Example: after two successful load-mores startPage
     * is 3, and a refresh asks for 45 rows.
     */
    private int startPage = 1;
    /**
     * Rows per load-more page, and also the multiplier for the refresh size.
     */
    private int pageSize = 15;
    /**
     * Kind of the next orderList call: true replaces the rows, and false appends the next page.
     * Every caller sets it just before orderList, which reads it while building the request.
     */
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void findViewById(View view) {
        list_order = (ListView) view.findViewById(R.id.list_order);
        pullToRefreshView = (AbPullToRefreshView) view
                .findViewById(R.id.pull_refresh_order);
        order_tv_MyCaiFu = (TextView) view.findViewById(R.id.order_tv_MyCaiFu);
        my_wealth = (LinearLayout) view.findViewById(R.id.my_wealth);
        // Runs last because it needs list_order to be found already.
        initListEmptyView(view);
    }

    private void initListEmptyView(View view) {
        View emptyView = view.findViewById(R.id.view_empty);
        // The ListView shows this view whenever the adapter has no rows. Tapping it reruns the
        // full first load.
        list_order.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void setListener() {
        pullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Must be set before orderList, which reads the field when it builds its
                // parameters.
                isRefresh = true;
                orderList();
                getCaiFu();
            }
        });
        pullToRefreshView
                .setOnFooterRefreshListener(new AbPullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(AbPullToRefreshView view) {
                        // Load more: orderList will ask for page startPage + 1 with pageSize rows.
                        isRefresh = false;
                        getCaiFu();
                        orderList();
                    }
                });
        // Opens WealthListActivity with no extras.
        my_wealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WealthListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The fragment itself is the row button callback, so taps from the adapter arrive in
        // onClick below.
        orderListAdapter = new OrderListAdapter(context, this);
        list_order.setAdapter(orderListAdapter);
        loadData();
    }

    /**
     * Shared by the first load, the empty-view tap, a detail screen that returns RESULT_OK, and
     * each successful order action. It reloads the list as a refresh and refetches the text for
     * order_tv_MyCaiFu.
     */
    private void loadData(){
        isRefresh = true;
        orderList();
        getCaiFu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the figure is refetched when the fragment resumes. The list is not reloaded here.
        getCaiFu();
    }

    /**
     * Stops both the header and footer indicators, whichever gesture is running. Every response
     * path of orderList calls it.
     */
    private void setPullToRefreshComplete(){
        if (pullToRefreshView != null) {
            pullToRefreshView.onHeaderRefreshFinish();
            pullToRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * 订单列表
     */
    private void orderList() {
        // Parameters: a is the user id, b the page number and c the page size. A refresh sends b=1
        // and c=startPage*pageSize, for example 1 and 30 when startPage is 2. A load more sends
        // b=startPage+1 and c=15, for example 3 and 15.
        String url = ConstantObj.URL + ConstantObj.URL_ORDER_LIST;
        final boolean refresh = isRefresh;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", app.getUserId() + "");
        if (isRefresh) {
            params.put("b", 1 + "");
            params.put("c", startPage * pageSize + "");
        } else {
            params.put("b", startPage + 1 + "");
            params.put("c", pageSize + "");
        }
        doPost(url, params, OrderBeans.class, new AllariaRequestCallBack<OrderBeans>() {

            @Override
            public void onSuccess(OrderBeans bean) {
                // Header and footer are both finished on every outcome, whichever gesture started
                // the request.
                setPullToRefreshComplete();
                orderBeans = bean.getA();
                // refresh is the kind of this request, whatever was started since. An empty refresh
                // clears the list. An empty load more keeps the rows and only shows a toast.
                if (orderBeans == null || orderBeans.isEmpty()) {
                    if (refresh) {
                        ToastUtils.showToast(getActivity(), R.string.no_data);
                        // Gives the adapter a new empty list, so the ListView falls back to its
                        // empty view.
                        orderListAdapter.setListSouce(new ArrayList<OrderBean>());
                        orderListAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.no_more);
                    }
                } else {
                    if (null != orderListAdapter) {
                        if (!refresh) {
                            // startPage moves only after rows have arrived, so an empty or failed
                            // load-more asks for the same page again next time.
                            startPage++;
                        }
                        if (refresh) {
                            // A refresh replaces the rows, and a load more appends them after the
                            // existing ones.
                            orderListAdapter.setListSouce(orderBeans);
                        } else {
                            orderListAdapter.appendListSouce(orderBeans);
                        }
                        orderListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetErrorCode(Context context, OrderBeans t) {
                setPullToRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg) {
                setPullToRefreshComplete();
            }

        });
    }

    /**
     * 接单、撤销、查看、联系买家
     *
     * @param item       哪个布局
     * @param position   当前的position
     * @param which      哪个按钮
     */
    @Override
    public void onClick(View item, int position, int which) {
        // Positions below the header count belong to header rows with no order behind them. The
        // other positions are shifted down by the header count before the adapter lookup.
        if (position < list_order.getHeaderViewsCount()) {
            return;
        }

        OrderBean order = (OrderBean) orderListAdapter.getItem(position - list_order.getHeaderViewsCount());
        if (null == order) {
            return;
        }
        // which is the clicked button's view id as sent by OrderListAdapter. The third argument of
        // showConfirmDialog picks the request: 0 is operateOrder, 1 is ResponseUserOrder and 2 is
        // CancelOrder. The second argument is the type value: 1 for the cancel buttons, 0 for the
        // accept buttons, and -1 for btn_store_cancel_order, which CancelOrder does not send.
        // order.getH() is passed as orderID each time.
        switch (which) {
            case R.id.btn_cancel:
                //撤销
                IsResponse = 0;
                showConfirmDialog(order.getH(),1, IsResponse);
                break;
            case R.id.btn_accept:
                //接单
                IsResponse = 0;
                showConfirmDialog(order.getH(),0, IsResponse);
                break;
            case R.id.btn_check:
                //查看
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra(OrderBean.class.getSimpleName(), order);
                // Request code 100 is matched in onActivityResult, which reloads the list when the
                // detail screen returns RESULT_OK.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_store_cancel:
                IsResponse = 1;
                showConfirmDialog(order.getH(),1, IsResponse);
                break;
            case R.id.btn_store_accept:
                IsResponse = 1;
                showConfirmDialog(order.getH(),0, IsResponse);
                break;
            case R.id.btn_liaotian:
                //联系买家
                if (TextUtils.isEmpty(order.getK())) {
                    ToastUtils.showToast(context, R.string.im_connect_error);
                    return;
                }
                MessageChatActivity.jumpToChatActivity(context, order.getK(), order.getJ(), null);
                break;
            case R.id.btn_store_cancel_order:
                //商户撤销订单
                IsResponse = 2;
                showConfirmDialog(order.getH(),-1, IsResponse);
                break;
        }
    }

    /**
     * Created on the first confirm and reused for later ones. onDestroy calls dismissDialog on it
     * only if one was created.
     */
    private OrderDialogUtil orderDialogUtil;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderDialogUtil != null){
            orderDialogUtil.dismissDialog();
        }
    }

    /**
     * Set by onClick before each confirm dialog. The dialog callback uses the isResponse argument
     * captured at that moment, not this field.
     */
    private int IsResponse = -1;

    /**
     * The text entered in the dialog is used as the password. Empty text shows a toast and sends
     * nothing. An isResponse value other than 0, 1 or 2 also sends nothing.
     */
    private void showConfirmDialog(final String orderID,final int type,final int isResponse){
        if (null == orderDialogUtil){
            orderDialogUtil = new OrderDialogUtil();
        }
        orderDialogUtil.showPwdConfirmDialog(context, new OrderDialogUtil.OnInputDialogInterface() {
            @Override
            public void onInputContentCallBack(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(context, R.string.exchange_pwd_input);
                    return;
                }
                switch (isResponse){
                    case 0:  //商户操作
                        operateOrder(orderID,type,content);
                        break;
                    case 1:  //响应用户撤销订单
                        ResponseUserOrder(orderID,type,content);
                        break;
                    case 2:  //商户撤销订单
                        CancelOrder(orderID,content);
                        break;
                }
            }
        });
    }

    /**
     * 接单、撤销
     */
    private void operateOrder(String orderID,int type,String pwd) {
        // Posts the user id, order id, type, and the password passed through RSAUtils.getRSA. On
        // success it shows the server hint and reloads the list from page 1 at its current size.
        // Errors and failures are ignored.
        String url = ConstantObj.URL + ConstantObj.URL_ORDER_OPERATE;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", app.getUserId() + "");
        params.put("b", orderID);
        params.put("c", type + "");
        params.put("d", RSAUtils.getRSA(context, pwd));
        doPost(url, params, BaseBean.class, new AllariaRequestCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                ToastUtils.showToast(context, bean.getHint());
                loadData();
            }

            @Override
            public void onGetErrorCode(Context context, BaseBean t) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
    /**
     * 响应用户撤销订单
     */
    private void ResponseUserOrder(String orderID,int type,String pwd) {
        // Same flow as operateOrder except for the keys: here c is the password after
        // RSAUtils.getRSA and d is the type, the reverse of operateOrder. Success shows the hint
        // and reloads the list, while errors and failures do nothing.
        String url = ConstantObj.URL + ConstantObj.RESPONSE_USER_ORDER;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", app.getUserId() + "");
        params.put("b", orderID);
        params.put("c", RSAUtils.getRSA(context, pwd));
        params.put("d", type + "");
        doPost(url, params, BaseBean.class, new AllariaRequestCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                ToastUtils.showToast(context, bean.getHint());
                loadData();
            }

            @Override
            public void onGetErrorCode(Context context, BaseBean t) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void CancelOrder(String orderID, String pwd) {
        // Sends only the user id, order id and processed password, so the type chosen in onClick
        // is not used. Success shows the hint and reloads the list.
        String url = ConstantObj.URL + ConstantObj.CANCEL_ORDER;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", app.getUserId() + "");
        params.put("b", orderID);
        params.put("c", RSAUtils.getRSA(context, pwd));
        doPost(url, params, BaseBean.class, new AllariaRequestCallBack<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                ToastUtils.showToast(context, bean.getHint());
                loadData();
            }

            @Override
            public void onGetErrorCode(Context context, BaseBean t) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取财富
     */
    private void getCaiFu() {
        // Posts only the user id under a and puts bean.getA() into order_tv_MyCaiFu. On an error
        // code or a failure, the previous text stays.
        String url = ConstantObj.URL + ConstantObj.URL_GETCAIFU;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", app.getUserId() + "");
        doPost(url, params, OrderCaiFuBean.class,
                new AllariaRequestCallBack<OrderCaiFuBean>() {

                    @Override
                    public void onSuccess(OrderCaiFuBean bean) {
                        order_tv_MyCaiFu.setText(bean.getA());
                    }

                    @Override
                    public void onGetErrorCode(Context context, OrderCaiFuBean t) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code used when OrderDetailActivity is opened from btn_check. Other codes get
        // only the call to super.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
                break;

            default:
                break;
        }
    }
}
