/*
 * Bare activity with a title and the login layout. initView and initData do nothing, so the screen
 * only shows that layout.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.os.Bundle;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;

public class ModelActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("模型");
		setContentView(R.layout.activity_login);
		mContext = this;
		init();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

}
