package com.dorlavel.kungfubear;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavel.kungfubear.callback.ResultListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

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
	 * this test's application, whose preferences start empty. LocalBroadcastManager keeps the
	 * receivers of earlier tests' screens; drops it, so this test's application gets its own.
	 */
	public static void freshApp() throws Exception {
		Field context = SharedPreferencesUtil.class.getDeclaredField("mcontext");
		context.setAccessible(true);
		context.set(null, RuntimeEnvironment.getApplication());
		Field local = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		local.setAccessible(true);
		local.set(null, null);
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

	/**
	 * Makes the request with the params and waits for the listener's answer: a result, or a failure's
	 * message in a one-element array. Moves the clock on a second a step, for loopj's retry pauses.
	 */
	public static <P> Object answer(P params, BiConsumer<P, ResultListener> request) throws Exception {
		final Object[] answer = new Object[1];
		request.accept(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				answer[0] = object;
			}

			@Override
			public void onFailure(String message) {
				answer[0] = new String[] {message};
			}
		});
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return answer[0] != null;
		});
		return answer[0];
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

	/** Starts MainActivity and opens the given tab (0 项目, 1 推拿师, 2 个人). */
	public static org.robolectric.android.controller.ActivityController<MainActivity> mainOnTab(int tab) {
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		android.support.v4.app.FragmentTabHost tabs = (android.support.v4.app.FragmentTabHost) controller.get().findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The list with that id, once the screen has set its load state (the list's tag) after the first answer. */
	public static android.widget.ListView loadedList(Activity activity, int id) throws Exception {
		final android.widget.ListView list = (android.widget.ListView) activity.findViewById(id);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getTag() != null;
			}
		});
		return list;
	}

	/** The text of a paged list's footer (listview_footer), shown or not. */
	public static String footerText(android.widget.ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) footer.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** A finger put on the list at its top and drawn down by the given pixels. */
	public static void pull(android.widget.ListView list, int pixels) {
		long now = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 50, 10 + pixels, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 50, 10 + pixels, 0));
	}

	/** Scrolls to the first row of the list whose texts contain the given text and taps it. */
	public static void clickRow(android.widget.ListView list, String text) {
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			if (texts(list.getAdapter().getView(position, null, list)).contains(text)) {
				list.setSelection(position);
				shadowOf(Looper.getMainLooper()).idle();
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The text of the TextView with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the activity finishes (e.g. when the app's request is answered). */
	public static void waitFinishing(final Activity activity) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Hands the result the started activity set back to the activity that started it for a result. */
	public static void returnResult(Activity caller, Activity started) {
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	/** The title bar's title (BaseActivity's custom action bar view). */
	public static String title(android.support.v7.app.AppCompatActivity activity) {
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_TextView_Title)).getText().toString();
	}

	/** Steps a test runs inside a helper. */
	public interface Steps {
		void run() throws Exception;
	}

	/**
	 * Runs the steps with the app's requests to the paths that end with the given text sent to a
	 * port where no server answers, as on a lost network; its other requests reach the backend.
	 */
	public static void unreachable(final String path, Steps steps) throws Exception {
		Field field = HttpDataUtil.class.getDeclaredField("finalHttp");
		field.setAccessible(true);
		HttpDataUtil.getInstance();
		Object given = field.get(null);
		final String nowhere;
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			nowhere = "http://127.0.0.1:" + free.getLocalPort() + "/bear";
		}
		field.set(null, new net.tsz.afinal.FinalHttp() {
			@Override
			public <T> void post(String url, net.tsz.afinal.http.AjaxParams params, net.tsz.afinal.http.AjaxCallBack<T> callBack) {
				super.post(url.endsWith(path) ? url.replace(BACKEND.baseUrl(), nowhere) : url, params, callBack);
			}
		});
		try {
			steps.run();
		} finally {
			field.set(null, given);
		}
	}

	/** Pulls the list while its requests (paths ending with the text) get no answer, until the pull header comes back to rest. */
	public static void pullUnanswered(final android.widget.ListView list, String path) throws Exception {
		final TextView header = (TextView) list.findViewById(R.id.PullToRefreshListView_TextView_Text);
		unreachable(path, () -> {
			pull(list, 300);
			assertEquals("正在刷新...", header.getText().toString());
			waitUntil(() -> header.getText().toString().equals("下拉刷新"));
		});
	}
}
