/*
 * Start-up screen with no action bar that shows one fragment at a time in a single FrameLayout.
 * initView puts the welcome fragment in place, and intoGuideFragment swaps in the guide fragment.
 * Because each transaction uses replace, the container holds only the newest fragment.
 */
package com.dorlavel.kungfubear.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.fragment.GuideFragment;
import com.dorlavel.kungfubear.fragment.WelcomeFragment;

public class StartActivity extends BaseActivity
{
	private FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarHide();
		setContentView(R.layout.activity_start);

		init();
	}

	@Override
	protected void initView() 
	{
		framelayout = (FrameLayout)findViewById(R.id.StartActivity_FrameLayout);
		

		
		intoWelComeFragment();
		
	}


	@Override
	protected void initData() 
	{


	}
	
	/**
	 * Public so that code outside this class can switch to the guide. Each call commits a new
	 * GuideFragment instance.
	 */
	public void intoGuideFragment()
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.StartActivity_FrameLayout, new GuideFragment()).commit();
	}
	
	private void intoWelComeFragment()
	{
		getSupportFragmentManager().beginTransaction().replace(R.id.StartActivity_FrameLayout, new WelcomeFragment()).commit();
	}


}
