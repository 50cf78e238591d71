/*
 * Shows the user's coupons in a list loaded from the server. When the screen is opened from the
 * order detail or place-order screen, a tapped coupon is returned to the caller as an activity
 * result. The fromType extra from the launching intent selects between those two return paths; for
 * any other value a tap does nothing. The list is requested once from initView, in a single call
 * for the first 100 coupons sorted by djsj descending.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.adapter.CouponsListViewAdapter;
import com.dorlavel.kungfubear.bean.CouponsInfo;
import com.dorlavel.kungfubear.bean.CouponsListResult;
import com.dorlavel.kungfubear.bean.OrderInfo;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * 优惠券界面
 *
 */
public class CouponsActivity extends BaseActivity {
	
	private Context mContext;
	// 优惠券列表控件
	private ListView couponsListView;
	private CouponsListViewAdapter couponsListViewAdapter;
	/**
	 * Defaults to 0 when the extra is missing. Only AppConstant's FromOrderDetail and FromXiaduan
	 * values make a tap return a coupon.
	 */
	private int fromType = 0;
	private OrderInfo mOrderInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KungFuBearUtils.login(this, className);
		this.setTitleBackIsVisible(View.VISIBLE);
		this.setTitle("优惠券");
		this.setContentView(R.layout.activity_coupons);
		
		mContext = this;
		this.init();
	}
	
	@Override
	protected void initView() {
		if(getIntent().hasExtra( "Bundle_IntoCouponsActivity_FromType" )) {
			fromType = getIntent().getIntExtra("Bundle_IntoCouponsActivity_FromType", 0);
		}
		
		couponsListView = (ListView) findViewById(R.id.couponsListView);
		couponsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Both branches put the coupon under "Intent_CouponsInfo" and set RESULT_OK before
				// finishing. The class named in the intent does not change where setResult
				// delivers it; the result goes to whichever activity started this one for a
				// result.
				CouponsInfo couponsInfo = (CouponsInfo) couponsListViewAdapter.getItem(position);
				if(AppConstant.Value_IntoCouponsActivity_FromOrderDetail == fromType) {
					// 从订单详情界面跳转到优惠券界面
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("Intent_CouponsInfo", couponsInfo);
					setResult(RESULT_OK, intent);
					finish();
				} else if(AppConstant.Value_IntoCouponsActivity_FromXiaduan == fromType) {
					// 从下单界面进入到该界面
					Intent intent = new Intent(mContext, PlaceOrderActivity.class);
					intent.putExtra("Intent_CouponsInfo", couponsInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// The adapter is attached before the request goes out, so the list shows empty until
		// onSuccess fills it.
		couponsListViewAdapter = new CouponsListViewAdapter(mContext);
		couponsListView.setAdapter(couponsListViewAdapter);
		/** 获取优惠券列表 */
		getCouponsListHttp();
	}
	
	@Override
	protected void initData() {
		
	}
	
	/**
	 * 获取优惠券列表
	 */
	private void getCouponsListHttp() {
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		// Only the first page, with at most 100 coupons, is fetched; coupons beyond that are not
		// shown.
		params.put("pageNumber", "1");
		params.put("pageSize", "100");
		params.put("sortProperty", "djsj");
		params.put("sortDirection", "desc");
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getCouponsList(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				CouponsListResult result = (CouponsListResult) object;
				// The returned data replaces the adapter's list and the view is refreshed. On
				// failure, the list keeps whatever it showed before.
				couponsListViewAdapter.setList(result.getData());
				couponsListViewAdapter.notifyDataSetChanged();
				
				shapeLoadingDialog.dismiss();
			}
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}
}
