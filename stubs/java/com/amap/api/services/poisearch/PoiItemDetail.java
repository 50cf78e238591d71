/*
 * Stand-in for AMap search's PoiItemDetail: only the type of OnPoiSearchListener's detail callback,
 * which the replacement never calls (it has no detail search).
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {

	private PoiItemDetail() {
	}
}
