/*
 * Replacement for AMap search's GeocodeSearch, over the place list (see PlaceList). Answers come on
 * the main thread with code 0. getFromLocationNameAsyn: the first listed place of the query's city
 * whose name contains the query text (an empty list when none does). getFromLocationAsyn: an empty
 * RegeocodeResult (the app reads nothing from it).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		String text = query.locationName == null ? "" : query.locationName.trim();
		List<PlaceList.Place> named = PlaceList.named(query.city, text);
		if (text.length() > 0 && !named.isEmpty()) {
			found.add(new GeocodeAddress(PlaceList.point(named.get(0))));
		}
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onGeocodeSearched(new GeocodeResult(found), 0);
				}
			}
		});
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onRegeocodeSearched(new RegeocodeResult(), 0);
				}
			}
		});
	}
}
