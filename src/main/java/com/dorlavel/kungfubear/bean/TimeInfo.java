/*
 * TimeGridViewAdapter reads isUse for each slot in two places: to choose the cell's colors and
 * state text, and to decide whether the cell accepts a click.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 可预约的半小时时间段
 */
public class TimeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String text;		//时间 "HH:mm"
	/**
	 * 是否可以预约。默认 false：服务器没有给出标记的时间段按已约满显示，不能选。
	 */
	private boolean use;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isUse() {
		return use;
	}
	public void setUse(boolean use) {
		this.use = use;
	}
}
