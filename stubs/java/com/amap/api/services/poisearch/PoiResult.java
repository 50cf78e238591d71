/*
 * Replacement for AMap search's PoiResult: one page of a POI search, the query it answers (the same
 * object), the number of pages, and no suggested cities.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

	private final PoiSearch.Query query;
	private final int pageCount;
	private final ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, int pageCount, ArrayList<PoiItem> pois) {
		this.query = query;
		this.pageCount = pageCount;
		this.pois = pois;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public int getPageCount() {
		return pageCount;
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	public List<SuggestionCity> getSearchSuggestionCitys() {
		return new ArrayList<SuggestionCity>();
	}
}
