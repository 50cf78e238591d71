/*
 * Abstract base for the app's activities. Its onCreate registers each instance with AppManager,
 * replaces the action bar content with the titlebar layout, and creates a FinalDb handle and a
 * ShapeLoadingDialog; onDestroy unregisters the instance. The title, color, back button, city
 * switch and address confirm helpers all look up their views inside that custom bar, so they work
 * only after this onCreate has run. Subclasses implement initView and initData and must call init
 * themselves, because onCreate does not. Clicking the confirm-address view calls the overridable
 * OnAffirmAddAddressClick hook.
 */
package com.dorlavel.kungfubear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavel.kungfubear.activity.CityListActivity;
import com.dorlavel.kungfubear.view.shapeloading.ShapeLoadingDialog;

import net.tsz.afinal.FinalDb;

/**
 * 基础活动类
 * 定义所有活动默认操作
 * 自定义标题栏
 *
 */
public abstract class BaseActivity extends ActionBarActivity {
    
	/**
	 * Full and simple class names of the concrete subclass, both filled in onCreate; TAG also tags
	 * the "page" log line.
	 */
	public String className;
	public String TAG;
	private ActionBar actionBar;
	private KungFuBearApplication application;
    protected ShapeLoadingDialog shapeLoadingDialog;
	private FinalDb finalDb;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//登记当前页面并获取页面标识
		AppManager.getAppManager().addActivity(this);
		className = getClass().getName();
		TAG = getClass().getSimpleName();
		Log.w("page", TAG);
		//自定义标题栏
		actionBar = getSupportActionBar();
	    // Only the custom view is displayed, so the system title and home icon are hidden and the
	    // helpers below write into the titlebar layout instead.
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.titlebar);
        finalDb = FinalDb.create(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        
        application = (KungFuBearApplication) getApplication();
	}
	
    /**
     * initView runs before initData so that data setup can use views found in the first step;
     * MainActivity relies on this, since its tab listener is attached to the host created in
     * initView.
     */
    protected void init() {
        initView();
        initData();
    }
    
    protected abstract void initView();
    
    protected abstract void initData();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home/up item closes this activity rather than navigating up; every other item
			// falls through to the superclass.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 简化Toast
	 * @param context
	 * @param msg
	 */
	public void showToast(Context context,CharSequence msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 直接跳转
	 * @param openActivity
	 */
	protected void turnToActivity(Class<? extends BaseActivity> openActivity)
	{
		Intent intent=new Intent();
		intent.setClass(BaseActivity.this, openActivity);
		startActivity(intent);
	}
	/**
	 * 设置标题栏背景色
	 */
	public void setTitleBackgroundColor(int color)
	{
		RelativeLayout layout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.ActionBar_RelativeLayout);
		layout.setBackgroundColor(color);
	}

    public void setActionBarHide(){
        actionBar.hide();
    }
	
	/**
	 * 设置标题栏显示内容
	 */
	@Override
	public void setTitle(CharSequence mTitle)
	{
		// Overrides the Activity title so the text lands in the custom bar's TextView, because the
		// platform title is hidden by the display options set in onCreate.
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_Title);
		textView.setText(mTitle);
	}
	/**
	 * 设置标题栏标题颜色
	 */
	public void setTitleTextColor(String color)
	{
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_Title);
		// Color.parseColor accepts forms such as "#FF8800" and throws IllegalArgumentException for
		// a string it cannot parse.
		textView.setTextColor(Color.parseColor(color));
	}
	/**
	 * 设置标题栏标题颜色
	 */
	public void setTitleTextColor(int color)
	{
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_Title);
		textView.setTextColor(color);
	}
	/**
	 * 设置标题栏返回是否显示即是否使用
	 */
	public void setTitleBackIsVisible(int visibility)
	{
		ImageButton back_Btn = (ImageButton) actionBar.getCustomView().findViewById(R.id.ActionBar_ImageButton_Back);
		back_Btn.setVisibility(visibility);
		// Each call installs a new listener in place of the previous one; pressing the button
		// behaves like the system back key.
		back_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置事件
				onBackPressed();
			}
		});
	}
	/**
	 * 设置标题栏切换城市是否显示即是否使用
	 * @param visibility
	 */
	public void setTitleChangeCityIsVisible(int visibility)
	{
		LinearLayout changeCity_LinearLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.ActionBar_LinearLayout_ChangeCity);
		changeCity_LinearLayout.setVisibility(visibility);
		changeCity_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Opens the city list; MainActivity re-reads the stored city name in onResume when
                // the refresh flag is set.
                Intent intent = new Intent(BaseActivity.this,CityListActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * 设置标题栏城市名称
	 * @param CityName
	 */
	public void setTitleCityName(CharSequence CityName)
	{
		TextView city = (TextView) actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_City);
		city.setText(CityName);
	}
	/**
	 * 设置编辑是否显示即是否使用
	 */
	public void setTitleMenuEditVisible(int visibility) {
		ImageButton editBtn = (ImageButton)actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_Edit);
		editBtn.setVisibility(visibility);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
	/**
	 * 设置确认添加地址是否显示即是否使用
	 */
	public void setTitleAffirmAddAdressVisible(int visibility) {
		TextView affirmAddAddressBtn = (TextView)actionBar.getCustomView().findViewById(R.id.ActionBar_TextView_AffirmAddAddress);
		affirmAddAddressBtn.setVisibility(visibility);
		affirmAddAddressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delegates to the hook so a subclass can react without replacing this listener.
				OnAffirmAddAddressClick();
			}
		});
	}
	/**
	 * Does nothing by default; subclasses that show the confirm-address button override it.
	 */
	public void OnAffirmAddAddressClick(){
	}
	@Override
	protected void onDestroy() {
	    // 结束Activity
	    AppManager.getAppManager().finishActivity(this);
	    // Unregistration happens above, before super.onDestroy, and the FinalDb reference is
	    // dropped with the activity.
	    finalDb = null;
	    super.onDestroy();
	}
}
