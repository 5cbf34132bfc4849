/*
 * Loads the notice list, pulls up for the second page, then opens the detail of a row and compares
 * it with the same entry in the backend's seed data.
 */
package com.allaria.globalexchange.ui.notice;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeListActivityTest extends AppTestCase {

	@Test
	public void pagesNoticesAndARowOpensItsDetail() throws Exception {
		loggedIn();
		NoticeListActivity screen = start(NoticeListActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.notice_list);
		// The first page holds 15 rows; a child count above 1 means the list has been laid out.
		waitFor(() -> list.getCount() == 15 && list.getChildCount() > 1);
		assertEquals("平台服务费调整（第1期）", text(list.getChildAt(1), R.id.item_notice_title_text));
		assertEquals("自六月起平台服务费调整为百分之三。", text(list.getChildAt(1), R.id.item_notice_content_text));
		list.setSelection(14);
		waitFor(() -> list.getLastVisiblePosition() == 14);
		// Pulling up at the last row loads the next page, which brings the list to 18 rows.
		drag(screen.findViewById(R.id.pull_refresh_order), -300);
		waitFor(() -> list.getCount() == 18);

		int row = list.getFirstVisiblePosition();
		// The seed array is in list order, so the row's position indexes the seed notice directly.
		list.performItemClick(list.getChildAt(0), row, 0);
		NoticeDetailActivity detail = start(NoticeDetailActivity.class, nextStarted());
		View page = detail.getWindow().getDecorView();
		JSONObject notice = server.data().getJSONArray("notices").getJSONObject(row);
		assertTrue(shows(page, "公告详情"));
		assertEquals(notice.getString("a"), text(page, R.id.notice_detail_title));
		String content = text(page, R.id.notice_detail_content);
		// The text view shows the content with the HTML tags removed, while the web view gets the
		// raw "b" field.
		assertTrue(content, content.contains("如有疑问请联系客服。") && !content.contains("<"));
		WebView web = (WebView) page.findViewById(R.id.notice_detail_content_web);
		assertEquals(notice.getString("b"), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
