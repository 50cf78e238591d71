/*
 * Stand-in for AMap search's RegeocodeResult: the app receives it but reads nothing from it, so it
 * carries nothing.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	RegeocodeResult() {
	}
}
