/*
 * Shows one of three information texts, choosing both the screen title and the body string from an
 * integer extra that the opening screen supplies. LoginActivity, for one, passes the login value.
 */
package com.dorlavel.kungfubear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.utils.AppConstant;

public class DisclaimerActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTextView;
	/**
	 * Holds the received source value. getIntExtra gives 0 when the extra is present but holds no
	 * int.
	 */
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		setContentView(R.layout.activity_disclaimer);
		init();
	}

	@Override
	protected void initView() {
		mTextView = (TextView) findViewById(R.id.ActivityDisclaimer_TextView);
		// Without the extra, or with a value matching none of the three constants, this method
		// sets no title and no text.
		if(getIntent().hasExtra("Bundle_MianZeShengMing_FromType")){
			type = getIntent().getIntExtra("Bundle_MianZeShengMing_FromType", 0);
			if(AppConstant.Value_MianZeShengMing_FromAboutUs == type){
				setTitle("\u514d\u8d23\u58f0\u660e");
				mTextView.setText(R.string.mianzeshengming_aboutus);
			}else if(AppConstant.Value_MianZeShengMing_FromLogin == type){
				setTitle("\u8f6f\u4ef6\u4f7f\u7528\u8bb8\u53ef\u534f\u8bae");
				mTextView.setText(R.string.mianzeshengming_login);
			}else if(AppConstant.Value_MianZeShengMing_FromVIPCard == type){
				setTitle("\u4f1a\u5458\u5361\u8bf4\u660e");
				mTextView.setText(R.string.mianzeshengming_vipcard);
			}
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
}
