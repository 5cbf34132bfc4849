/*
 * Shows the current user's feedback entries as a paged pull-to-refresh list. initData attaches a
 * FeedBackAdapter and starts the first load. Pulling the header or tapping the empty view reloads
 * from the top, while pulling the footer fetches the next page. Every load goes through
 * feedBackList, where the isRefresh flag decides both the request parameters and whether the reply
 * replaces or extends the adapter's list. Tapping a row or its title opens FeedBackDetailActivity
 * with that row's bean.
 */
package com.allaria.globalexchange.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseFragment;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.ListItemClickHelp;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.feedback.feedbackdetail.FeedBackDetailActivity;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.refresh.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈列表
 */
public class FeedBackActivity extends BaseFragment implements ListItemClickHelp{

	//起始页
	private int startPage=1;
	//整页个数
	private int pageSize=15;
	//刷新
	private boolean isRefresh=true;

	/**
	 * Created in initData; the request callbacks replace or append its rows.
	 */
	private FeedBackAdapter adapter;

	private AbPullToRefreshView feedBack_pull_refresh;

	private ListView feedBack_list_consume;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void findViewById(View view) {
		feedBack_pull_refresh = (AbPullToRefreshView)view.findViewById(R.id.feedBack_pull_refresh);
		feedBack_list_consume = (ListView)view.findViewById(R.id.feedBack_list_consume);
		initListEmptyView(view);
	}

	/**
	 * The empty view doubles as a retry button that reloads from page 1.
	 */
	private void initListEmptyView(View view) {
	    View emptyView = view.findViewById(R.id.view_empty);
        feedBack_list_consume.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                feedBackList();
            }
        });
    }

	@Override
	protected void setListener() {
		// One listener object handles both pull directions; the two differ only in the isRefresh
		// value they set.
		MyRefresh refresh=new MyRefresh();
		feedBack_pull_refresh.setOnFooterRefreshListener(refresh);
		feedBack_pull_refresh.setOnHeaderRefreshListener(refresh);
		feedBack_list_consume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it=new Intent(context,FeedBackDetailActivity.class);
					// Does the same navigation as the title click in onClick, passing the bean
					// under the extra key "FeedBackActivity".
					it.putExtra("FeedBackActivity",(FeedBackArrayBean)adapter.getItem(position));
					startActivity(it);
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new FeedBackAdapter(context,this);
		feedBack_list_consume.setAdapter(adapter);
		isRefresh=true;
		feedBackList();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stops both pull indicators. Each of the three callbacks calls it, so the view leaves its
	 * loading state whatever the outcome.
	 */
	private void reFreshReset() {
		feedBack_pull_refresh.onHeaderRefreshFinish();
		feedBack_pull_refresh.onFooterLoadFinish();
	}

	@Override
	public void onClick(View view, int position, int which) {
		switch (which) {
			// Matches the title id that FeedBackAdapter passes when a row's title is clicked.
			case R.id.feedBack_item_title:
				Intent it=new Intent(context,FeedBackDetailActivity.class);
				it.putExtra("FeedBackActivity",(FeedBackArrayBean)adapter.getItem(position));
				startActivity(it);
				break;
			default:
				break;
		}
	}

	private class MyRefresh implements AbPullToRefreshView.OnHeaderRefreshListener,
			AbPullToRefreshView.OnFooterRefreshListener {
		@Override
		public void onFooterRefresh(AbPullToRefreshView view) {
			isRefresh=false;
			feedBackList();
		}

		@Override
		public void onHeaderRefresh(AbPullToRefreshView view) {
			isRefresh=true;
			feedBackList();
		}
	}

	/**
	 * 反馈
	 */
	private void feedBackList() {
		String url= ConstantObj.URL + ConstantObj.URL_TOUSU;
		HashMap<String, String>params=new HashMap<>();
		params.put("a",""+app.getUserId());
		// A refresh asks for page 1, sized to cover every page loaded so far, so the list keeps
		// its length. After two successful load-mores startPage is 3, and the request is b=1,
		// c=45. A load-more asks for page startPage+1 with 15 items.
		if(isRefresh){
			params.put("b",String.valueOf(1));
			params.put("c",String.valueOf(startPage*pageSize));
		}else{
			params.put("b",String.valueOf(startPage+1));
			params.put("c",String.valueOf(pageSize));
		}
		doPost(url, params, FeedBackBean.class,new AllariaRequestCallBack<FeedBackBean>() {
			@Override
			public void onSuccess(FeedBackBean bean) {
				// isRefresh is read when the reply arrives, not when the request was sent.
				reFreshReset();
				List<FeedBackArrayBean> consumeBean = bean.getA();
				// An empty refresh clears the list and shows no_data. An empty load-more keeps the
				// existing rows, shows no_more and leaves startPage unchanged.
				if(consumeBean == null || consumeBean.isEmpty()){
					if(isRefresh){
						ToastUtils.showToast(getActivity(), R.string.no_data);
						adapter.setListSouce(new ArrayList<FeedBackArrayBean>());
						adapter.notifyDataSetChanged();
					}else{
						ToastUtils.showToast(getActivity(), R.string.no_more);
					}
					return;
				}
				// startPage counts the pages loaded. It advances only after a load-more returns
				// rows, so a failed or empty load asks for the same page again next time.
				if(!isRefresh){
					startPage++;
				}

				if(adapter != null){
					if(isRefresh){
						adapter.setListSouce(consumeBean);
					}else{
						adapter.appendListSouce(consumeBean);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetErrorCode(Context context, FeedBackBean bean) {
				reFreshReset();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				reFreshReset();
			}
		});
	}

}
