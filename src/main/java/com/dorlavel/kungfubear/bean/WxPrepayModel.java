/*
 * Field names keep the underscores of the WeChat response keys, so Gson maps them without
 * annotations; each reads null when absent.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 微信统一下单返回的预支付信息
 */
public class WxPrepayModel {

	private String return_code;		//通信标识 "SUCCESS"
	private String result_code;		//业务结果 "SUCCESS"
	private String prepay_id;		//预支付交易会话标识

	public String getReturn_code() {
		return return_code;
	}
	public String getResult_code() {
		return result_code;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
}
