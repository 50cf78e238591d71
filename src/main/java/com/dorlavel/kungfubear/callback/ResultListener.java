/*
 * Async callback pair; onSuccess passes an untyped result that the receiver must cast.
 */
package com.dorlavel.kungfubear.callback;

public abstract class ResultListener {
	public abstract void onSuccess(Object object);
	
	public abstract void onFailure(String message);
}
