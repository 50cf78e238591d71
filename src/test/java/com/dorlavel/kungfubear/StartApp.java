/*
 * Runs the app as a phone start would and records the result. After AppHarness.freshApp() and a
 * fed location, it launches the app's launcher activity and walks past the guide if it is shown.
 * It then clicks each tab of the main screen in turn. For every tab it waits for the shown list to
 * fill, pauses, draws the window into target/tab-N.png and prints the visible texts, with pause()
 * letting background picture loads finish between steps.
 */
package com.dorlavel.kungfubear;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app as a phone would, against the backend and SMS
 * replacements on 127.0.0.1, with a location fed to the device, then draws each tab of the main
 * screen to target/tab-N.png and prints the texts shown. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHarness.freshApp();
		System.out.println("backend " + AppHarness.BACKEND.baseUrl() + ", SMS gateway " + AppHarness.SMS.url());
		Application app = RuntimeEnvironment.getApplication();
		AppHarness.feedLocation(34.7466, 113.6253);

		// The launcher activity is looked up from the installed package rather than named, so the
		// start follows whatever the manifest declares.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		pause();
		// First run: the guide, paged to its end and started.
		ViewPager pager = (ViewPager) start.findViewById(R.id.viewpager);
		// No pager means no guide on this start, and the code goes straight on to the main screen.
		if (pager != null) {
			System.out.println("guide shown");
			// The start button is clicked after paging to the last guide page.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			start.findViewById(R.id.FragmentGuide_Button_JustStart).performClick();
			AppHarness.next(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class));
			pause();
		}
		final MainActivity main = AppHarness.next(MainActivity.class);
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		for (int tab = 0; tab < tabHost.getTabWidget().getTabCount(); tab++) {
			tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
			AppHarness.waitUntil(new java.util.concurrent.Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Done when the first visible list has more than two adapter entries, or when
					// the tab shows no list at all.
					ListView list = findShownList(main.getWindow().getDecorView());
					return list == null || list.getAdapter().getCount() > 2;
				}
			});
			pause();
			// Files are numbered from 1, so tab index 0 is written as target/tab-1.png.
			File png = new File("target/tab-" + (tab + 1) + ".png");
			draw(main, png);
			System.out.println("=== tab " + (tab + 1) + " (" + png + ") ===");
			System.out.print(AppHarness.texts(main.getWindow().getDecorView()));
		}
	}

	/** A pause on the phone's clock; pictures load meanwhile. */
	private static void pause() throws InterruptedException {
		// Sleeping lets work on other threads run in real time. idleFor then moves the main
		// looper's clock 3 s on, so posted and delayed tasks due by then run.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static ListView findShownList(View view) {
		// Hidden views and their children are skipped, so lists of tabs not shown are never
		// returned. The search is depth-first and gives the first visible ListView.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findShownList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void draw(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. A zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
