/*
 * Stand-in for Umeng's update settings: the stand-in update service has nothing to debug, so
 * setDebug() does nothing.
 */
package com.umeng.update;

public class UpdateConfig {

	private UpdateConfig() {
	}

	public static void setDebug(boolean debug) {
	}
}
