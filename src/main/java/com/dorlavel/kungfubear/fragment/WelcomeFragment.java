/*
 * Shows a static layout, then after a delay picks the next screen from the first-launch flag:
 * either the guide inside StartActivity, or MainActivity with this screen finished.
 */
package com.dorlavel.kungfubear.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlavel.kungfubear.BaseFragment;
import com.dorlavel.kungfubear.MainActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.StartActivity;

/**
 * 欢迎页
 * 短暂停留后，首次进入显示引导页，否则进入主界面
 */
public class WelcomeFragment extends BaseFragment {

	/**
	 * The delay is in milliseconds, so 2000 is two seconds.
	 */
	private static final long WELCOME_DELAY = 2000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_welcome, container, false);
	}

	@Override
	protected void initFragmentView() {
	}

	@Override
	protected void initFragmentData() {
		// Nothing cancels this callback, so it can fire after the fragment is gone.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The user may have left during the pause.
				if (!isAdded()) {
					return;
				}
				// The guide path casts the host activity, so this fragment must sit in
				// StartActivity.
				if (SharedPreferencesUtil.getIsFirstIntoAPP()) {
					((StartActivity) getActivity()).intoGuideFragment();
				} else {
					turnToActivityByFinish(MainActivity.class);
				}
			}
		}, WELCOME_DELAY);
	}
}
