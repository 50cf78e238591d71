/*
 * Stand-in for the AMap 2D map SDK's PoiOverlay: markers for POIs on a map. The stand-in map draws
 * nothing, so adding, removing and zooming do nothing visible.
 */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {

	public PoiOverlay(AMap map, List<PoiItem> pois) {
	}

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
