/*
 * Drives the login screen through Robolectric with the AppTestCase helpers: startLogin waits out
 * the version check, type fills the custom EditInputBox fields, and each test clicks the login
 * button and then checks toasts, the loading dialog and what the app stores. The first test
 * follows one session from a failed password, through the captcha, to a stored login that fills
 * the fields on the next start. The second test covers the empty-field checks that stop a request
 * before it is sent.
 */
package com.allaria.globalexchange.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.main.MainActivity;
import com.allaria.globalexchange.utils.BPUtils;
import com.allaria.globalexchange.utils.SharedPreferencesManager;
import com.allaria.globalexchange.view.EditInputBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void wrongPasswordBringsCaptchaThenRightLoginIsSavedAndFilledInNextTime() throws Exception {
		// startLogin returns only after the version check's dialog has closed, so any dialog seen
		// later belongs to the login request.
		View v = startLogin().getWindow().getDecorView();
		type(v, R.id.et_login_num, "merchant01");
		type(v, R.id.et_login_pw, "654321");
		// The password box must mask its input.
		assertTrue(box(v, R.id.et_login_pw).getInputEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
		v.findViewById(R.id.btn_login).performClick();
		waitForToast("账号或密码错误");
		// A wrong password makes the captcha row appear and empties the password field.
		assertTrue(v.findViewById(R.id.lin_login_code).isShown());
		assertEquals("", box(v, R.id.et_login_pw).getInputContent());

		type(v, R.id.et_login_pw, "123456");
		// The bitmap instance is kept so that a redraw can be detected by identity.
		Object image = bitmap(v);
		// Picks a code that cannot match: "1111" when the real code is "0000", otherwise "0000".
		type(v, R.id.login_et_Code, BPUtils.getCode().equals("0000") ? "1111" : "0000");
		v.findViewById(R.id.btn_login).performClick();
		assertEquals("验证码错误", latestToast());
		// A wrong captcha is refused locally: no request is sent, the code field is emptied and a
		// new image is drawn.
		assertNothingSent();
		assertEquals("", box(v, R.id.login_et_Code).getInputContent());
		assertNotSame(image, bitmap(v));
		image = bitmap(v);
		// Tapping the captcha image also draws a new one.
		v.findViewById(R.id.login_image_bp).performClick();
		assertNotSame(image, bitmap(v));

		type(v, R.id.login_et_Code, BPUtils.getCode());
		v.findViewById(R.id.btn_login).performClick();
		final Intent[] started = new Intent[1];
		// The one-element array lets the polling lambda keep the intent it found for the
		// assertions below.
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(USER_ID, app.getUserId());
		SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(app);
		assertEquals("123456", prefs.getString("app_pwd"));
		// The token differs on every login, so only its length is checked; the backend builds it
		// from a UUID with the hyphens removed, which gives 32 characters.
		assertEquals(32, prefs.getString("mToken").length());
		assertEquals(String.valueOf(USER_ID), prefs.getString("userId"));
		// The saved LoginBean JSON must carry the same token in f and the user id in a.
		LoginBean saved = JSON.parseObject(prefs.getString("LoginBean"), LoginBean.class);
		assertEquals(prefs.getString("mToken"), saved.getF());
		assertEquals(USER_ID, saved.getA());

		// A fresh login screen reads the saved account and password back into its fields.
		v = startLogin().getWindow().getDecorView();
		assertEquals("merchant01", box(v, R.id.et_login_num).getInputContent());
		assertEquals("123456", box(v, R.id.et_login_pw).getInputContent());
		// Changing the account empties the remembered password, so the password is only filled in
		// for the account it was saved with.
		type(v, R.id.et_login_num, "merchant02");
		assertEquals("", box(v, R.id.et_login_pw).getInputContent());
	}

	@Test
	public void emptyAccountThenEmptyPasswordAreToastedAndNothingIsSent() throws Exception {
		View v = startLogin().getWindow().getDecorView();
		type(v, R.id.et_login_pw, "123456");
		v.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号", latestToast());
		assertNothingSent();

		type(v, R.id.et_login_num, "merchant01");
		// A password of spaces only counts as empty.
		type(v, R.id.et_login_pw, "  ");
		v.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", latestToast());
		assertNothingSent();
	}

	/** A login screen whose version check (no newer version in the seed data) has been answered. */
	private LoginActivity startLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return login;
	}

	/** Every request shows the loading dialog the moment it is sent. */
	private static void assertNothingSent() {
		// Read right after the click, before any answer could close the dialog again, so a request
		// that had been sent would still show here.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
	}

	private static EditInputBox box(View root, int id) {
		return (EditInputBox) root.findViewById(id);
	}

	/**
	 * Sets the inner EditText directly; setText fires its text watchers the same way typing does.
	 */
	private static void type(View root, int id, String text) {
		box(root, id).getInputEditText().setText(text);
	}

	/**
	 * The Bitmap object itself is returned so that callers can compare instances with
	 * assertNotSame.
	 */
	private static Object bitmap(View root) {
		return ((BitmapDrawable) ((ImageView) root.findViewById(R.id.login_image_bp)).getDrawable()).getBitmap();
	}
}
