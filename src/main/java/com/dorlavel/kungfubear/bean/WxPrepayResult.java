/*
 * An empty or null data list leaves no first entry to read.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 微信预支付，取第一项
 */
public class WxPrepayResult extends BaseResult {

	private List<WxPrepayModel> data;

	public List<WxPrepayModel> getData() {
		return data;
	}
}
