/*
 * One page of massagers; once currentPage reaches totalPage no further page exists, and both read
 * 0 if the response omits them.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 推拿师列表（分页）
 */
public class MassagerListResult extends BaseResult {

	private List<MassagerItemInfo> data;
	private int currentPage;	//当前页
	private int totalPage;		//总页数

	public List<MassagerItemInfo> getData() {
		return data;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
}
