/*
 * Shows the member card's recharge tiers, one row per CardRechargeITemModel with the amount to pay
 * and the bonus amount, each followed by 元. With the one-argument constructor the list starts
 * null, and getCount treats that as no rows until setList supplies data.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.CardRechargeITemModel;

import java.util.List;

public class ChargeVipListViewAdapter extends BaseAdapter {

	private Context context;
	private List<CardRechargeITemModel> list;

	public List<CardRechargeITemModel> getList() {
		return list;
	}

	/**
	 * Changes only the reference; notifyDataSetChanged must follow, as VIPCardActivity does after
	 * calling it.
	 */
	public void setList(List<CardRechargeITemModel> list) {
		this.list = list;
	}

	
	public ChargeVipListViewAdapter(Context context) {
		this.context = context;
	}
	
	public ChargeVipListViewAdapter(Context context, List<CardRechargeITemModel> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// Null counts as zero rows, so the adapter can be attached to a list view before any data
		// arrives.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chargevip_list, null);
			holder = new ViewHolder();
			holder.ChargeVipListViewAdapter_TextView_BuySum = (TextView) convertView
					.findViewById(R.id.ChargeVipListViewAdapter_TextView_BuySum);
			holder.ChargeVipListViewAdapter_TextView_AdditionMoney = (TextView) convertView
					.findViewById(R.id.ChargeVipListViewAdapter_TextView_AdditionMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		CardRechargeITemModel item = (CardRechargeITemModel) getItem(position);
		// A missing or empty amount shows as "0元"; crje "5000" shows "5000元".
		if(item.getCrje() != null && !TextUtils.isEmpty(item.getCrje())){
			holder.ChargeVipListViewAdapter_TextView_BuySum.setText(item.getCrje() + "元");
		}else{
			holder.ChargeVipListViewAdapter_TextView_BuySum.setText("0元");
		}
		// The bonus follows the same rule, so jlje "500" shows "500元" and an empty one shows "0元".
		if(item.getJlje() != null && !TextUtils.isEmpty(item.getJlje())){
			holder.ChargeVipListViewAdapter_TextView_AdditionMoney.setText(item.getJlje() + "元");
		}else{
			holder.ChargeVipListViewAdapter_TextView_AdditionMoney.setText("0元");
		}
		return convertView;
	}

	class ViewHolder {
		TextView ChargeVipListViewAdapter_TextView_BuySum,
				ChargeVipListViewAdapter_TextView_AdditionMoney;
	}
}
