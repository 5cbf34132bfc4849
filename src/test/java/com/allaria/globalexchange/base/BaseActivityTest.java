/*
 * Drives BaseActivity.doPost and BaseFragment.doPost against server replies and checks what each
 * reply code leads to. Each test covers both paths. Some tests use WealthListActivity, which posts
 * as an activity, and MainActivity, whose tabs post as fragments. The others use the private post
 * helper with fragment false, then true. The expired-login code closes every open screen and
 * restarts the app at WelcomeActivity. A session code from a local HttpServer closes the screens
 * without a restart. A maintenance answer starts a browser intent. Any other code, and no answer
 * at all, reach the callback and a toast. The calls field is written by post's callback and read
 * by the assertions.
 */
package com.allaria.globalexchange.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.BuildConfig;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.im.ConversationListActivity;
import com.allaria.globalexchange.ui.main.MainActivity;
import com.allaria.globalexchange.ui.wealth.WealthListActivity;
import com.allaria.globalexchange.ui.welcome.WelcomeActivity;
import com.allaria.stub.backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's codes as BaseActivity.doPost and its twin BaseFragment.doPost handle them. */
public class BaseActivityTest extends AppTestCase {
	/**
	 * Callback names in call order. It is cleared before each post so that waitFor can wait for
	 * exactly one entry.
	 */
	private final List<String> calls = new ArrayList<>();

	@Test
	public void unknownUserSeesTheDialogThenEveryScreenClosesAndTheAppRestartsAtItsLauncher() throws Exception {
		// not logged in: the stand-in answers -10000; the wealth list posts as an activity, the main screen's tabs as fragments
		for (Class<? extends Activity> screen : Arrays.asList(WealthListActivity.class, MainActivity.class)) {
			// This screen is started before the one that posts, so its finishing shows that the
			// close reaches screens other than the poster.
			Activity other = start(ConversationListActivity.class);
			Activity host = start(screen);
			// Screens only finish after the dialog's confirm button is tapped, which confirm does
			// once the hint shows.
			confirm("登录已失效，请重新登录");
			assertTrue(other.isFinishing() && host.isFinishing());
			assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void maintenanceOpensItsPageInTheBrowser() throws Exception {
		loggedIn();
		// Seeding the backend's maintenance key makes it answer with this page path. The app
		// prefixes BuildConfig.URL to it, as the final assertion expects.
		server.data().put("maintenance", "/page/maintain.html");
		for (Class<? extends Activity> screen : Arrays.asList(WealthListActivity.class, MainActivity.class)) {
			start(screen);
			Intent[] page = new Intent[1];
			// The one-element array lets the lambda keep the intent it finds. Polling stops at the
			// first started activity.
			waitFor(() -> (page[0] = nextStarted()) != null);
			// An int extra "Tingji" of 1 is what this test expects on the maintenance intent.
			assertEquals(1, page[0].getIntExtra("Tingji", 0));
			BrowserActivity browser = start(BrowserActivity.class, page[0]);
			assertEquals(BuildConfig.URL + "/page/maintain.html", shadowOf(browser.webView).getLastLoadedUrl());
		}
	}

	@Test
	public void sessionCodesShowTheDialogThenCloseEveryScreenWithoutRestart() throws Exception {
		// the stand-in never answers these codes: a server that answers nothing else
		final int[] code = {0};
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
		// when building the URL.
		HttpServer codes = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		codes.createContext("/", exchange -> {
			// Every request gets the same JSON: the code from code[0] and a hint ending in that
			// code. For -5000 that gives the exact hint that confirm waits for.
			byte[] body = ("{\"code\":" + code[0] + ",\"hint\":\"会话失效" + code[0] + "\"}").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		codes.start();
		try {
			for (boolean fragment : new boolean[] {false, true}) {
				// Set before each post because the handler reads code[0] when a request arrives.
				code[0] = -5000;
				Activity other = start(ConversationListActivity.class);
				Activity host = post(fragment, "http://127.0.0.1:" + codes.getAddress().getPort() + "/b/ag");
				confirm("会话失效-5000");
				assertTrue(other.isFinishing() && host.isFinishing());
				// Null means nothing was started, unlike the -10000 case, which starts
				// WelcomeActivity.
				assertNull(nextStarted());
			}
		} finally {
			// Stopping inside finally frees the port even when an assertion fails.
			codes.stop(0);
		}
	}

	@Test
	public void otherCodesToastTheHintAndNoAnswerToastsTheNetworkProblem() throws Exception {
		for (boolean fragment : new boolean[] {false, true}) {
			calls.clear();
			// This order does not exist, so the reply carries an error code. Its hint goes to
			// onGetErrorCode and is also toasted.
			post(fragment, BuildConfig.URL + "/b/ad");
			waitFor(() -> calls.size() == 1);
			assertEquals(Arrays.asList("onGetErrorCode 订单不存在"), calls);
			assertEquals("订单不存在", latestToast());

			// With the backend stopped no answer comes, so doPost calls onFailure and toasts its
			// network message instead of a hint.
			server.stop();
			try {
				calls.clear();
				post(fragment, BuildConfig.URL + "/b/ad");
				waitFor(() -> calls.size() == 1);
				assertEquals(Arrays.asList("onFailure"), calls);
				assertEquals("网络不稳定，请稍后再试", latestToast());
			} finally {
				// Restarted in finally so that the fragment pass, and the reset in the next test's
				// setup, still have a backend.
				server = BackendServer.startDefault();
			}
		}
	}

	/** Posts for an order that does not exist, through a screen's doPost or its fragment's. */
	private Activity post(boolean fragment, String url) {
		// ConversationListActivity is used because it hosts a BaseFragment at
		// R.id.message_chat_fragment for the fragment path.
		ConversationListActivity screen = start(ConversationListActivity.class);
		HashMap<String, String> params = new HashMap<>();
		params.put("a", String.valueOf(USER_ID));
		// Parameter a carries the user id and b an order id the backend does not know.
		params.put("b", "none");
		AllariaRequestCallBack<BaseBean> callback = new AllariaRequestCallBack<BaseBean>() {
			public void onSuccess(BaseBean bean) {
				calls.add("onSuccess");
			}

			public void onFailure(int errorCode, String msg) {
				calls.add("onFailure");
			}

			public void onGetErrorCode(Context context, BaseBean bean) {
				calls.add("onGetErrorCode " + bean.getHint());
			}
		};
		if (fragment) {
			((BaseFragment) screen.getSupportFragmentManager().findFragmentById(R.id.message_chat_fragment))
					.doPost(url, params, BaseBean.class, callback);
		} else {
			screen.doPost(url, params, BaseBean.class, callback);
		}
		return screen;
	}

	/**
	 * Waits rather than checking once, because the reply and its dialog arrive on the main looper.
	 * The dialog is matched by its message text.
	 */
	private void confirm(String hint) throws Exception {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && hint.equals(text(dialog.getWindow().getDecorView(), R.id.base_dialog_message));
		});
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.base_dialog_confirm_btn).performClick();
	}
}
