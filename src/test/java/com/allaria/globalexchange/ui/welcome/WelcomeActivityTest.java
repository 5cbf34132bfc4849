package com.allaria.globalexchange.ui.welcome;

import android.content.Intent;
import android.os.Looper;

import com.allaria.globalexchange.AppTestCase;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

	@Test
	public void splashShowsVersionThenOpensLoginAfterItsAnimations() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		assertEquals("V1.0.0 测试版", text(controller.get().getWindow().getDecorView(), R.id.app_version));

		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull("still animating", nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
