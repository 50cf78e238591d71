/*
 * Keeps its single value as a string, exactly as the response gives it.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 会员卡信息
 */
public class CardInfo {

	private String syje;		//剩余金额

	public String getSyje() {
		return syje;
	}
}
