/*
 * Stand-in for WeChat's BaseReq: a request to WeChat, of a type, that can be written to and read
 * from a Bundle.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
	}

	public void fromBundle(Bundle bundle) {
	}
}
