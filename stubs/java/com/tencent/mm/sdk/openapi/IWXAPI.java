/*
 * Stand-in for WeChat's IWXAPI: register the app, send a request to WeChat, and turn the Intent
 * WeChat answers with into a callback. See WXAPIFactory for what the stand-in answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
