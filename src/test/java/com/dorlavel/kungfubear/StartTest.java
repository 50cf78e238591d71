/*
 * Walks through a first and a later start of the app. On the first start the guide is shown, and
 * its start button finishes StartActivity and opens it again, which leads on to MainActivity once
 * the welcome delay has passed. A later start goes directly to the main screen, where each tab
 * click must set the right title. There, a first back press only shows the exit toast, and the
 * second one finishes both MainActivity instances.
 */
package com.dorlavel.kungfubear;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.dorlavel.kungfubear.activity.StartActivity;
import com.dorlavel.kungfubear.fragment.GuideFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void guideOnFirstRunThenTabsAndBackTwiceExits() {
		StartActivity start = startAndWait();
		Fragment shown = start.getSupportFragmentManager().findFragmentById(R.id.StartActivity_FrameLayout);
		assertTrue(shown instanceof GuideFragment);
		ViewPager pager = (ViewPager) start.findViewById(R.id.viewpager);
		// The guide's start button is clicked from its last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		start.findViewById(R.id.FragmentGuide_Button_JustStart).performClick();
		assertTrue(start.isFinishing());
		AppHarness.next(StartActivity.class);
		waitWelcome();
		MainActivity first = AppHarness.next(MainActivity.class);

		// A later start goes straight on to the main screen.
		startAndWait();
		MainActivity main = AppHarness.next(MainActivity.class);
		assertEquals("项目列表", AppHarness.title(main));
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		String[] titles = {"项目列表", "推拿师列表", "个人管理"};
		// Tabs are visited as 1, 2, 0 so that every click moves to a different tab. Starting with
		// the already shown tab 0 would not show that a click sets the title.
		for (int tab : new int[] {1, 2, 0}) {
			tabs.getTabWidget().getChildTabViewAt(tab).performClick();
			assertEquals(titles[tab], AppHarness.title(main));
		}

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// The back press also finishes the MainActivity left over from the first start.
		assertTrue(first.isFinishing());
	}

	private static StartActivity startAndWait() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitWelcome();
		return start;
	}

	private static void waitWelcome() {
		// Moves the main looper's clock 2.1 s on, so tasks posted with a delay up to that run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}
}
