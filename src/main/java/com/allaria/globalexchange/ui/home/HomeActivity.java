/*
 * Shows a paged list of records fetched for the current user, with pull-down refresh and pull-up
 * load-more. initData attaches a HomeAdapter and starts the first request. The header, footer and
 * empty-view handlers each set the isRefresh flag and then call consumeRequest, which posts to the
 * home URL. Its callback either replaces or appends the adapter's list depending on that flag.
 * startPage counts the pages loaded so far and only grows after a load-more that returned items.
 */
package com.allaria.globalexchange.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseFragment;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.refresh.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends BaseFragment {

    private AbPullToRefreshView settlement_pull_refresh;
    private ListView list_consume;
    private HomeAdapter homeAdapter;
    private Button btn_confirm_change;
    /**
     * startPage is the number of pages shown and pageSize the items per page. isRefresh is read
     * again in the asynchronous callback, so it must not change between a request and its reply
     * for the reply to be handled in the right mode.
     */
    private int startPage = 1;
    private int pageSize = 15;
    private boolean isRefresh = true; // 是不是下拉刷新

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void findViewById(View view) {
        settlement_pull_refresh = (AbPullToRefreshView) view.findViewById(R.id.settlement_pull_refresh);
        list_consume = (ListView) view.findViewById(R.id.list_consume);
        btn_confirm_change = (Button) view.findViewById(R.id.btn_confirm_change);
        initListEmptyView(view);
    }

    /**
     * The ListView shows this view whenever the adapter has no items, and tapping it reloads from
     * the first page.
     */
    private void initListEmptyView(View view) {
        View emptyView = view.findViewById(R.id.view_empty);
        list_consume.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                consumeRequest();
            }
        });
    }

    @Override
    protected void setListener() {
        settlement_pull_refresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                isRefresh = true;
                consumeRequest();
            }
        });

        settlement_pull_refresh.setOnFooterRefreshListener(new AbPullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(AbPullToRefreshView view) {
                isRefresh = false;
                consumeRequest();
            }
        });

    }

    @Override
    protected void initData() {
        homeAdapter = new HomeAdapter(context);
        list_consume.setAdapter(homeAdapter);

        isRefresh = true;
        consumeRequest();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // a:用户ID, b:页号, c:条数
    private void consumeRequest() {
        String url = ConstantObj.URL + ConstantObj.URL_HOME;
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "" + app.getUserId());
        // A refresh re-fetches everything loaded so far as one page: with startPage 3 it asks for
        // page 1 with 45 items, keeping the list the same length. Load-more asks for the next page
        // instead, e.g. page 4 with 15 items.
        if (isRefresh) {
            params.put("b", String.valueOf(1));
            params.put("c", String.valueOf(startPage * pageSize));
        } else {
            params.put("b", String.valueOf(startPage + 1));
            params.put("c", String.valueOf(pageSize));
        }

        doPost(url, params, HomeBeans.class, new AllariaRequestCallBack<HomeBeans>() {


            @Override
            public void onSuccess(HomeBeans bean) {

                setPullToRefreshComplete();

                List<HomeBean> consumeBean = bean.getA();
                // A null or empty list on refresh clears the adapter and shows no_data. On
                // load-more it only shows no_more and leaves startPage as it is, so the next pull
                // asks for the same page again.
                if (consumeBean == null || consumeBean.isEmpty()) {
                    if (isRefresh) {
                        ToastUtils.showToast(getActivity(), R.string.no_data);
                        homeAdapter.setListSouce(new ArrayList<HomeBean>());
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.no_more);
                    }
                    return;
                }
                // The page count advances only after a load-more that returned items.
                if (!isRefresh) {
                    startPage++;
                }
                if (homeAdapter != null) {
                    if (isRefresh) {
                        homeAdapter.setListSouce(consumeBean);
                    } else {
                        homeAdapter.appendListSouce(consumeBean);
                    }
                    homeAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onGetErrorCode(Context context, HomeBeans bean) {
                setPullToRefreshComplete();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                setPullToRefreshComplete();

            }
        });

    }

    /**
     * Called on success, on an error code and on failure, so the header and footer indicators stop
     * whichever pull started the request.
     */
    private void setPullToRefreshComplete() {
        if (settlement_pull_refresh != null) {
            settlement_pull_refresh.onHeaderRefreshFinish();
            settlement_pull_refresh.onFooterLoadFinish();
        }
    }

}
