/*
 * data holds the parsed addresses and is null when the response omits it.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 用户地址列表
 */
public class AddressListResult extends BaseResult {

	private List<AddressInfo> data;

	public List<AddressInfo> getData() {
		return data;
	}
}
