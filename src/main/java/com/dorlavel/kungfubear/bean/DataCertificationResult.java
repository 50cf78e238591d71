/*
 * data holds the parsed certification entries and is null when the response omits it.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 按摩师资料认证列表
 */
public class DataCertificationResult extends BaseResult {

	private List<DataCertificationModel> data;

	public List<DataCertificationModel> getData() {
		return data;
	}
}
