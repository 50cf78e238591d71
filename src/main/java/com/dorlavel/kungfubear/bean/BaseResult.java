package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 是否成功，msg 提示信息。各个 *Result 都继承它。
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean status;		//是否成功
	private String msg;			//提示信息

	public boolean isStatus() {
		return status;
	}
	public String getMsg() {
		return msg;
	}
}
