/*
 * Hosts three tab fragments in one container and switches between them by showing and hiding
 * instead of replacing them; the title bar opens the notice list and the conversation list.
 * initData builds or recovers the fragments, commits them, selects the first tab and asks the
 * server for the latest notice, which appears in a dialog. showTab keeps the tabs' selected state,
 * the visible fragment and the title in step, so tabs, fragments and titles must stay in the same
 * order.
 */
package com.allaria.globalexchange.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.feedback.FeedBackActivity;
import com.allaria.globalexchange.ui.home.HomeActivity;
import com.allaria.globalexchange.ui.im.ConversationListActivity;
import com.allaria.globalexchange.ui.notice.NoticeInfoBean;
import com.allaria.globalexchange.ui.notice.NoticeListActivity;
import com.allaria.globalexchange.ui.notice.util.NoticeDialogUtil;
import com.allaria.globalexchange.ui.order.orderlist.OrderListActivity;

import java.util.HashMap;

/**
 * 主界面: 首页、订单、投诉三个页面切换; 标题栏左边打开公告, 右边打开消息
 */
public class MainActivity extends BaseActivity {
	private TextView[] tabs;
	private Fragment[] fragments;
	/**
	 * Index i here, in tabs and in fragments describes the same page: 0 home, 1 order, 2 feedback.
	 */
	private int[] titles = {R.string.main_home, R.string.main_order, R.string.main_feedback};

	@Override
	protected void findViewById() {
		tabs = new TextView[] {(TextView) view.findViewById(R.id.main_tab_home),
				(TextView) view.findViewById(R.id.main_tab_order),
				(TextView) view.findViewById(R.id.main_tab_feedback)};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initData() {
		titleBarView.setLeftTitle(getString(R.string.notice_list));
		titleBarView.setRightLabel(getString(R.string.main_message));
		// New instances are made on every call, but any with a restored counterpart are swapped
		// out below and never added.
		fragments = new Fragment[] {new HomeActivity(), new OrderListActivity(), new FeedBackActivity()};
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// 旋转等重建后沿用恢复的页面, 每个标签只有一个
			Fragment restored = manager.findFragmentByTag("tab" + i);
			if (restored != null) {
				fragments[i] = restored;
			} else {
				// The "tab" + i tag is what findFragmentByTag looks for after the activity is
				// recreated; changing it would add a second copy over the restored one.
				transaction.add(R.id.main_content, fragments[i], "tab" + i);
			}
		}
		// commitAllowingStateLoss lets the commit go through even after the state has been saved,
		// at the cost of losing the change if that state is restored later.
		transaction.commitAllowingStateLoss();
		// showTab runs in its own transaction after this one, so on a fresh start the two tabs
		// that are not selected are hidden right after they are added.
		showTab(0);
		requestNotice();
	}

	/**
	 * 获取最新公告, 有内容时弹框显示
	 */
	private void requestNotice() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The user id is sent under key a; appending "" turns it into a string.
		params.put("a", app.getUserId() + "");
		doPost(ConstantObj.URL + ConstantObj.URL_GET_NOTICE, params, NoticeInfoBean.class, new AllariaRequestCallBack<NoticeInfoBean>() {
			@Override
			public void onSuccess(NoticeInfoBean bean) {
				// A null notice means there is nothing to show, and the isFinishing check stops a
				// dialog from opening on an activity that is closing when the reply arrives.
				if (bean.getA() != null && !isFinishing()) {
					// Passes the notice's a and b, its title and HTML content, to the dialog.
					NoticeDialogUtil.getInstance().showAlertDialogNotice(context, bean.getA().getA(), bean.getA().getB());
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}

			@Override
			public void onGetErrorCode(Context context, NoticeInfoBean bean) {
			}
		});
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// The selected state drives each tab's look; showTab(1) selects the order tab and
			// clears home and feedback.
			tabs[i].setSelected(i == index);
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commitAllowingStateLoss();
		setTitle(titles[index]);
	}

	@Override
	protected void setListener() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first; the loop then reacts only to the three tab views, and any
		// other view matches none of them.
		super.onClick(v);
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
	}

	@Override
	protected void onHeadLeftButton(View v) {
		startActivity(new Intent(context, NoticeListActivity.class));
	}

	@Override
	protected void onHeadRightButton(View v) {
		startActivity(new Intent(context, ConversationListActivity.class));
	}

	@Override
	protected void getDataAgain() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a notice dialog that may still be open, so it is not left tied to the destroyed
		// activity.
		NoticeDialogUtil.getInstance().dismissDialog();
	}
}
