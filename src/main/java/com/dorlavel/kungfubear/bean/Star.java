/*
 * Both fields are strings, so a price ending in 元 must have that suffix removed before it can be
 * parsed as a number.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 推拿师等级及该等级的价格
 */
public class Star implements Serializable {

	private static final long serialVersionUID = 1L;
	private String star;		//等级 "1"-"3"
	private String price;		//价格，可能以"元"结尾

	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
