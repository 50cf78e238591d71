/*
 * Replacement for AMap search's GeocodeQuery: the place name to look up and the city (code or name).
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
