/*
 * One page of orders, with the same page counters as the other paged results; both read 0 when
 * missing.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 订单列表（分页）
 */
public class OrderListResult extends BaseResult {

	private List<OrderInfo> data;
	private int currentPage;	//当前页
	private int totalPage;		//总页数

	public List<OrderInfo> getData() {
		return data;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
}
