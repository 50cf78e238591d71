/*
 * Binds a list of AddressInfo entries to rows that show the detailed address and whether it is the
 * current one, and forwards row taps to an OnAddressMangerListener. The list comes from the
 * constructor or setList and must be non-null, since getCount and getView read it directly. Rows
 * are inflated once and reused through a ViewHolder kept in the view's tag. Taps on the
 * current-address area and on the delete icon call the listener with the row position, and the
 * caller decides what to change and whether to refresh.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.AddressInfo;

import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {

	private Context context;
	private List<AddressInfo> list;
	private GeocodeSearch geocoderSearch;
	/**
	 * Optional; while unset, taps on a row's current-address area or delete icon do nothing.
	 */
	private OnAddressMangerListener onAddressMangerListener;

	public void setOnAddressMangerListener(
			OnAddressMangerListener onAddressMangerListener) {
		this.onAddressMangerListener = onAddressMangerListener;
	}

	public List<AddressInfo> getList() {
		return list;
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setList(List<AddressInfo> list) {
		this.list = list;
	}

	public AddressListViewAdapter(Context context, List<AddressInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids can't be used to tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}
	ViewHolder holder = null;
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_address_list, null);
			holder = new ViewHolder();
			holder.AddressListViewAdapter_TextView_Address = (TextView) convertView
					.findViewById(R.id.AddressListViewAdapter_TextView_Address);
			holder.AddressListViewAdapter_TextView_IsCurrentAddressImage = (TextView) convertView
					.findViewById(R.id.AddressListViewAdapter_TextView_IsCurrentAddressImage);
			holder.AddressListViewAdapter_TextView_IsCurrentAddress = (TextView) convertView
					.findViewById(R.id.AddressListViewAdapter_TextView_IsCurrentAddress);
			holder.AddressListViewAdapter_ImageView_EditAddress = (ImageView) convertView
					.findViewById(R.id.AddressListViewAdapter_ImageView_EditAddress);
			holder.AddressListViewAdapter_ImageView_DeleteAddress = (ImageView) convertView
					.findViewById(R.id.AddressListViewAdapter_ImageView_DeleteAddress);
			holder.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout = (LinearLayout) convertView
					.findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AddressInfo info = list.get(position);

		holder.AddressListViewAdapter_TextView_Address.setText(info
				.getDetailedAddress());
		// Only "0" and "1" change the row: "0" shows the marker disabled with 设为当前, "1" shows it
		// enabled with 当前地址, and any other value leaves the state the reused view already had.
		String isCurrentAddress = info.getCurrentAddress();
		if ("0".equals(isCurrentAddress)) {
			holder.AddressListViewAdapter_TextView_IsCurrentAddressImage
					.setEnabled(false);
			holder.AddressListViewAdapter_TextView_IsCurrentAddress
					.setText("设为当前");
		}
		if ("1".equals(isCurrentAddress)) {
			holder.AddressListViewAdapter_TextView_IsCurrentAddressImage
					.setEnabled(true);
			holder.AddressListViewAdapter_TextView_IsCurrentAddress
					.setText("当前地址");
		}
		// Listeners are set again on each bind so a reused row reports its current position, not
		// the one it was first created for.
		holder.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (onAddressMangerListener != null) {
							onAddressMangerListener.onSettedAddress(position);
						}
					}
				});
		
		holder.AddressListViewAdapter_ImageView_DeleteAddress
		.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (onAddressMangerListener != null) {
					onAddressMangerListener.onDeletedAddress(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView AddressListViewAdapter_TextView_Address;
		TextView AddressListViewAdapter_TextView_IsCurrentAddressImage;
		TextView AddressListViewAdapter_TextView_IsCurrentAddress;
		ImageView AddressListViewAdapter_ImageView_EditAddress;
		ImageView AddressListViewAdapter_ImageView_DeleteAddress;
		LinearLayout AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout;
	}

	/**
	 * Both callbacks receive the row position, which indexes the adapter's current list.
	 */
	public static interface OnAddressMangerListener {
		void onSettedAddress(int position);
		void onDeletedAddress(int position);
	}
}
