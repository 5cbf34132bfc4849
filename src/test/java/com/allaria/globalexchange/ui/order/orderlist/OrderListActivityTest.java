/*
 * Tests the order tab: paging, the row buttons shown for each order state, and the actions
 * confirmed with the trade password. The backend applies these actions to the seed orders, keeping
 * the state in "g" and the refused-cancel flag in "n". Each action goes through confirm, which
 * taps a row button and answers the password dialog; the test then waits for the toast and for the
 * row's reloaded status.
 */
package com.allaria.globalexchange.ui.order.orderlist;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.im.MessageChatActivity;
import com.allaria.globalexchange.ui.main.MainActivity;
import com.allaria.globalexchange.ui.wealth.WealthListActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderListActivityTest extends AppTestCase {
	private View orders;
	private ListView list;

	private void open() throws Exception {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_order).performClick();
		orders = main.getSupportFragmentManager().getFragments().get(1).getView();
		list = orders.findViewById(R.id.list_order);
		// Also waits for the wealth total "430", which the backend sums over the wealth entries,
		// so both first requests have been answered.
		waitFor(() -> list.getCount() == 15 && "430".equals(text(orders, R.id.order_tv_MyCaiFu)));
	}

	private View row(int position) {
		// A fresh view from the adapter, so rows off screen can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	private void loadMore() {
		// Load-more only triggers with the last row visible, so the list scrolls there and lays
		// out before the drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		drag(orders.findViewById(R.id.pull_refresh_order), -300);
	}

	/** Taps a row's button and answers the password dialog. */
	private void confirm(int position, int button, String password) {
		confirm(row(position).findViewById(button), password);
	}

	private JSONObject order(int index) {
		return server.data().getJSONArray("orders").getJSONObject(index);
	}

	@Test
	public void wealthFirstPageLoadMoreAndRowButtonsFollowTheOrderState() throws Exception {
		open();
		assertEquals("澳洲奶粉 900g", text(row(0), R.id.tv_name));
		loadMore();
		waitFor(() -> list.getCount() == 20);
		loadMore();
		// The third page is empty, which gives the no-more-data toast.
		waitForToast("没有更多数据了");

		// one recycled row through states 0, 1 with n 1, 7, 1 with n 0, 2 and 0 again
		int[] ids = {R.id.lin_btn, R.id.lin_user_cancel, R.id.tv_order_refuse, R.id.btn_store_cancel_order};
		View view = null;
		// Each tuple holds a position followed by the expected visibility (1 visible) of the four
		// ids; for example {8, 0, 0, 1, 0} means row 8 shows only tv_order_refuse.
		for (int[] c : new int[][] {{0, 1, 0, 0, 0}, {8, 0, 0, 1, 0}, {16, 0, 1, 0, 0}, {5, 0, 0, 0, 1}, {9, 0, 0, 0, 0}, {0, 1, 0, 0, 0}}) {
			// Passing the previous view as convertView reuses one view across all states, so any
			// visibility the adapter does not set for each state would carry over to the next row.
			view = list.getAdapter().getView(c[0], view, list);
			for (int i = 0; i < ids.length; i++) {
				assertEquals("row " + c[0] + " view " + i, c[i + 1] == 1, view.findViewById(ids[i]).getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void reservedOrderIsAcceptedAndCancelledWithTheTradePassword() throws Exception {
		open();
		confirm(0, R.id.btn_accept, "");
		assertFalse(sending());
		assertEquals("请输入交易密码", latestToast());
		// A wrong password reaches the backend, which refuses it and leaves the state g at 0.
		confirm(0, R.id.btn_accept, "111111");
		waitForToast("交易密码错误");
		assertEquals(0, order(0).getIntValue("g"));

		confirm(0, R.id.btn_accept, TRADE_PASSWORD);
		waitForToast("接单成功");
		waitFor(() -> "已接单".equals(text(row(0), R.id.tv_status)));
		confirm(1, R.id.btn_cancel, TRADE_PASSWORD);
		waitForToast("订单已撤销");
		waitFor(() -> "已撤销".equals(text(row(1), R.id.tv_status)));
	}

	@Test
	public void buyersCancelRequestIsAgreedOrRefusedAndAnAcceptedOrderCancelled() throws Exception {
		open();
		loadMore();
		waitFor(() -> list.getCount() == 20);
		confirm(16, R.id.btn_store_accept, TRADE_PASSWORD);
		waitForToast("已同意买家取消订单");
		waitFor(() -> "订单已取消".equals(text(row(16), R.id.tv_status)));
		// the reload asks page 1 of the two pages shown
		assertEquals(20, list.getCount());

		confirm(17, R.id.btn_store_cancel, TRADE_PASSWORD);
		waitForToast("已拒绝买家取消订单");
		waitFor(() -> "已接单".equals(text(row(17), R.id.tv_status)));
		// A refused cancel request returns the order to accepted with n = 1, which shows the
		// refused marker.
		assertEquals(View.VISIBLE, row(17).findViewById(R.id.tv_order_refuse).getVisibility());

		// Row 5 is accepted with n = 0, the only case in which the store may cancel.
		confirm(5, R.id.btn_store_cancel_order, TRADE_PASSWORD);
		waitForToast("订单已撤销");
		waitFor(() -> "店铺已取消".equals(text(row(5), R.id.tv_status)));
	}

	@Test
	public void contactBuyerOpensTheChatAndMyWealthTheHistory() throws Exception {
		open();
		row(0).findViewById(R.id.btn_liaotian).performClick();
		Intent chat = nextStarted();
		assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen takes its title from the buyer's nickname.
		assertEquals("张小凡", text(start(MessageChatActivity.class, chat).getWindow().getDecorView(), R.id.tv_title));
		row(4).findViewById(R.id.btn_liaotian).performClick();
		// Row 4's buyer cannot be reached: a toast is shown and nothing is started.
		assertEquals("无法联系该买家", latestToast());
		assertNull(nextStarted());

		orders.findViewById(R.id.my_wealth).performClick();
		assertEquals(WealthListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
