/*
 * Replacement for AMap search's GeocodeAddress: the point a geocoded name resolved to.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final LatLonPoint latLonPoint;

	GeocodeAddress(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
