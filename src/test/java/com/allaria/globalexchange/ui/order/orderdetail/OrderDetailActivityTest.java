/*
 * Opens the order tab of the main screen, taps a row's check button to get the detail intent, and
 * starts the detail screen from that intent by hand. It then gives the detail's result code back
 * to the main activity to see whether the list reloads. The tests cover the fields shown and
 * accepting with the trade password, then the counter and save rules of the note editor.
 */
package com.allaria.globalexchange.ui.order.orderdetail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends AppTestCase {
	/**
	 * Set by openList, which every test calls first; row and check read these fields.
	 */
	private MainActivity main;
	private ListView list;

	private void openList() throws Exception {
		loggedIn();
		main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_order).performClick();
		// The order tab is the second of the main screen's three fragments.
		list = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_order);
		// Waits for the first page of 15 rows and for no request in flight, so later sending()
		// checks only see new requests.
		waitFor(() -> list.getCount() == 15 && !sending());
	}

	private View row(int position) {
		// Builds a fresh row from the adapter, so rows off screen work and the row reflects the
		// adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** "Check" on a row: the intent the list starts for a result. */
	private Intent check(int position) {
		row(position).findViewById(R.id.btn_check).performClick();
		return nextStarted();
	}

	@Test
	public void checkShowsEveryFieldAcceptsWithThePasswordAndTheListReloadsOnlyOnChange() throws Exception {
		openList();
		Intent check = check(1);
		OrderDetailActivity unchanged = start(OrderDetailActivity.class, check);
		unchanged.finish();
		// A detail closed without changes returns a result code that does not reload the list.
		shadowOf(main).receiveResult(check, shadowOf(unchanged).getResultCode(), null);
		assertFalse("list reloaded", sending());

		check = check(0);
		OrderDetailActivity detail = start(OrderDetailActivity.class, check);
		View v = detail.getWindow().getDecorView();
		List<String> shown = new ArrayList<>();
		for (int id : new int[] {R.id.tv_name, R.id.tv_price, R.id.tv_num, R.id.tv_orderId, R.id.tv_orderDate,
				R.id.tv_phone, R.id.order_note, R.id.tv_status, R.id.number_limit}) {
			shown.add(text(v, id));
		}
		// The last entry is the note counter for an empty merchant note.
		assertEquals(Arrays.asList("澳洲奶粉 900g", "238.00", "1", "202405010001", "2024-05-20 09:00", "张小凡",
				"请尽快发货", "预订中", "还可以输入194个字"), shown);
		// An empty trade password is refused locally and nothing is sent.
		confirm(v.findViewById(R.id.btn_accept), "");
		assertFalse(sending());
		assertEquals("请输入交易密码", latestToast());
		confirm(v.findViewById(R.id.btn_accept), TRADE_PASSWORD);
		waitForToast("接单成功");
		assertEquals("已接单", text(v, R.id.tv_status));
		// Once accepted, the action buttons are hidden.
		assertFalse(v.findViewById(R.id.lin_btn).isShown());

		detail.finish();
		// The list row keeps its old status until the result is delivered.
		assertEquals("预订中", text(row(0), R.id.tv_status));
		// This time the result code makes the list reload, which updates the row.
		shadowOf(main).receiveResult(check, shadowOf(detail).getResultCode(), null);
		waitFor(() -> "已接单".equals(text(row(0), R.id.tv_status)));
	}

	@Test
	public void noteCounterFollowsTypingEmptyAndRepeatedNotesAreRefusedANewNoteIsSaved() throws Exception {
		openList();
		OrderDetailActivity detail = start(OrderDetailActivity.class, check(1));
		View v = detail.getWindow().getDecorView();
		EditText note = v.findViewById(R.id.note_content);
		View save = v.findViewById(R.id.user_note_msg);
		assertEquals("买家未留言", text(v, R.id.order_note));
		note.setText("明天发货");
		shadowOf(getMainLooper()).idle();
		// Four characters typed leave 190 characters; order 6's saved note later leaves 189.
		assertEquals("还可以输入190个字", text(v, R.id.number_limit));

		// A note of spaces only is refused as empty.
		note.setText("  ");
		save.performClick();
		assertEquals("备注不能为空", latestToast());
		assertFalse(sending());
		note.setText("明天发货");
		save.performClick();
		waitForToast("备注已保存");
		// The backend writes the saved note into the order's "m" field.
		assertEquals("明天发货", server.data().getJSONArray("orders").getJSONObject(1).getString("m"));
		// Saving the same text again is refused locally as unchanged.
		save.performClick();
		assertEquals("备注没有变化", latestToast());
		assertFalse(sending());
		View saved = start(OrderDetailActivity.class, check(6)).getWindow().getDecorView();
		assertEquals("还可以输入189个字", text(saved, R.id.number_limit));
		// Order 6 already has this note stored, so saving it unchanged sends nothing.
		saved.findViewById(R.id.user_note_msg).performClick();
		assertFalse("the order's own note sent again", sending());
	}
}
