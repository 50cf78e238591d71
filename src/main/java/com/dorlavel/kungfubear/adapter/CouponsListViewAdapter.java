/*
 * Shows coupons as rows with a title, an amount, validity days and a three-part background that
 * marks whether the coupon can still be used. The sfsy field drives both the look and whether a
 * row is clickable: "0" rows are enabled and "1" rows are disabled. The list may be null until
 * setList is called, and then there are no rows.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.CouponsInfo;

import java.util.List;

public class CouponsListViewAdapter extends BaseAdapter {

	private Context context;
	private List<CouponsInfo> list;

	public CouponsListViewAdapter(Context context) {
		this.context = context;
	}

	public CouponsListViewAdapter(Context context, List<CouponsInfo> list) {
		this.context = context;
		this.list = list;
	}

	public List<CouponsInfo> getList() {
		return list;
	}

	public void setList(List<CouponsInfo> list) {
		this.list = list;
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * "0" enables the row and "1" disables it; any other value falls back to BaseAdapter, which
	 * enables it.
	 */
	public boolean isEnabled(int position) {
		CouponsInfo info = (CouponsInfo) getItem(position);
		// 可用
		if ("0".equals(info.getSfsy())) {
			return true;
		} else if ("1".equals(info.getSfsy())) {// 不可用
			return false;
		}

		return super.isEnabled(position);
	};

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupons_list, null);
			holder = new ViewHolder();
			holder.mTextView_CouponTitle = (TextView) convertView
					.findViewById(R.id.CouponsListViewAdapter_TextView_CouponTitle);
			holder.mTextView_CouponTotal = (TextView) convertView
					.findViewById(R.id.CouponsListViewAdapter_TextView_CouponTotal);
			holder.mTextView_SendCouponDate = (TextView) convertView
					.findViewById(R.id.CouponsListViewAdapter_TextView_SendCouponDate);
			holder.mTextView_ValidityRemain = (TextView) convertView
					.findViewById(R.id.CouponsListViewAdapter_TextView_ValidityRemain);
			holder.mLinearLayout_Left = (LinearLayout) convertView
					.findViewById(R.id.CouponsListViewAdapter_LinearLayout_Left);
			holder.mLinearLayout_Center = (TextView) convertView
					.findViewById(R.id.CouponsListViewAdapter_LinearLayout_Center);
			holder.mLinearLayout_Right = (LinearLayout) convertView
					.findViewById(R.id.CouponsListViewAdapter_LinearLayout_Right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		CouponsInfo info = (CouponsInfo) getItem(position);
		if (info != null) {
			holder.mTextView_CouponTitle.setText(info.getCouponTitle());
			// The amount is prefixed with "￥ ", so "20" shows as "￥ 20".
			holder.mTextView_CouponTotal.setText("￥ " + info.getCouponTotal());
			holder.mTextView_SendCouponDate.setText(info.getValidity() + "天");
			holder.mTextView_ValidityRemain.setText(info.getValidity() + "天");
			// A null or non-numeric validity makes parseInt throw; the exception is caught and
			// printed, and the reused row keeps the backgrounds it already had.
			try {
				// A positive validity picks the background by sfsy, while zero or less always gets
				// the used look; validity "3" with sfsy "1" and validity "0" with sfsy "0" both
				// get the used backgrounds.
				if (Integer.parseInt(info.getValidity()) > 0) {
					// With a positive validity and an sfsy other than "0" or "1", no background is
					// set.
					if ("0".equals(info.getSfsy())) {
						holder.mLinearLayout_Left
								.setBackgroundResource(R.drawable.coupon_left);
						holder.mLinearLayout_Center
								.setBackgroundResource(R.drawable.coupon_center);
						holder.mLinearLayout_Right
								.setBackgroundResource(R.drawable.coupon_right);
					} else if ("1".equals(info.getSfsy())) {
						holder.mLinearLayout_Left
								.setBackgroundResource(R.drawable.coupon_used_left);
						holder.mLinearLayout_Center
								.setBackgroundResource(R.drawable.coupon_used_center);
						holder.mLinearLayout_Right
								.setBackgroundResource(R.drawable.coupon_used_right);
					}
				} else {
					holder.mLinearLayout_Left
							.setBackgroundResource(R.drawable.coupon_used_left);
					holder.mLinearLayout_Center
							.setBackgroundResource(R.drawable.coupon_used_center);
					holder.mLinearLayout_Right
							.setBackgroundResource(R.drawable.coupon_used_right);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTextView_CouponTitle, mLinearLayout_Center;
		TextView mTextView_CouponTotal;
		TextView mTextView_SendCouponDate;
		TextView mTextView_ValidityRemain;
		LinearLayout mLinearLayout_Left, mLinearLayout_Right;
	}
}
