/*
 * Stand-in for Alipay's PayTask (billing): no payment can be made here, so pay() answers on the
 * calling thread as a cancelled, unpaid payment: resultStatus 6001 with a memo, and an empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={6001};result={};memo={用户中途取消}";
	}
}
