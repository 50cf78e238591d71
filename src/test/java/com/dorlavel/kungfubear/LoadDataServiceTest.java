/*
 * Checks that the location service stores its first fix and ignores a later one: the stored
 * longitude (X), latitude (Y) and address text keep the first fix's values.
 */
package com.dorlavel.kungfubear;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadDataServiceTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void firstFixFillsTheStoredLocationOnce() {
		AppHarness.feedLocation(34.7466, 113.6253);
		assertEquals("113.6253", SharedPreferencesUtil.getLocationX());
		assertEquals("34.7466", SharedPreferencesUtil.getLocationY());
		assertEquals("郑州市中原区中原中路", SharedPreferencesUtil.getLocationDetail());

		// a later fix, past the service's 5 minutes and 2 km, leaves them as they are
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		// This fix lies about 3.8 km from the first, and idleFor has moved the clock six minutes
		// on, so both of the service's limits are passed.
		AppHarness.feedLocation(34.7538, 113.6654);
		assertEquals("113.6253", SharedPreferencesUtil.getLocationX());
		assertEquals("34.7466", SharedPreferencesUtil.getLocationY());
		assertEquals("郑州市中原区中原中路", SharedPreferencesUtil.getLocationDetail());
	}
}
