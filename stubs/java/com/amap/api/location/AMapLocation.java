/*
 * Stand-in for AMap location's AMapLocation: the Android fix it was made from, with provider "lbs",
 * error code 0, and province, city, district, street and POI name taken from the nearest place of
 * the AMap search replacement's place list (PlaceList). Its extras hold that address under "desc".
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.PlaceList;

public class AMapLocation extends Location {

	private String province = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String poiName = "";

	AMapLocation(Location fix) {
		super(fix);
		setProvider(LocationProviderProxy.AMapNetwork);
		PlaceList.Place p = PlaceList.nearest(fix.getLatitude(), fix.getLongitude());
		if (p != null) {
			province = p.province;
			city = p.city;
			district = p.district;
			street = p.street;
			poiName = p.name;
		}
		Bundle extras = new Bundle();
		extras.putString("desc", province + " " + city + " " + district + " " + street + " " + poiName);
		setExtras(extras);
	}

	public AMapLocException getAMapException() {
		return new AMapLocException();
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getPoiName() {
		return poiName;
	}
}
