/*
 * Tests the settlement list on MainActivity's first fragment with the backend's seed rows. It
 * covers pages of 15, pull down to refresh, pull up to load more, the toast when there is nothing
 * more, money as price times count, and an empty view that reloads when tapped. open logs in and
 * finds the fragment's views. row builds a row view for any position. pull scrolls to the matching
 * end before dragging.
 */
package com.allaria.globalexchange.ui.home;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.main.MainActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {
	private View home;
	private ListView list;

	private void open() {
		loggedIn();
		home = start(MainActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
		list = home.findViewById(R.id.list_consume);
	}

	private View row(int position) {
		// Passing no convert view builds the row for any position, including rows that are off
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Drags a finger over the pull view, from the top (down) or from the bottom after scrolling to the end (up). */
	private void pull(boolean down) {
		list.setSelection(down ? 0 : list.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		drag(home.findViewById(R.id.settlement_pull_refresh), down ? 300 : -300);
	}

	@Test
	public void pullDownRefreshesPullUpLoadsTheNextPageAndTotalsArePriceTimesCount() throws Exception {
		open();
		waitFor(() -> list.getCount() == 15);
		assertEquals("JS2024000502", text(row(1), R.id.tv_id));
		assertEquals("178.00", text(row(1), R.id.tv_money));
		// This row's money is its price times its count.
		assertEquals("22400.00", text(row(3), R.id.tv_money));

		pull(false);
		waitFor(() -> list.getCount() == 18);
		// The seed data has 18 rows, so the second page holds 3 and the next pull finds none and
		// toasts.
		assertEquals("JS2024000518", text(row(17), R.id.tv_id));
		pull(false);
		waitForToast("没有更多数据了");

		JSONArray rows = server.data().getJSONArray("settlements");
		// Adds rows JS19 to JS40, for 40 rows in all.
		for (int i = 19; i <= 40; i++) {
			rows.add(new JSONObject().fluentPut("c", "1.00").fluentPut("d", "1").fluentPut("e", "2024-05-01").fluentPut("f", "JS" + i));
		}
		// two pages shown: a refresh asks page 1 of 30 rows, then load more page 3 of 15
		pull(true);
		waitFor(() -> list.getCount() == 30);
		pull(false);
		// The third page of 15 starts at offset 30 and holds the last 10 rows. Row 30 is the 31st
		// row: 18 seed rows plus the 13th added one, JS31.
		waitFor(() -> list.getCount() == 40);
		assertEquals("JS31", text(row(30), R.id.tv_id));
	}

	@Test
	public void noRowsShowTheEmptyViewAndTappingItReloads() throws Exception {
		// An empty settlements array makes the first answer empty.
		server.data().getJSONArray("settlements").clear();
		open();
		waitForToast("暂无数据");
		View empty = home.findViewById(R.id.view_empty);
		assertTrue(empty.isShown());
		// Reset restores the seed rows before the tap, so the reload gets 15.
		server.reset();
		empty.performClick();
		waitFor(() -> list.getCount() == 15);
		assertFalse(empty.isShown());
	}
}
