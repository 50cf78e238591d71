/*
 * Replacement for afinal's AjaxCallBack: what FinalHttp calls, on the main thread, when a request
 * ends. onSuccess gets the response body as a String; onFailure gets the error, the HTTP status
 * (0 when no answer came) and a message.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
