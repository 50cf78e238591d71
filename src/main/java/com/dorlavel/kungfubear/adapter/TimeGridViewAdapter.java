/*
 * Binds TimeInfo slots to grid cells, and each slot's isUse flag drives both the cell's look and
 * whether the grid accepts a click on it. setList must come before the grid lays out, otherwise
 * getCount reports no cells. lastIndex and type are stored, but getView reads neither.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.TimeInfo;

import java.util.List;

/**
 * 半小时时间段表格。use 为 false 的时间段显示"已约满"，灰色，不能点。
 */
public class TimeGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<TimeInfo> list;
	private int lastIndex;		// 选中的第几天，1 为今天，显示上不区分
	private int type;			// 页面总是设为 2，显示上不区分

	public TimeGridViewAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<TimeInfo> list) {
		this.list = list;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		// A null list counts as zero cells, so the grid can be attached before any data arrives.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returning false makes the grid ask isEnabled for each position instead of treating every
	 * cell as clickable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * 只有可预约的时间段能点
	 */
	@Override
	public boolean isEnabled(int position) {
		return list.get(position).isUse();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_time_grid, null);
			holder = new ViewHolder();
			holder.mTextView_Time = (TextView) convertView
					.findViewById(R.id.TimeGridViewAdapter_TextView_Time);
			holder.mTextView_State = (TextView) convertView
					.findViewById(R.id.TimeGridViewAdapter_TextView_State);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TimeInfo info = list.get(position);
		holder.mTextView_Time.setText(info.getText());
		// Both branches set the background and both text colors, so a recycled cell from the other
		// state keeps none of its old colors.
		if (info.isUse()) {
			holder.mTextView_State.setText("可预约");
			convertView.setBackgroundColor(Color.WHITE);
			holder.mTextView_Time.setTextColor(Color.BLACK);
			holder.mTextView_State.setTextColor(context.getResources().getColor(R.color.color_orger));
		} else {
			holder.mTextView_State.setText("已约满");
			// #EEEEEE is a light gray background for full slots.
			convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			holder.mTextView_Time.setTextColor(Color.GRAY);
			holder.mTextView_State.setTextColor(Color.GRAY);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTextView_Time;
		TextView mTextView_State;
	}
}
