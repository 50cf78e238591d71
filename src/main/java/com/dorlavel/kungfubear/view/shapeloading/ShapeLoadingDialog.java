/*
 * Sets up a titleless dialog that ignores touches outside it, then guards show and dismiss against
 * the hosting activity's lifecycle.
 */
package com.dorlavel.kungfubear.view.shapeloading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dorlavel.kungfubear.R;

/**
 * 加载中对话框。show() 在页面结束时不显示；dismiss() 没有显示或页面已销毁时什么也不做。
 */
public class ShapeLoadingDialog extends Dialog {

	private Context mContext;

	public ShapeLoadingDialog(Context context) {
		super(context);
		mContext = context;
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_shape_loading);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// 页面已结束，不能再显示
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		// A context that is not an Activity is shown without any check.
		super.show();
	}

	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// 页面已销毁，窗口已经被移除
		}
	}
}
