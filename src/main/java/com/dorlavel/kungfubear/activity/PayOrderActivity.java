/*
 * Payment screen: initView makes the cancel control open OrderDetailActivity and finish this one,
 * and initData does nothing.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;

/**
 * Pay order screen. It has only a cancel button.
 */
public class PayOrderActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("支付订单");
		setContentView(R.layout.activity_payorder);
		mContext = this;
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail screen starts with no extras, so it gets no order.
				startActivity(new Intent(PayOrderActivity.this, OrderDetailActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

}
