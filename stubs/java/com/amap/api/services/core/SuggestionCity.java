/*
 * Stand-in for AMap search's SuggestionCity: the app uses it only as a list element type. The
 * search replacement covers one city, so it never suggests another and none is ever made.
 */
package com.amap.api.services.core;

public class SuggestionCity {

	private SuggestionCity() {
	}
}
