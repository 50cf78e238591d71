/*
 * data holds the parsed coupons and is null when the response omits it.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 优惠劵列表
 */
public class CouponsListResult extends BaseResult {

	private List<CouponsInfo> data;

	public List<CouponsInfo> getData() {
		return data;
	}
}
