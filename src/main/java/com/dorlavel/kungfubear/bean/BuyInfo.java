/*
 * Serializable so the count can travel in an Intent extra; it reads 0 until setBuyCount is called.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 购买信息，只在页面之间传递
 */
public class BuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int buyCount;		//购买数量

	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
}
