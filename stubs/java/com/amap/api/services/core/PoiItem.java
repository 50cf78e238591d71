/*
 * Replacement for AMap search's PoiItem: one place of the search replacement's place list
 * (see PlaceList), with its name, province, city, district and point.
 */
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final String provinceName;
	private final String cityName;
	private final String adName;
	private final LatLonPoint latLonPoint;

	PoiItem(String title, String provinceName, String cityName, String adName,
			LatLonPoint latLonPoint) {
		this.title = title;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.adName = adName;
		this.latLonPoint = latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	/** The district. */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
