/*
 * Replacement for AMap search's Tip: one input suggestion, the name of a listed place.
 */
package com.amap.api.services.help;

public class Tip {

	private final String name;

	Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
