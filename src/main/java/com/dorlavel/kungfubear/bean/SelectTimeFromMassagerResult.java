package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 某天各时间段是否有空。data 中每一项是只有一个键的对象，值为 0 表示空闲，
 * Gson 把它读成 Map，调用方再从它的 toString() 中取出数值。
 */
public class SelectTimeFromMassagerResult extends BaseResult {

	private List<Object> data;

	public List<Object> getData() {
		return data;
	}
}
