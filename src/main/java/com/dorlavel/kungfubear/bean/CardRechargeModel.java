/*
 * Adds one nesting level: the offer list sits in data inside cardHd.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 会员卡充值活动列表
 */
public class CardRechargeModel {

	private List<CardRechargeITemModel> data;

	public List<CardRechargeITemModel> getData() {
		return data;
	}
}
