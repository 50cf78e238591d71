package com.dorlavel.kungfubear;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, as on a phone: Robolectric's ShadowTabHost puts
 * the tab views outside the TabWidget and calls the change listener again for the current tab,
 * which MainActivity's listener (it selects the tab it is told of) turns into endless recursion.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/** Its tab specs too, so that their indicators are made by TabHost itself. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
