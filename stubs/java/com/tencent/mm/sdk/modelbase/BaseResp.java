/*
 * Stand-in for WeChat's BaseResp: WeChat's answer to a request: the request's type and an error
 * code (0 done, -1 failed, -2 cancelled by the user).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
