/*
 * Lists notices in a pull-to-refresh ListView and opens NoticeDetailActivity for a tapped row.
 * Every load goes through requestNoticeList, which reads the shared isRefresh flag, and the
 * callback reads it again. The first load, a header pull and a tap on the empty view use true and
 * reload from page 1. A footer pull uses false and fetches the next page. The callback replaces or
 * appends the adapter's rows, and advances startPage only after a successful append.
 */
package com.allaria.globalexchange.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.notice.adapter.NoticeListAdapter;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.refresh.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeListActivity extends BaseActivity{

	private AbPullToRefreshView pullToRefreshView;
	private ListView listView;
	
	private NoticeListAdapter adapter;
	/**
	 * Number of pages loaded so far, starting at 1; it is the base for both request shapes below.
	 */
	private int startPage = 1;
	private int pageSize = 15;
	/**
	 * Must be set before each requestNoticeList call, because both the request parameters and the
	 * success callback branch on it.
	 */
	private boolean isRefresh = true;
	
	@Override
	protected void findViewById() {
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pull_refresh_order);
		listView = (ListView) view.findViewById(R.id.notice_list);
		View emptyView = view.findViewById(R.id.view_empty);
		// The ListView shows this view whenever the adapter has no rows, and tapping it retries a
		// full reload.
		listView.setEmptyView(emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRefresh = true;
				requestNoticeList();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice_list;
	}

	@Override
	protected void initData() {
		setTitle(R.string.notice_list);
		adapter = new NoticeListAdapter(context);
		listView.setAdapter(adapter);
		
		requestNoticeList();
	}

	@Override
	protected void setListener() {
		pullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isRefresh = true;
				requestNoticeList();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new AbPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(AbPullToRefreshView view) {
				isRefresh = false;
				requestNoticeList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below the header count are header views and are ignored. The rest are
				// shifted to adapter indices: with one header, list position 3 is adapter item 2.
				if (position>=listView.getHeaderViewsCount()) {
					position = position-listView.getHeaderViewsCount();
					NoticeBean noticeBean = (NoticeBean) adapter.getItem(position);
					if (noticeBean!=null) {
						Intent intent = new Intent(context, NoticeDetailActivity.class);
						intent.putExtra(NoticeBean.class.getSimpleName(), noticeBean);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void onHeadRightButton(View view) {
		
	}

	@Override
	protected void getDataAgain() {
		
	}

	private void requestNoticeList() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("a", String.valueOf(app.getUserId()));
		// A refresh asks for page 1 sized to everything paged so far, so loaded rows are kept:
		// startPage 3 and pageSize 15 send b=1 and c=45. A load-more asks for page startPage+1 of
		// size 15, for example b=4 and c=15.
		if (isRefresh) {
			requestParams.put("b", String.valueOf(1));
			requestParams.put("c", String.valueOf(startPage*pageSize));
		} else {
			requestParams.put("b", String.valueOf((startPage+1)));
			requestParams.put("c", String.valueOf(pageSize));
		}
		String url = ConstantObj.URL + ConstantObj.URL_NOTICE_LIST;
		doPost(url, requestParams, NoticeListBean.class, new AllariaRequestCallBack<NoticeListBean>() {
			
			@Override
			public void onSuccess(NoticeListBean bean) {
				// The indicators stop before the data check, so they stop even when the list comes
				// back empty.
				setPullToRefreshComplete();
				List<NoticeBean> noticeBeans = bean.getA();
				// A null or empty list returns after the toast, leaving the current rows and
				// startPage as they were.
				if (noticeBeans==null || noticeBeans.isEmpty()) {
					ToastUtils.showToast(context, R.string.no_data);
					return;
				}
				
				if (noticeBeans!=null && !noticeBeans.isEmpty()) {
					//若获取成功，请求码+1
					if (!isRefresh) {
						startPage ++;
					}
					if (adapter!=null) {
						// A refresh replaces the whole list, while a load-more appends to it.
						if (isRefresh) {
							adapter.setListSouce(noticeBeans);
						} else {
							adapter.appendListSouce(noticeBeans);
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					if (isRefresh) {
						ToastUtils.showToast(context, R.string.no_data);
						adapter.setListSouce(new ArrayList<NoticeBean>());
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(context, R.string.no_more);
					}
				}
			}
			
			@Override
			public void onGetErrorCode(Context context, NoticeListBean bean) {
				setPullToRefreshComplete();
			}
			
			@Override
			public void onFailure(int errorCode, String msg) {
				setPullToRefreshComplete();
			}
		});
	}
	
	/**
	 * Ends both the header and footer indicators, since the callbacks do not track which pull
	 * started the request.
	 */
	private void setPullToRefreshComplete() {
		if (pullToRefreshView!=null) {
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
		}
	}
}
