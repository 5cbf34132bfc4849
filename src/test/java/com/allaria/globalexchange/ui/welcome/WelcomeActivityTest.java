/*
 * Launches the app's launcher activity and runs its splash timing on the main looper, then checks
 * what comes next. With no market saved, a market choice is started for a result, and login
 * follows once the choice returns, whether or not a market was picked. With a market saved, login
 * follows at once.
 */
package com.allaria.globalexchange.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.area.AreaSelectListActivity;
import com.allaria.globalexchange.ui.login.LoginActivity;
import com.allaria.globalexchange.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {
	/**
	 * Set by launch and read by the assertions after it.
	 */
	private WelcomeActivity welcome;

	/** Starts the launcher activity and lets its splash animations run to the end. */
	private void launch() {
		// Builds the activity with the same intent the launcher would send.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		welcome = controller.get();
		assertEquals("V1.0.0 测试版", text(welcome.getWindow().getDecorView(), R.id.app_version));
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1.5 s of looper time the splash is still running; the next 5 s let it finish.
		assertNull("still animating", nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private void assertLoginNext() {
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void firstStartAsksForTheMarketFromTheServerWhosePickIsSavedThenOpensLogin() throws Exception {
		launch();
		ShadowActivity.IntentForResult asked = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(200, asked.requestCode);
		// Removes the same intent from the plain started-activity queue, so the next nextStarted
		// returns the login screen.
		nextStarted();
		AreaSelectListActivity markets = start(AreaSelectListActivity.class, asked.intent);
		ListView list = (ListView) markets.findViewById(R.id.area_list);
		waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.item_area_letter).isShown());
		assertEquals(9, list.getCount());
		assertEquals("北京首都机场免税店", text(list.getAdapter().getView(1, null, list), R.id.item_area_name));

		list.performItemClick(list.getChildAt(0), 0, 0);
		EditText search = (EditText) markets.findViewById(R.id.search_bar_edit);
		ListView found = (ListView) markets.findViewById(R.id.area_search_list);
		// The backend matches the keyword case-insensitively inside market names.
		search.setText("duty");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> found.getCount() == 2);
		// Picking a result saves its id and name and finishes the choice screen.
		found.performItemClick(found.getChildAt(1), 1, 1);
		assertEquals("2008", SharedPreferencesManager.getInstance(app).getString("area_id_str"));
		assertEquals("Tokyo Ginza Duty Free", SharedPreferencesManager.getInstance(app).getString("AREA_NAME"));
		assertTrue(markets.isFinishing());
		// Gives the choice's result back to the welcome screen, which then opens login.
		shadowOf(welcome).receiveResult(asked.intent, shadowOf(markets).getResultCode(), shadowOf(markets).getResultIntent());
		assertLoginNext();
	}

	@Test
	public void backFromTheChoiceIsToastedThenOpensLoginAndASavedMarketGoesStraightToLogin() throws Exception {
		launch();
		ShadowActivity.IntentForResult asked = shadowOf(welcome).getNextStartedActivityForResult();
		nextStarted();
		// Backing out of the choice shows a toast but still leads to login.
		shadowOf(welcome).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("未选择地区", latestToast());
		assertLoginNext();

		// With a saved area id, the next launch skips the market choice.
		SharedPreferencesManager.getInstance(app).putExtra("area_id_str", "2008");
		launch();
		assertLoginNext();
	}
}
