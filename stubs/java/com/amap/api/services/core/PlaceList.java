/*
 * Part of the AMap search replacement, not of the SDK's API: the small list of places it answers
 * from, read once from the class path resource /amap/places.json (stubs/resources/amap/places.json):
 * {"citycode": "0371", "places": [{"name", "province", "city", "district", "street", "latitude",
 * "longitude"}, ...]}. The search classes and the location stand-in use it; distances are haversine
 * metres.
 */
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class PlaceList {

	public static class Place {
		public String name;
		public String province;
		public String city;
		public String district;
		public String street;
		public double latitude;
		public double longitude;
	}

	private static class Data {
		String citycode;
		List<Place> places;
	}

	private static Data data;

	private PlaceList() {
	}

	private static synchronized Data data() {
		if (data == null) {
			InputStream in = PlaceList.class.getResourceAsStream("/amap/places.json");
			if (in == null) {
				throw new IllegalStateException("/amap/places.json is not on the class path");
			}
			try {
				data = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Data.class);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return data;
	}

	/**
	 * The places of a city, given as its code ("0371") or its name ("郑州市", "郑州"); all places
	 * when the city is null or empty; none for any other city.
	 */
	public static List<Place> inCity(String city) {
		Data d = data();
		if (city == null || city.length() == 0 || city.equals(d.citycode)) {
			return new ArrayList<Place>(d.places);
		}
		List<Place> found = new ArrayList<Place>();
		for (Place p : d.places) {
			if (p.city.startsWith(city)) {
				found.add(p);
			}
		}
		return found;
	}

	/** The places of the city (as for inCity) whose name contains the text, in list order. */
	public static List<Place> named(String city, String text) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : inCity(city)) {
			if (p.name.contains(text)) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place nearest to the point, or null when the list is empty. */
	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : data().places) {
			double d = distance(latitude, longitude, p.latitude, p.longitude);
			if (d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Great-circle (haversine) distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static LatLonPoint point(Place p) {
		return new LatLonPoint(p.latitude, p.longitude);
	}

	public static PoiItem poiItem(Place p) {
		return new PoiItem(p.name, p.province, p.city, p.district, point(p));
	}
}
