/*
 * One shared default Gson is created on first use; getInstance is synchronized, so concurrent
 * first calls still create only one.
 */
package com.dorlavel.kungfubear.utils;

import com.google.gson.Gson;

/**
 * 持有一个共用的 Gson
 */
public class GsonUtils {

	private static GsonUtils instance;
	private Gson gson;

	private GsonUtils() {
		gson = new Gson();
	}

	public static synchronized GsonUtils getInstance() {
		if (instance == null) {
			instance = new GsonUtils();
		}
		return instance;
	}

	public Gson getGson() {
		return gson;
	}
}
