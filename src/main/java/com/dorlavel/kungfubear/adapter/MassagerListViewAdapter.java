/*
 * Shows a list of MassagerItemInfo entries as ListView rows, one row per entry. getView inflates
 * item_massager_list only when the ListView passes no recycled view. It caches the row's child
 * views in a ViewHolder kept as the view's tag. It then fills the photo, name, gender, distance,
 * order count, service area, self detail and star icon from the entry at that position. The list
 * is kept by reference, so edits to it show only after the adapter is told its data changed.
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
import com.dorlavel.kungfubear.utils.KungFuBearUtils;
import com.dorlavel.kungfubear.utils.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MassagerListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly by getCount, getItem and getView; a null list makes getCount throw.
	 */
	private List<MassagerItemInfo> list;
	
	/**
	 * Created once in the constructor and shared by every row this adapter binds.
	 */
	private FinalBitmap finalBtm = null;//afinal图片下载
	
	public MassagerListViewAdapter(Context context, List<MassagerItemInfo> list) {
		super();
		this.context = context;
		this.list = list;
		
		//初始化afinal图片下载实例对象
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
		// Returns 0 for every position, so row ids do not tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_massager_list, null);
			holder = new ViewHolder();
			holder.MassagerListViewAdapter_ImageView_MassagerPicture = (ImageView) convertView.findViewById(R.id.MassagerListViewAdapter_ImageView_MassagerPicture);
			holder.MassagerListViewAdapter_TextView_MassagerName  = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_MassagerName);
			holder.MassagerListViewAdapter_TextView_MassagerGender   = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_MassagerGender);
			holder.MassagerListViewAdapter_TextView_Distance   = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_Distance);
			holder.MassagerListViewAdapter_TextView_MassagerOrderCount   = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_MassagerOrderCount);
			holder.MassagerListViewAdapter_TextView_MassagerAddress   = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_MassagerAddress);
			holder.MassagerListViewAdapter_TextView_MassagerSelfDetail   = (TextView) convertView.findViewById(R.id.MassagerListViewAdapter_TextView_MassagerSelfDetail);
			holder.MassagerListViewAdapter_ImageView_StarImg = (ImageView) convertView.findViewById(R.id.MassagerListViewAdapter_ImageView_StarImg);
			
			// The tag lets a recycled row skip the findViewById calls; the else branch assumes
			// every view handed back was built here.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MassagerItemInfo massagerItemInfo = list.get(position);
		
		// Rows are reused, so each bind calls display with this entry's URL to replace the picture
		// the recycled ImageView last showed.
		finalBtm.display(holder.MassagerListViewAdapter_ImageView_MassagerPicture,massagerItemInfo.getPhotoUrl());//网络获取图片
		holder.MassagerListViewAdapter_TextView_MassagerName.setText(massagerItemInfo.getMassagerName());
		holder.MassagerListViewAdapter_TextView_MassagerGender.setText(massagerItemInfo.getMassagerGender());
		// Stays empty when getDistance is null, blank or not a whole number, because
		// Long.parseLong throws and the catch ignores it. For example "1500" becomes 1500 and is
		// passed to formatDistanceDataTwo, while "1.5" leaves the distance text blank.
		String distanceStr = "";
		try {
			distanceStr = StringUtils.formatDistanceDataTwo(Long.parseLong(massagerItemInfo.getDistance()));
		} catch (Exception e) {
		}
		holder.MassagerListViewAdapter_TextView_Distance.setText(distanceStr);
		// String concatenation turns a sum of 12 into "12单", and a null sum into "null单".
		holder.MassagerListViewAdapter_TextView_MassagerOrderCount.setText(massagerItemInfo.getOrderSum() + "单");
		//设置按摩师服务区域
		holder.MassagerListViewAdapter_TextView_MassagerAddress.setText("位置: " + massagerItemInfo.getServiceArea());
		holder.MassagerListViewAdapter_TextView_MassagerSelfDetail.setText(massagerItemInfo.getSelfDetail());
		
		//设置星级
		String starLevelStr = massagerItemInfo.getStarLevel();
		// The helper picks and sets the star image from the raw level string.
		KungFuBearUtils.setStarImage(starLevelStr, holder.MassagerListViewAdapter_ImageView_StarImg);
		
		// All eight cached views are set on each bind, so nothing from the row's previous entry
		// stays visible.
		return convertView;
	}

	/**
	 * One instance per inflated row, holding the row's child views found at inflate time.
	 */
	class ViewHolder{
		
		ImageView MassagerListViewAdapter_ImageView_MassagerPicture;
		TextView MassagerListViewAdapter_TextView_MassagerName;
		TextView MassagerListViewAdapter_TextView_MassagerGender;
		TextView MassagerListViewAdapter_TextView_Distance;
		TextView MassagerListViewAdapter_TextView_MassagerOrderCount;
		TextView MassagerListViewAdapter_TextView_MassagerAddress;
		TextView MassagerListViewAdapter_TextView_MassagerSelfDetail;
		ImageView MassagerListViewAdapter_ImageView_StarImg;
	}
	
	
	
	
}
