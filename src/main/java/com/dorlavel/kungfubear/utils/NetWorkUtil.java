/*
 * Treats a missing connectivity service and a null active network alike as no network; otherwise
 * the active network's connected state decides.
 */
package com.dorlavel.kungfubear.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetWorkUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean hasAvailableNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
