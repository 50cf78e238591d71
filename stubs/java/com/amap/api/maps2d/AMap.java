/*
 * Stand-in for the AMap 2D map SDK's AMap: the map of a MapView. Nothing is drawn, so setting the
 * map type and clearing do nothing visible.
 */
package com.amap.api.maps2d;

public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;

	AMap() {
	}

	public void setMapType(int type) {
	}

	public void clear() {
	}
}
