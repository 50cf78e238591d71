/*
 * Stand-in for AMap location's error holder: the stand-in only reports real fixes, so the code is
 * always 0 (no error).
 */
package com.amap.api.location;

public class AMapLocException {

	AMapLocException() {
	}

	public int getErrorCode() {
		return 0;
	}
}
