/*
 * Shows the current user's WealthBean records in a pull-to-refresh list that loads in pages of
 * pageSize rows. Every load goes through requestWealthList. Each caller sets the shared isRefresh
 * flag just before calling it. The request uses that flag to choose the page parameters, and the
 * callback reads it again to decide whether to replace the rows or append to them. startPage
 * counts how many pages are shown, so a refresh can reload all of them at once.
 */
package com.allaria.globalexchange.ui.wealth;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.wealth.adapter.WealthListAdapter;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.EmptyView;
import com.allaria.globalexchange.view.refresh.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WealthListActivity extends BaseActivity {

	private ListView wealthList;
	private WealthListAdapter wealthListAdapter;
	private AbPullToRefreshView pullToRefreshView;
	private EmptyView emptyView;
	/**
	 * 起始页码
	 */
	private int startPage = 1;
	/**
	 * 每页大小
	 */
	private int pageSize = 15;
	/**
	 * 是否为刷新
	 */
	private boolean isRefresh = true;

	@Override
	protected void findViewById() {
		pullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_refresh_wealth);
		wealthList = (ListView) findViewById(R.id.wealth_list);
		emptyView = (EmptyView) findViewById(R.id.view_empty);
		initListEmptyView();
	}

	/**
	 * The ListView shows emptyView whenever the adapter has no rows. Tapping it runs a full
	 * refresh as a retry.
	 */
	private void initListEmptyView() {
		wealthList.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = true;
				requestWealthList();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wealth_list;
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.my_wealth));
		// The adapter is attached before the first request, so the success callback always has one
		// to fill.
		wealthListAdapter = new WealthListAdapter(context);
		wealthList.setAdapter(wealthListAdapter);
		requestWealthList();
	}

	@Override
	protected void setListener() {
		// Pulling the header reloads from the first page. Pulling the footer asks for the page
		// after the last one loaded.
		pullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isRefresh = true;
				requestWealthList();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new AbPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(AbPullToRefreshView view) {
				isRefresh = false;
				requestWealthList();
			}
		});
	}

	/**
	 * 查询用户所有的财富
	 */
	private void requestWealthList() {
		String url = ConstantObj.URL + ConstantObj.WEALTH_LIST;
		HashMap<String, String> requestParams = new HashMap<>();
		// The user ID goes in "a", and "b" and "c" carry the page number and row count chosen
		// below.
		requestParams.put("a", String.valueOf(app.getUserId()));
		if (isRefresh) {
			// A refresh asks for page 1 with startPage * pageSize rows, so every page already
			// loaded is fetched in one call. For example, after two pages (startPage 2) the
			// request is b=1, c=30.
			requestParams.put("b", String.valueOf(1));
			requestParams.put("c", String.valueOf(startPage * pageSize));
		} else {
			// startPage is only advanced after a non-empty load-more. A failed or empty load-more
			// therefore asks for the same page again next time.
			requestParams.put("b", String.valueOf((startPage + 1)));
			requestParams.put("c", String.valueOf(pageSize));
		}
		doPost(url, requestParams, WealthBeanList.class, new AllariaRequestCallBack<WealthBeanList>() {
			@Override
			public void onSuccess(WealthBeanList response) {
				// Both the header and footer indicators are stopped in every callback, whichever
				// one started the request.
				setPullToRefreshComplete();
				List<WealthBean> list = response.getA();
				if (list == null || list.isEmpty()) {
					// On an empty refresh the rows are cleared so stale data disappears and the
					// empty view shows. On an empty load-more the rows already shown are kept.
					if (isRefresh) {
						ToastUtils.showToast(context, R.string.no_data);
						wealthListAdapter.setListSouce(new ArrayList<WealthBean>());
						wealthListAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(context, R.string.no_more);
					}
				} else {
					if (!isRefresh) {
						startPage++;
					}
					// 数据处理
					if (wealthListAdapter != null) {
						if (isRefresh) {
							wealthListAdapter.setListSouce(list);
						} else {
							wealthListAdapter.appendListSouce(list);
						}
						wealthListAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onGetErrorCode(Context context, WealthBeanList response) {
				setPullToRefreshComplete();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				setPullToRefreshComplete();
			}
		});
	}

	private void setPullToRefreshComplete() {
		// Both finish calls are made together because the method does not know which pull started
		// the request.
		if (pullToRefreshView != null) {
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	protected void getDataAgain() {

	}

	@Override
	protected void onHeadRightButton(View v) {

	}
}
