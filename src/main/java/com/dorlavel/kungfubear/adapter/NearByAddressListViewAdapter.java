/*
 * Binds map search results to two-line rows, caching each row's two TextViews in a ViewHolder kept
 * in the row's tag so recycled rows skip findViewById.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dorlavel.kungfubear.R;

import java.util.List;

/**
 * 附近地点列表：名称和所在区域（省市区）。没有头部，位置就是列表下标。
 */
public class NearByAddressListViewAdapter extends BaseAdapter {

	private Context context;
	private List<PoiItem> list;

	public NearByAddressListViewAdapter(Context context, List<PoiItem> list) {
		this.context = context;
		this.list = list;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby_address_list, null);
			holder = new ViewHolder();
			holder.mTextView_Title = (TextView) convertView
					.findViewById(R.id.NearByAddressListViewAdapter_TextView_Title);
			holder.mTextView_Area = (TextView) convertView
					.findViewById(R.id.NearByAddressListViewAdapter_TextView_Area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and area are set on every call, so a recycled row never keeps the previous item's
		// text.
		PoiItem poiItem = list.get(position);
		holder.mTextView_Title.setText(poiItem.getTitle());
		// Province, city and district are joined with no separator, e.g. 河南省 + 郑州市 + 中原区 gives
		// 河南省郑州市中原区; a null part appears as the text "null".
		holder.mTextView_Area.setText(poiItem.getProvinceName()
				+ poiItem.getCityName() + poiItem.getAdName());
		return convertView;
	}

	class ViewHolder {
		TextView mTextView_Title;
		TextView mTextView_Area;
	}
}
