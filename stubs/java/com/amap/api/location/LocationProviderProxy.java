/*
 * Stand-in for AMap location's LocationProviderProxy: the name of AMap's network location source.
 */
package com.amap.api.location;

public class LocationProviderProxy {

	public static final String AMapNetwork = "lbs";

	private LocationProviderProxy() {
	}
}
