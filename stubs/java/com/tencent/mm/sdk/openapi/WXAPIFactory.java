/*
 * Stand-in for WeChat's WXAPIFactory (billing): no WeChat client is here, so the IWXAPI it makes
 * plays the client's part. sendReq answers at once the way the client does: it starts the app's
 * <context package>.wxapi.WXPayEntryActivity with an Intent (FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity) whose extras hold the request and the answer; handleIntent turns such an
 * Intent into onResp with the request's type (5 for a payment) and the answer's errCode. The answer
 * is -2 (cancelled, unpaid).
 *
 * answerErrCode: only tests set this (e.g. to 0, paid; set it back to -2 afterwards). Nothing in
 * the app sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** Only tests set this. The errCode of every answer: -2 (cancelled) unless a test changes it. */
	public static int answerErrCode = -2;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		// The context may be an Activity that is not attached yet (the app makes its IWXAPI in a
		// field initialiser), so it is only used when a request is sent.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Bundle extras = new Bundle();
				req.toBundle(extras);
				extras.putInt("_wxapi_command_type", req.getType());
				extras.putInt("_wxapi_baseresp_errcode", answerErrCode);
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtras(extras);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
					return false;
				}
				final int type = intent.getIntExtra("_wxapi_command_type", 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
