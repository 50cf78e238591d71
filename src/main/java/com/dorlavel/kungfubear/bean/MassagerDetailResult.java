/*
 * Unlike the list results, data here is a single object.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 推拿师详情
 */
public class MassagerDetailResult extends BaseResult {

	private MassagerInfo data;

	public MassagerInfo getData() {
		return data;
	}
}
