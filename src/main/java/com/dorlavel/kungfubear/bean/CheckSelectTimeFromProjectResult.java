/*
 * select reads false both when the slot is taken and when the field is missing.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 校验预约时间（从项目过来）
 */
public class CheckSelectTimeFromProjectResult extends BaseResult {

	private boolean select;		//该时间是否可以预约

	public boolean isSelect() {
		return select;
	}
}
