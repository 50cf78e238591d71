/*
 * Adds only the new order's id to the inherited status and message.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 新下的订单，id 为订单主键
 */
public class OrderResult extends BaseResult {

	private String id;		//订单主键

	public String getId() {
		return id;
	}
}
