/*
 * Abstract base for fragments. onCreate sets TAG and logs the page, then onActivityCreated builds
 * the FinalDb handle and ShapeLoadingDialog from the host activity and runs initFragmentView
 * followed by initFragmentData. The navigation helpers start a BaseActivity subclass from the host
 * and can also finish the host.
 */
package com.dorlavel.kungfubear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.dorlavel.kungfubear.view.shapeloading.ShapeLoadingDialog;

import net.tsz.afinal.FinalDb;

/**
 * Fragment基础类
 *
 */
public abstract  class BaseFragment extends Fragment {

	protected FinalDb finalDb = null;
	protected ShapeLoadingDialog shapeLoadingDialog;
	protected String TAG;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		Log.w("page", TAG);
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//在ActivityCreated之后执行,因为要保证相应的context对象存在于内存中
		finalDb = FinalDb.create(getActivity());
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		initFragmentView();
		initFragmentData();
	}
	/**
	 * 初始化Fragment
	 */
	protected abstract void initFragmentView();
	/**
	 * 初始化Fragment Data
	 */
	protected abstract void initFragmentData();
	/**
	 * 直接跳转
	 * @param openActivity
	 */
	protected void turnToActivity(Class<? extends BaseActivity> openActivity)
	{
		Intent intent=new Intent();
		intent.setClass(getActivity(), openActivity);
		startActivity(intent);
	}
	/**
	 * 直接跳转并关闭当前页面
	 * @param openActivity
	 */
	protected void turnToActivityByFinish(Class<? extends BaseActivity> openActivity)
	{
		Intent intent=new Intent();
		intent.setClass(getActivity(), openActivity);
		startActivity(intent);
		// The host activity is finished after the start request, so the new page takes its place
		// in the back stack.
		getActivity().finish();
	}
	/**
	 * 替换标准弹窗
	 * @param context
	 * @param msg
	 */
	public void showToast(Context context,CharSequence msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
