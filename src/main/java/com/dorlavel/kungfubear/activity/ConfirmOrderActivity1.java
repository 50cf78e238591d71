/*
 * An activity shell whose view setup, data setup and click handler are all empty.
 */
package com.dorlavel.kungfubear.activity;

import android.view.View;

import com.dorlavel.kungfubear.BaseActivity;

public class ConfirmOrderActivity1 extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
	}

}
