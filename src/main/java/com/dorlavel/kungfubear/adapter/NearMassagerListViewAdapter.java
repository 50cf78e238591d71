/*
 * Shows MassagerItemInfo entries as rows of item_near_massager_list, using the same
 * recycle-and-ViewHolder pattern as the other list adapters. Each bind loads the photo through a
 * FinalBitmap made once per adapter. It then sets name, gender, service area and a formatted
 * distance for the entry at that position.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.utils.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NearMassagerListViewAdapter extends BaseAdapter {

	private Context context;
	private List<MassagerItemInfo> list;
	
	/**
	 * Made in the constructor from the given context and used for every row's photo.
	 */
	private FinalBitmap finalBtm = null;
	
	public NearMassagerListViewAdapter(Context context, List<MassagerItemInfo> list) {
		super();
		this.context = context;
		this.list = list;
		
		//初始化图片下载afinal实例化
		finalBtm = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled row is supplied; later binds reuse the views cached
			// in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_near_massager_list, null);
			holder = new ViewHolder();
			holder.NearMassagerListViewAdapter_ImageView_MassagerPhoto = (ImageView) convertView.findViewById(R.id.NearMassagerListViewAdapter_ImageView_MassagerPhoto);
			holder.NearMassagerListViewAdapter_TextView_MassagerName  = (TextView) convertView.findViewById(R.id.NearMassagerListViewAdapter_TextView_MassagerName);
			holder.NearMassagerListViewAdapter_TextView_MassagerGender   = (TextView) convertView.findViewById(R.id.NearMassagerListViewAdapter_TextView_MassagerGender);
			holder.NearMassagerListViewAdapter_TextView_Address   = (TextView) convertView.findViewById(R.id.NearMassagerListViewAdapter_TextView_Address);
			// Cached here, but getView never sets its text, so it shows whatever the layout
			// defines.
			holder.NearMassagerListViewAdapter_TextView   = (TextView) convertView.findViewById(R.id.NearMassagerListViewAdapter_TextView);
			holder.NearMassagerListViewAdapter_TextView_Distance   = (TextView) convertView.findViewById(R.id.NearMassagerListViewAdapter_TextView_Distance);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		MassagerItemInfo massagerInfo = list.get(position);
		
		// Called on every bind so a reused ImageView gets this entry's photo instead of the
		// previous one.
		finalBtm.display(holder.NearMassagerListViewAdapter_ImageView_MassagerPhoto, massagerInfo.getPhotoUrl());
		holder.NearMassagerListViewAdapter_TextView_MassagerName.setText(massagerInfo.getMassagerName());
		holder.NearMassagerListViewAdapter_TextView_MassagerGender.setText(massagerInfo.getMassagerGender());
		// The service area is shown as is, with no label prefix.
		holder.NearMassagerListViewAdapter_TextView_Address.setText(massagerInfo.getServiceArea());
		// Left empty when the distance string cannot be parsed as a long. For example, "800" is
		// formatted by formatDistanceDataTwo, while null or "0.8" throws inside the try and leaves
		// the text blank.
		String distanceStr = "";
		try {
			distanceStr = StringUtils.formatDistanceDataTwo(Long.parseLong(massagerInfo.getDistance()));
		} catch (Exception e) {
		}
		holder.NearMassagerListViewAdapter_TextView_Distance.setText(distanceStr);
		
		// Each of the five bound views is rewritten on every call, which keeps recycled rows from
		// showing old data.
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag.
	 */
	class ViewHolder{
		
		ImageView NearMassagerListViewAdapter_ImageView_MassagerPhoto;
		TextView NearMassagerListViewAdapter_TextView_MassagerName;
		TextView NearMassagerListViewAdapter_TextView_MassagerGender;
		TextView NearMassagerListViewAdapter_TextView_Address;
		TextView NearMassagerListViewAdapter_TextView;
		TextView NearMassagerListViewAdapter_TextView_Distance;
	}
	
	
	
	
}
