/*
 * Shows a list of certification images, one ImageView row per DataCertificationModel, loading each
 * image from its URL through an afinal FinalBitmap created in the constructor. The list may be
 * null until setList is called, and getCount treats that as empty.
 */
package com.dorlavel.kungfubear.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.DataCertificationModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MassagerDataCertificationAdapter extends BaseAdapter {

	private Context mcontext;
	private List<DataCertificationModel> list;
	/**
	 * Created once per adapter from the constructor's context; setContext later changes only the
	 * inflation context, not this loader.
	 */
	private FinalBitmap finalBtm = null;
	
	public Context getContext() {
		return mcontext;
	}

	public void setContext(Context context) {
		this.mcontext = context;
	}

	public List<DataCertificationModel> getList() {
		return list;
	}

	public void setList(List<DataCertificationModel> list) {
		this.list = list;
	}
	
	
	public MassagerDataCertificationAdapter(Context context){
		this.mcontext = context;
		finalBtm = FinalBitmap.create(mcontext);
	}
	
	public MassagerDataCertificationAdapter(Context context ,List<DataCertificationModel> list){
		this.mcontext = context;
		this.list = list;
		finalBtm = FinalBitmap.create(mcontext);
	}
	
	public int getCount() {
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
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_imageview_list, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.ItemMassagerDataCertification_ImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		DataCertificationModel data = list.get(position);
		// The loader gets the reused ImageView and this row's URL, so each bind points the view at
		// the current row's image.
		finalBtm.display(holder.mImageView, data.getCreadentials_url());
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
	}
}
