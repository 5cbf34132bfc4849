package com.allaria.globalexchange;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allaria.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric is the app's host here. With the backend stand-in running, it
 * starts the launcher activity that the manifest names, lets the main looper run through the
 * splash, and prints each screen it reaches with the texts it shows. A screen started for a result
 * (on a fresh start the market choice) is left with the back key, as a user would, and its result
 * handed back.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.startDefault();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = show(launch);
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
				Activity asker = activity;
				activity = show(next);
				if (asked != null && asked.requestCode >= 0) {
					printScreen(activity);
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					System.out.println("Back");
					shadowOf(asker).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
					shadowOf(Looper.getMainLooper()).idle();
					System.out.println("Toast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
				}
			}
		}
		printScreen(activity);
	}

	/** The screen's name and its texts, once its answers from the backend have come in. */
	private static void printScreen(Activity activity) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
	}

	private static Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		controller.windowFocusChanged(true);
		System.out.println("Started " + screen.getSimpleName());
		return controller.get();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
