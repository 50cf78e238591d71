/*
 * Stand-in for Umeng's update service: it finds no update, so update() does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
	}
}
