/*
 * Checks the main screen after login: its three tab fragments, the title bar buttons, and the
 * dialog with the newest notice that the screen fetches on start. The first test recreates the
 * activity before using the tabs, and assertShows requires exactly three fragments with only the
 * expected one visible, so fragments that were added again on restore would fail it. The second
 * test starts the screen several times to close the dialog in each supported way, then empties the
 * seed notices to show that no dialog opens for an empty answer.
 */
package com.allaria.globalexchange.ui.main;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.feedback.FeedBackActivity;
import com.allaria.globalexchange.ui.home.HomeActivity;
import com.allaria.globalexchange.ui.im.ConversationListActivity;
import com.allaria.globalexchange.ui.notice.NoticeListActivity;
import com.allaria.globalexchange.ui.order.orderlist.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

	@Test
	public void tabsShowOneOfTheThreeScreensAlsoAfterARotationAndTitleButtonsOpenNoticesAndMessages() {
		loggedIn();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets the work posted during setup finish before the activity is recreated.
		shadowOf(getMainLooper()).idle();
		// recreate() runs the configuration-change path, which a rotation also takes.
		MainActivity main = controller.recreate().get();
		View root = main.getWindow().getDecorView();
		assertShows(main, HomeActivity.class, "首页");
		root.findViewById(R.id.main_tab_order).performClick();
		assertShows(main, OrderListActivity.class, "订单");
		root.findViewById(R.id.main_tab_feedback).performClick();
		assertShows(main, FeedBackActivity.class, "投诉");
		root.findViewById(R.id.main_tab_home).performClick();
		assertShows(main, HomeActivity.class, "首页");

		// The left title button opens the notices and the right one opens the conversations.
		root.findViewById(R.id.tv_left_button).performClick();
		assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
		root.findViewById(R.id.tv_right_button).performClick();
		assertEquals(ConversationListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theNewestNoticeShowsInADialogThatClosesOnItsImageOutsideOrWithTheScreen() throws Exception {
		loggedIn();
		start(MainActivity.class);
		AlertDialog dialog = noticeShown();
		// The backend answers with the first entry of the seed notices.
		assertEquals("五一期间配送安排（第1期）", text(dialog.getWindow().getDecorView(), R.id.notice_title));
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.notice_content).contains("五一期间各口岸配送时间顺延一天。"));
		dialog.findViewById(R.id.notice_close).performClick();
		assertFalse(dialog.isShowing());

		start(MainActivity.class);
		dialog = noticeShown();
		// A touch outside the dialog closes it.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(dialog.isShowing());

		// Built through a controller so the test can destroy the activity while its dialog is
		// open.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		dialog = noticeShown();
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());

		// With no notices the backend answers an empty title and content; once no request is in
		// flight, the latest dialog is still the old one, so no dialog was shown.
		server.data().getJSONArray("notices").clear();
		start(MainActivity.class);
		waitFor(() -> !sending());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	private AlertDialog noticeShown() throws Exception {
		AlertDialog[] dialog = new AlertDialog[1];
		// Also requires isShowing, because getLatestAlertDialog can still return the previous,
		// already closed dialog.
		waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
		return dialog[0];
	}

	private static void assertShows(MainActivity main, Class<?> screen, String title) {
		// Runs the fragment transaction that the tab click posted.
		shadowOf(getMainLooper()).idle();
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		assertEquals(3, fragments.size());
		for (Fragment fragment : fragments) {
			// The fragment's class name is the failure message; only the fragment of the given
			// class may be shown.
			assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == screen, fragment.getView().isShown());
		}
		assertEquals(title, text(main.getWindow().getDecorView(), R.id.tv_title));
	}
}
