/*
 * Stand-in for WeChat's IWXAPIEventHandler: what handleIntent calls with a request from WeChat or
 * with WeChat's answer to the app's request.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
