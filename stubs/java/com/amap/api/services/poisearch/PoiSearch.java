/*
 * Replacement for AMap search's PoiSearch, over the place list (see PlaceList). searchPOIAsyn
 * answers on the main thread with code 0: the places of the query's city whose name contains the
 * query text (all for an empty text; the category is not used), and with a bound only those within
 * its radius of its centre, nearest first. Pages are numbered from 0 (the page size defaults to 20).
 * No match gives an empty list.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	public static class Query {
		private final String query;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		/** A circle: centre point and radius in metres. */
		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		String text = query.query == null ? "" : query.query.trim();
		final SearchBound b = bound;
		List<PlaceList.Place> found = new ArrayList<PlaceList.Place>();
		for (PlaceList.Place p : PlaceList.named(query.city, text)) {
			if (b == null || distanceTo(b, p) <= b.radius) {
				found.add(p);
			}
		}
		if (b != null) {
			Collections.sort(found, new Comparator<PlaceList.Place>() {
				@Override
				public int compare(PlaceList.Place x, PlaceList.Place y) {
					return Double.compare(distanceTo(b, x), distanceTo(b, y));
				}
			});
		}
		int size = Math.max(1, query.pageSize);
		int from = Math.max(0, query.pageNum) * size;
		final ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = from; i < found.size() && i < from + size; i++) {
			page.add(PlaceList.poiItem(found.get(i)));
		}
		final int pageCount = (found.size() + size - 1) / size;
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onPoiSearched(new PoiResult(query, pageCount, page), 0);
				}
			}
		});
	}

	private static double distanceTo(SearchBound b, PlaceList.Place p) {
		return PlaceList.distance(b.center.getLatitude(), b.center.getLongitude(),
				p.latitude, p.longitude);
	}
}
