/*
 * Shows the user's saved addresses in a list and lets them add one, choose a default or delete
 * one, keeping the list in step with the server. Each server call goes through HttpDataUtil, with
 * the loading dialog shown before the request and dismissed in both the success and the failure
 * callback. The adapter is built around addressInfoList. Reloads refill that same list, and the
 * delete callback removes entries from the adapter's list by position. Two intent extras decide
 * whether choosing a default also closes the screen and whether it hands the chosen address back
 * to the caller.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.adapter.AddressListViewAdapter;
import com.dorlavel.kungfubear.bean.AddressInfo;
import com.dorlavel.kungfubear.bean.AddressListResult;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;
import com.dorlavel.kungfubear.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * @ClassName AddressManageActivity
 * @Description
 *              <p>
 *              文件描述：地址管理Activity
 *              </p>
 */

public class AddressManageActivity extends BaseActivity implements View.OnClickListener, AddressListViewAdapter.OnAddressMangerListener{

	private ListView addressListView;
	/**
	 * Started when the deleted address was the current one, so a fresh location can take its
	 * place.
	 */
	private LocationUtil locationUtio;
	private AddressListViewAdapter addressListViewAdapter;
	private List<AddressInfo> addressInfoList;
	
	/**
	 * When true, setting a default address closes the screen.
	 */
	private boolean isSetAddressIntent;
	/**
	 * When true, the set-default callback returns the chosen address to the caller with result
	 * code 150 and closes the screen.
	 */
	private boolean isSelectAddressIntent;
	
	private Button addAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KungFuBearUtils.login(this, className);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("地址管理");
		
		Intent intent = getIntent();
		// Each flag keeps its false default unless the caller supplied the matching extra.
		if(intent.hasExtra("Intent_Set_Address")){
			isSetAddressIntent = intent.getBooleanExtra("Intent_Set_Address", false);
		}
		
		if(intent.hasExtra("Intent_Select_Address")){
			isSelectAddressIntent = intent.getBooleanExtra("Intent_Select_Address", false);
		}
		
		setContentView(R.layout.activity_addressmanage);
		// The list request below is sent only after init(). Its success callback writes into
		// addressInfoList and the adapter, which initData sets up.
		init();
		
		//获取地址列表
		getAddressListHttp();
		
		// Created after the list request goes out; the delete callback is the only place that uses
		// it.
		locationUtio = new LocationUtil(this);
	}

	protected void initView() {
		addressListView = (ListView) findViewById(R.id.AddressManageActivity_ListView);
		addAddress = (Button) findViewById(R.id.AddressManageActivity_Button_AddAddress);
	}

	protected void initData() {
		addAddress.setOnClickListener(this);
		addressInfoList = new ArrayList<AddressInfo>();
		addressListViewAdapter = new AddressListViewAdapter(this, addressInfoList);
		addressListView.setAdapter(addressListViewAdapter);
		addressListViewAdapter.setOnAddressMangerListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.AddressManageActivity_Button_AddAddress:
			Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
			// Request code 100 is the value onActivityResult checks before reloading the list.
			startActivityForResult(intent,100);
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads only when the add screen returned an Intent. Coming back without data
		// leaves the list unchanged.
		if(requestCode == 100&&data!=null){
			getAddressListHttp();
		}
	}

	//选择默认地址
	public void onSettedAddress(int position) {
		// Marks only the tapped row as current ("1") and every other row "0" before the server
		// answers, then sends the request for the tapped row. For example, position 2 of four rows
		// leaves the flags 0, 0, 1, 0. Rows are redrawn only once the server accepts.
		if(addressListViewAdapter.getList()!=null&&addressListViewAdapter.getList().size()>0){
			for(int i = 0;i<addressListViewAdapter.getList().size();i++){
				AddressInfo addressInfo = addressListViewAdapter.getList().get(i);
				if(position == i){
					addressInfo.setCurrentAddress("1");
					getSettedAddressHttp(addressInfo);
				}else{
					addressInfo.setCurrentAddress("0");
				}
			}
		}
	}

	//删除收货地址
	public void onDeletedAddress(int position) {
		if(addressListViewAdapter.getList()!=null&&addressListViewAdapter.getList().size()>0){
			// The position is passed along so that the success callback removes this same index
			// from the adapter's list.
			AddressInfo addressInfo = addressListViewAdapter.getList().get(position);
			getDeletedAddressHttp(addressInfo,position);
		}
	}
	
	/*
	 *  获取地址列表
	 */
	private void getAddressListHttp(){
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getAddressList(params, new ResultListener() {
			public void onSuccess(Object object) {
				AddressListResult result = (AddressListResult) object;
				List<AddressInfo> loadedAddresses = result.getData();
				// Clears and refills the existing list instead of assigning a new one, because the
				// adapter was built on this instance. The server's full list replaces whatever was
				// shown.
				addressInfoList.clear();
				addressInfoList.addAll(loadedAddresses);
				addressListViewAdapter.notifyDataSetChanged();
				shapeLoadingDialog.dismiss();
			}
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}
	
	/**
	 * @Description：设置地址
	 */
	private void getSettedAddressHttp(final AddressInfo addressInfo){
		shapeLoadingDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("id", addressInfo.getId());
		params.put("userId", addressInfo.getUserId());
		Log.e("设置默认地址参数", "设置默认地址参数:id="+addressInfo.getId()+",userId="+addressInfo.getUserId());
		HttpDataUtil.getInstance().setAddress(params, new ResultListener() {
			public void onSuccess(Object object) {
				BaseResult result = (BaseResult) object;
				if(result.isStatus()){
					addressListViewAdapter.notifyDataSetChanged();
				}
				// The server's message is shown whether or not the change was accepted.
				showToast(AddressManageActivity.this,result.getMsg());
				shapeLoadingDialog.dismiss();
				// An accepted address is stored as the current location and marks the massager list
				// for refresh.
				if(result.isStatus()){
					SharedPreferencesUtil.setNeedRefreshMassagerList(true);
					SharedPreferencesUtil.setLocationX(addressInfo.getLocationX());
					SharedPreferencesUtil.setLocationY(addressInfo.getLocationY());
					SharedPreferencesUtil.setLocationDetail(addressInfo.getDetailedAddress());
				}
				// Runs whatever the status. The caller gets the address under Intent_AddressInfo
				// with result code 150.
				if(isSelectAddressIntent){
					Intent intent = new Intent(AddressManageActivity.this,SubscribeActivity.class);
					Bundle bundle =new Bundle();
				    bundle.putSerializable("Intent_AddressInfo",addressInfo);
				    intent.putExtras(bundle);
					setResult(150, intent);
					finish();
				}
				Log.e("设置默认地址", "设置默认地址是:"+addressInfo.getDetailedAddress());
				if(isSetAddressIntent){
					finish();
				}
			}
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}
	
	
	private void getDeletedAddressHttp(final AddressInfo addressInfo,final int position){
		shapeLoadingDialog.show();
		AjaxParams params = new AjaxParams();
		params.put("id", addressInfo.getId());
		Log.e("删除地址参数", "删除地址参数:id="+addressInfo.getId());
		HttpDataUtil.getInstance().deteleAddress(params, new ResultListener() {
			public void onSuccess(Object object) {
				BaseResult result = (BaseResult) object;
				if(result.isStatus()){
					addressListViewAdapter.getList().remove(position);
					addressListViewAdapter.notifyDataSetChanged();
				}
				showToast(AddressManageActivity.this,result.getMsg());
				shapeLoadingDialog.dismiss();
				// The current flag is read from the object captured when the delete was requested.
				// A "1" there restarts location lookup.
				if("1".equals(addressInfo.getCurrentAddress())){
					locationUtio.startLocation();
				}
			}
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}

}
