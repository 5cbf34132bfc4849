package com.allaria.globalexchange.ui.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.feedback.FeedBackActivity;
import com.allaria.globalexchange.ui.home.HomeActivity;
import com.allaria.globalexchange.ui.im.ConversationListActivity;
import com.allaria.globalexchange.ui.notice.NoticeListActivity;
import com.allaria.globalexchange.ui.order.orderlist.OrderListActivity;

import org.junit.Test;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	@Test
	public void tabsShowOneOfTheThreeScreensAndTitleButtonsOpenNoticesAndMessages() {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		View root = main.getWindow().getDecorView();
		assertShows(main, HomeActivity.class, "首页");
		root.findViewById(R.id.main_tab_order).performClick();
		assertShows(main, OrderListActivity.class, "订单");
		root.findViewById(R.id.main_tab_feedback).performClick();
		assertShows(main, FeedBackActivity.class, "投诉");
		root.findViewById(R.id.main_tab_home).performClick();
		assertShows(main, HomeActivity.class, "首页");

		root.findViewById(R.id.tv_left_button).performClick();
		assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
		root.findViewById(R.id.tv_right_button).performClick();
		assertEquals(ConversationListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static void assertShows(MainActivity main, Class<?> screen, String title) {
		shadowOf(getMainLooper()).idle();
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		assertEquals(3, fragments.size());
		for (Fragment fragment : fragments) {
			assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == screen, fragment.getView().isShown());
		}
		assertEquals(title, text(main.getWindow().getDecorView(), R.id.tv_title));
	}
}
