/*
 * Replacement for AMap search's RegeocodeQuery: a point, a radius in metres and a coordinate type.
 * The replacement's reverse lookup reads none of them (see GeocodeSearch).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
	}
}
