package com.dorlavel.kungfubear;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.SmsGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend and SMS gateway replacements from stubs/ on 127.0.0.1, started once per
 * test sandbox, with the app pointed at them, and the steps every test takes through the app.
 */
public final class AppHarness {

	public static final BackendServer BACKEND = BackendServer.start(0);
	public static final SmsGateway SMS = SmsGateway.start(0);

	static {
		System.setProperty("kungfubear.host", BACKEND.baseUrl());
		System.setProperty("kungfubear.sms", SMS.url());
	}

	private AppHarness() {
	}

	/**
	 * SharedPreferencesUtil keeps the application of the first test that loaded it; points it at
	 * this test's application, whose preferences start empty.
	 */
	public static void freshApp() throws Exception {
		Field context = SharedPreferencesUtil.class.getDeclaredField("mcontext");
		context.setAccessible(true);
		context.set(null, RuntimeEnvironment.getApplication());
	}

	public static void login(String phone) {
		SharedPreferencesUtil.setLoginStutas(true);
		SharedPreferencesUtil.setUserPhoneNumber(phone);
	}

	/** Runs the main looper until the condition holds, while the app's requests are answered. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Builds and shows the activity that the app started last, which must be of the given class. */
	public static <T extends Activity> T next(Class<T> activityClass) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** A network fix, as the device would report it, at the given latitude and longitude. */
	public static void feedLocation(double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idle();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews under the view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
