/*
 * Drives the complaints tab of MainActivity with the backend's seed data. The first page holds 15
 * rows, and dragging up at the end loads more, to 18. The test then opens the detail screen from
 * row 0 and from row 2. On the detail screen, the platform and business reply sections are hidden
 * when a complaint has no such reply. Tapping an image opens ViewPagerActivity with every image
 * URL, starting at the tapped one.
 */
package com.allaria.globalexchange.ui.feedback;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.BuildConfig;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.feedback.feedbackdetail.FeedBackDetailActivity;
import com.allaria.globalexchange.ui.main.MainActivity;
import com.allaria.globalexchange.view.ViewPagerActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTestCase {

	@Test
	public void complaintsTabPagesAndOpensTheDetailWhoseImagesOpenTheViewer() throws Exception {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_feedback).performClick();
		final ListView list = (ListView) main.findViewById(R.id.feedBack_list_consume);
		// 15 is the first page. More than one child means row 1 has been laid out and can be read.
		waitFor(() -> list.getCount() == 15 && list.getChildCount() > 1);
		View row = list.getChildAt(1);
		assertEquals("韩国面膜 10片", text(row, R.id.feedBack_item_title));
		assertEquals("178.00", text(row, R.id.feedBack_item_danJia));
		assertEquals("收到的商品有破损，订单号 202405010002", text(row, R.id.feedBack_item_jieShao));
		// The list must show its last row before the upward drag counts as load more. That adds
		// the remaining 3 seed rows.
		list.setSelection(14);
		waitFor(() -> list.getLastVisiblePosition() == 14);
		drag(main.findViewById(R.id.feedBack_pull_refresh), -300);
		waitFor(() -> list.getCount() == 18);

		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Robolectric only records the started intent, so the detail screen is started from it by
		// hand.
		FeedBackDetailActivity detail = start(FeedBackDetailActivity.class, nextStarted());
		View page = detail.getWindow().getDecorView();
		assertTrue(shows(page, "投诉详情"));
		assertEquals("澳洲奶粉 900g", text(page, R.id.feedBack_detail_tv_name));
		assertEquals("238.00", text(page, R.id.feedBack_detail_tv_price));
		assertEquals("1", text(page, R.id.feedBack_detail_tv_num));
		assertEquals("预订中", text(page, R.id.feedBack_detail_feedDetail_state));
		assertEquals("张小凡 / 上海市浦东新区世纪大道100号", text(page, R.id.feedBack_detail_feedDetail_diZhi));
		assertEquals("订单编号：202405010001", text(page, R.id.feedBack_detail_dingdanBianhao));
		assertEquals("下单时间：2024-05-20", text(page, R.id.feedBack_detail_data));
		assertTrue(text(page, R.id.complaint_user_detail).startsWith("商品与描述不符"));
		assertEquals("2024-05-20 10:00", text(page, R.id.complaint_user_time));
		// This complaint has no platform reply, so that section is gone. The second complaint has
		// a platform reply but no business reply.
		assertEquals(View.GONE, page.findViewById(R.id.complaint_platform_layout).getVisibility());
		assertEquals("已与买家沟通，补发一件。", text(page, R.id.complaint_business_detail).trim());
		assertEquals(View.GONE, page.findViewById(R.id.complaint_business_image_list).getVisibility());
		RecyclerView images = (RecyclerView) page.findViewById(R.id.complaint_user_image_list);
		assertEquals(2, images.getChildCount());
		// Tapping the second image passes the full list of images, each prefixed with
		// BuildConfig.URL, and opens the pager at index 1.
		images.getChildAt(1).performClick();
		Intent viewer = nextStarted();
		assertEquals(Arrays.asList(BuildConfig.URL + "/img/c1.png", BuildConfig.URL + "/img/c2.png"),
				viewer.getStringArrayListExtra("images"));
		ViewPagerActivity pager = start(ViewPagerActivity.class, viewer);
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());

		list.setSelection(2);
		waitFor(() -> list.getFirstVisiblePosition() == 2);
		// After setSelection(2), child 0 is position 2. Tapping its title, not the whole row, also
		// opens the detail.
		list.getChildAt(0).findViewById(R.id.feedBack_item_title).performClick();
		page = start(FeedBackDetailActivity.class, nextStarted()).getWindow().getDecorView();
		assertEquals("平台已核实，请商户尽快处理。", text(page, R.id.complaint_platform_detail).trim());
		assertEquals("2024-05-18 15:02", text(page, R.id.complaint_platform_time));
		assertEquals(View.GONE, page.findViewById(R.id.complaint_business_layout).getVisibility());
	}
}
