/*
 * Shows the member card screen: it asks the server for the card balance and recharge tiers, puts
 * the balance in a text view and the tiers in a list, and opens ChargeVipActivity for a tapped
 * tier. initView wires the clicks, creates the tier adapter, registers a refresh receiver and
 * starts the first fetch. Each refresh broadcast repeats that fetch. getVIPCardInfo and
 * afterGetData write into the adapter and balance view that initView looks up, so a fetch must not
 * run before initView. onDestroy unregisters the receiver that initView registered.
 */
package com.dorlavel.kungfubear.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.adapter.ChargeVipListViewAdapter;
import com.dorlavel.kungfubear.bean.CardInfoResult;
import com.dorlavel.kungfubear.bean.CardRechargeITemModel;
import com.dorlavel.kungfubear.bean.CardRechargeModel;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 会员卡界面
 */
public class VIPCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;

	private TextView mTextView_VipCardMoney; // 会员卡余额
	private RelativeLayout mRelativeLayout_VipCardExplain; // 会员卡说明

	private ListView chargeVipListView;
	private Button mButton_ConnectionService; // 联系客服
	/**
	 * Created empty in initView, filled by afterGetData and read by onItemClick, so a tapped row
	 * position maps to the last tier list the server sent.
	 */
	private ChargeVipListViewAdapter chargeVipListViewAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KungFuBearUtils.login(this, className);
		setTitle("会员卡");
		setTitleBackIsVisible(View.VISIBLE);
		mContext = this;
		setContentView(R.layout.activity_vipcard);
		init();
	}

	protected void initView() {
		mTextView_VipCardMoney = (TextView) findViewById(R.id.VIPCardActivity_TextView_VipCardMoney);
		mRelativeLayout_VipCardExplain = (RelativeLayout) findViewById(R.id.VIPCardActivity_RelativeLayout_VipCardExplain);
		chargeVipListView = (ListView) findViewById(R.id.VIPCardActivity_ListView_ChargeVipListView);
		mButton_ConnectionService = (Button) findViewById(R.id.VIPCardActivity_Button_ConnectionService);
		mRelativeLayout_VipCardExplain.setOnClickListener(this);
		mButton_ConnectionService.setOnClickListener(this);
		chargeVipListViewAdapter = new ChargeVipListViewAdapter(mContext);
		chargeVipListView.setAdapter(chargeVipListViewAdapter);
		chargeVipListView.setOnItemClickListener(this);
		// The receiver is kept in a field so onDestroy can unregister this same instance when the
		// activity goes away.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Action_VIPCardActivity_Refresh");
		registerReceiver(mBroadcastReceiver, intentFilter);
		// Starts the first fetch only after the views and adapter exist, since afterGetData writes
		// into both.
		getVIPCardInfo();
	}

	protected void initData() {
		
	}

	public void onClick(View v) {
		if (mRelativeLayout_VipCardExplain.getId() == v.getId()) { // 免责声明
			Intent intent = new Intent(this, DisclaimerActivity.class);
			// Tags the disclaimer request with the VIP-card from-type value under the key
			// Bundle_MianZeShengMing_FromType.
			intent.putExtra("Bundle_MianZeShengMing_FromType", AppConstant.Value_MianZeShengMing_FromVIPCard);
			startActivity(intent);
		} else if (mButton_ConnectionService.getId() == v.getId()) { // 联系客服
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// vip item点击
		CardRechargeITemModel tier = (CardRechargeITemModel) chargeVipListViewAdapter.getItem(position);
		// The position indexes the adapter's current list, which holds whatever afterGetData last
		// set.
		Intent intent = new Intent(mContext, ChargeVipActivity.class);
		Bundle b = new Bundle();
		// The tier goes in as a Serializable under "Intent_ChargeVip", so the receiving screen
		// must read that same key.
		b.putSerializable("Intent_ChargeVip", tier);
		intent.putExtras(b);
		startActivity(intent);
	}

	private void getVIPCardInfo() {
		AjaxParams params = new AjaxParams();
		// The server identifies the user by the phone number stored in shared preferences.
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		Log.w("params", "获取会员信息--->>" + params.toString());
		// The dialog is dismissed on both the success and the failure path, so each call that
		// shows it also closes it.
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getVIPCardInfo(params, new ResultListener() {

					public void onSuccess(Object object) {
						CardInfoResult result = (CardInfoResult) object;
						// When status is false the server's message is shown as a toast and
						// afterGetData is skipped, so the screen keeps its old values.
						if (result.isStatus()) {
							afterGetData(result);
						} else {
							showToast(VIPCardActivity.this, result.getMsg());
						}
						shapeLoadingDialog.dismiss();
					}

					public void onFailure(String failed) {
						shapeLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * 获取资料后设置
	 * 
	 * @param result
	 */
	private void afterGetData(CardInfoResult result) {
		// Both the card info and its balance must be present; otherwise the balance view keeps its
		// previous text.
		if(result.getCardInfo() != null && result.getCardInfo().getSyje() != null){
			String VIPCardMoney = result.getCardInfo().getSyje();
			// An empty balance is shown as zero, so "" becomes "0元" while "128.5" becomes
			// "128.5元".
			if(TextUtils.isEmpty(VIPCardMoney)){
				VIPCardMoney = "0";
			}
			mTextView_VipCardMoney.setText(VIPCardMoney + "元");
		}
		if(result.getCardHd() != null){
			CardRechargeModel cardRechargeModel = result.getCardHd();
			// The tiers are replaced only when the server sends at least one, so an empty or
			// missing list leaves the tiers already on screen.
			if(cardRechargeModel.getData() != null && cardRechargeModel.getData().size() > 0){
				chargeVipListViewAdapter.setList(cardRechargeModel.getData());
				chargeVipListViewAdapter.notifyDataSetChanged();
			}
		}
		
	}

	private List<CardRechargeITemModel> getData() {
		List<CardRechargeITemModel> list = new ArrayList<CardRechargeITemModel>();
		CardRechargeITemModel card = new CardRechargeITemModel();
		card.setCrje("5000");
		card.setJlje("500");
		list.add(card);
		card = new CardRechargeITemModel();
		card.setCrje("10000");
		card.setJlje("1000");
		list.add(card);
		card = new CardRechargeITemModel();
		card.setCrje("20000");
		card.setJlje("3000");
		list.add(card);
		return list;
	}

	private MyBroadcastReceiver mBroadcastReceiver;

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 广播接收类
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The action is checked again even though the filter in initView admits only this
				// one.
				if ("Action_VIPCardActivity_Refresh".equals(intent.getAction())) {
					getVIPCardInfo();
				}
			}
		}
	}
}
