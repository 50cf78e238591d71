/*
 * Stand-in for AMap location's LocationManagerProxy (a device): it hands each request on to
 * Android's own LocationManager (of the application context), network provider, main looper, and
 * gives every fix that provider reports to the listener as an AMapLocation. A negative minTime
 * asks for one fix only: the listener is removed after it. GPS is not used (setGpsEnable has no
 * effect). removeUpdates and destory stop the updates. getInstance gives a new proxy each time (it
 * keeps no state between callers, so nothing carries over from one Robolectric application to the
 * next).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> requests =
			new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		final boolean once = minTime < 0;
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (once) {
					removeUpdates(listener);
				}
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		requests.put(listener, forward);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				Math.max(0, minTime), Math.max(0f, minDistance), forward, Looper.getMainLooper());
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = requests.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : requests.values()) {
			locationManager.removeUpdates(forward);
		}
		requests.clear();
	}
}
