/*
 * Tests AreaSelectListActivity both from LoginActivity's country field and on its own. It loads
 * countries from the backend, sorts them with letter headers, jumps to a letter from the side bar,
 * and filters locally by pinyin initials or dial code. Position 0 of the main list is a search
 * row, so country rows start at 1. The loaded helper waits until layout is done. The click helper
 * taps a row by its adapter position. The name helper reads a row's name from a freshly built
 * view.
 */
package com.allaria.globalexchange.ui.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AreaSelectListActivityTest extends AppTestCase {

	@Test
	public void countryPickedFromLoginIsShownThereAndKeptAfterRestart() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.et_login_country).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		AreaSelectListActivity countries = start(AreaSelectListActivity.class, asked.intent);
		ListView list = loaded(countries);
		// Checks the headers of the first two letters, which appear on the first rows once the
		// list has loaded.
		assertTrue(shows(list, "A") && shows(list, "B"));

		// Position 2 is Brazil: position 0 is the search row and position 1 the first country.
		click(list, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
		// Robolectric does not return results between activities by itself. receiveResult feeds
		// the picker's result intent to the login screen.
		shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
		assertEquals("Brazil(+55)", text(login.getWindow().getDecorView(), R.id.et_login_country));
		// A newly started LoginActivity shows the same country, so the pick is saved rather than
		// only held by the first screen.
		assertEquals("Brazil(+55)", text(start(LoginActivity.class).getWindow().getDecorView(), R.id.et_login_country));
	}

	@Test
	public void countriesSortByPinyinJumpByLetterAndFilterLocally() throws Exception {
		AreaSelectListActivity countries = start(AreaSelectListActivity.class,
				new Intent(app, AreaSelectListActivity.class).putExtra(AreaSelectListActivity.INTENT_SELECT_COUNTRY, true));
		ListView list = loaded(countries);
		List<String> names = new ArrayList<>();
		// Starts at 1 to skip the search row at position 0.
		for (int i = 1; i < list.getCount(); i++) {
			names.add(name(list, i));
		}
		// Chinese and Latin names share one order by pinyin, for example Brazil after 澳大利亚 (A) and
		// before Canada.
		assertEquals(Arrays.asList("澳大利亚", "Brazil", "Canada", "德国", "法国", "韩国", "Malaysia", "美国", "日本",
				"Thailand", "新加坡", "新西兰", "英国", "中国", "中国澳门", "中国台湾", "中国香港"), names);

		View bar = countries.findViewById(R.id.area_letters);
		// the bar holds the search icon, A..Z and #: "R" is its 19th of 28 items
		long now = SystemClock.uptimeMillis();
		// With the search icon at index 0 and A at index 1, R is at index 18. A y of 18.5/28 of
		// the bar's height is the middle of that item.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 18.5f / 28, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// After the jump, the first R row, 日本 (pinyin Riben), is at the top of the list.
		assertEquals("日本", name(list, list.getFirstVisiblePosition()));

		// Tapping the search row at position 0 switches to the search bar and its separate result
		// list.
		click(list, 0);
		EditText search = (EditText) countries.findViewById(R.id.search_bar_edit);
		ListView found = (ListView) countries.findViewById(R.id.area_search_list);
		// Matches the pinyin initials of exactly one country.
		search.setText("zgx");
		waitFor(() -> found.getCount() == 1);
		assertEquals("中国香港", name(found, 0));
		// A dial code also searches, here matching one row.
		search.setText("+853");
		waitFor(() -> "中国澳门".equals(name(found, 0)));
		search.setText("xyz");
		// No match toasts and shows the empty view in place of the rows.
		waitForToast("暂无数据");
		assertTrue(countries.findViewById(R.id.area_search_list_empty_view).isShown());
		assertEquals(0, found.getCount());
	}

	/** The main list once the answer is sorted and the first row shows its letter header. */
	private ListView loaded(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.area_list);
		// Child 1 showing its letter header means the answer has been sorted and laid out.
		waitFor(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.item_area_letter).isShown());
		return list;
	}

	/** The name a row shows. */
	private static String name(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.item_area_name);
	}

	private static void click(ListView list, int position) {
		// performItemClick needs the on-screen child, whose index is the position minus the first
		// visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}
}
