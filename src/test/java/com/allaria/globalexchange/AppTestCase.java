package com.allaria.globalexchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.globalexchange.base.BaseApplication;
import com.allaria.globalexchange.view.DialogLoad;
import com.allaria.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in from its seed data, the app's singletons as on a fresh
 * start, and waiting for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final int USER_ID = 10001;
	protected static final String TRADE_PASSWORD = "888888";
	protected BackendServer server;
	protected BaseApplication app;

	@Before
	public void setUpApp() throws Exception {
		server = BackendServer.startDefault();
		server.reset();
		for (String name : new String[] {"com.allaria.globalexchange.utils.SharedPreferencesManager.instance",
				"com.allaria.globalexchange.utils.ToastUtils.toast", "com.allaria.globalexchange.net.JsonTools.instance",
				"com.allaria.globalexchange.ui.im.image.util.UserLogoLoadUtil.instance",
				"com.allaria.globalexchange.ui.im.image.util.UserLogoImageCache.instance", "com.easemob.chat.EMChatManager.instance",
				"com.allaria.globalexchange.base.ActivityManager.instance", "com.allaria.globalexchange.ui.notice.util.NoticeDialogUtil.instance"}) {
			int dot = name.lastIndexOf('.');
			Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
			field.setAccessible(true);
			field.set(null, null);
		}
		app = (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** The login state the app saves after a login. */
	protected void loggedIn() {
		app.setUserId(USER_ID);
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app, screen));
	}

	/** Runs the main looper until the condition holds (answers of the stand-in come back on it). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	protected String latestToast() {
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Waits until the screen shows a toast with this text. */
	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(latestToast());
			}
		});
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static boolean shows(View root, String text) {
		if (!root.isShown()) {
			return false;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the button and answers the trade password dialog it opens. */
	protected static void confirm(View button, String password) {
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) ((ViewGroup) dialog.findViewById(R.id.base_dialog_content_layout)).getChildAt(0)).setText(password);
		dialog.findViewById(R.id.base_dialog_confirm_btn).performClick();
	}

	/** Whether a request is on its way (its loading dialog shows). */
	protected static boolean sending() {
		return ShadowDialog.getLatestDialog() instanceof DialogLoad && ShadowDialog.getLatestDialog().isShowing();
	}

	/** A finger dragged dy pixels over the view: on an AbPullToRefreshView, down (> 0) refreshes, up (< 0) loads more. */
	protected static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int i = 1; i <= 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 3, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}
}
