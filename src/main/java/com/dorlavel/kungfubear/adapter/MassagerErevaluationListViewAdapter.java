/*
 * getCount and getItem follow the list, while getView only inflates a row when none is recycled
 * and returns it as is.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.MassagerErevaluationInfo;

import java.util.List;

/**
 * 推拿师评价列表。MassagerErevaluationInfo 还没有内容，所以每一行显示布局里的固定文字。
 */
public class MassagerErevaluationListViewAdapter extends BaseAdapter {

	private Context context;
	private List<MassagerErevaluationInfo> list;

	public MassagerErevaluationListViewAdapter(Context context,
			List<MassagerErevaluationInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * list must not be null, since getCount calls size() on it.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the root layout params of the item layout are ignored when
			// inflating.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_massager_erevaluation_list, null);
		}
		return convertView;
	}
}
