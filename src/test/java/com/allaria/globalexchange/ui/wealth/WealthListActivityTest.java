/*
 * Pages the wealth history, checks the sign colours of the amounts, and shows that a pull-down
 * refresh reloads every page loaded so far.
 */
package com.allaria.globalexchange.ui.wealth;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WealthListActivityTest extends AppTestCase {

	@Test
	public void pagesTheHistoryWithGainsGreenAndLossesRed() throws Exception {
		loggedIn();
		WealthListActivity screen = start(WealthListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.wealth_list);
		View pull = screen.findViewById(R.id.pull_refresh_wealth);
		waitFor(() -> list.getCount() == 15 && list.getChildCount() > 1);
		TextView gain = (TextView) list.getChildAt(0).findViewById(R.id.item_wealth_quantity);
		TextView loss = (TextView) list.getChildAt(1).findViewById(R.id.item_wealth_quantity);
		// Amounts are shown with one decimal; positive ones are green and negative ones red.
		assertEquals("120.0", gain.getText().toString());
		assertEquals(Color.GREEN, gain.getCurrentTextColor());
		assertEquals("-290.0", loss.getText().toString());
		assertEquals(Color.RED, loss.getCurrentTextColor());
		assertEquals("提现", text(list.getChildAt(1), R.id.item_wealth_type));

		list.setSelection(14);
		waitFor(() -> list.getLastVisiblePosition() == 14);
		drag(pull, -300);
		// The second page adds the 5 remaining entries, and the next pull finds none.
		waitFor(() -> list.getCount() == 20);
		list.setSelection(19);
		waitFor(() -> list.getLastVisiblePosition() == 19);
		drag(pull, -300);
		waitForToast("没有更多数据了");
		// a refresh asks again for every page loaded so far
		server.data().getJSONArray("wealth").getJSONObject(0).put("a", -5);
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		// Pulling down at the top refreshes: the edited first entry must read -5.0 while both
		// pages, 20 rows, stay loaded.
		drag(pull, 300);
		waitFor(() -> "-5.0".equals(text(list.getChildAt(0), R.id.item_wealth_quantity)));
		assertEquals(20, list.getCount());
	}
}
