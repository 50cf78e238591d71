/*
 * When data is null or empty, there is no first entry to use as the default.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 预约时可用的推拿师，第一个为默认推拿师
 */
public class DefaultMassagerResult extends BaseResult {

	private List<MassagerItemInfo> data;

	public List<MassagerItemInfo> getData() {
		return data;
	}
}
