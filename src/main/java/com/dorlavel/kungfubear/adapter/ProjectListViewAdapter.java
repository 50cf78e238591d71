/*
 * Shows ProjectItemInfo entries as rows of item_project_list, reusing recycled rows through a
 * ViewHolder kept in the tag. Each bind sets the method icon through KungFuBearUtils.setPoseImage
 * and loads the project photo through a FinalBitmap made once per adapter. It also fills the name,
 * price, service time and minimum head count, each with fixed Chinese text around the raw value.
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
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProjectListViewAdapter extends BaseAdapter {

	private Context context;
	private List<ProjectItemInfo> list;

	/**
	 * Created in the constructor and shared by every row for photo loading.
	 */
	private FinalBitmap finalBtm = null;

	public ProjectListViewAdapter(Context context, List<ProjectItemInfo> list) {
		super();
		this.context = context;
		this.list = list;

		// 初始化afinal图片下载实例对象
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
		// Inflate only when no recycled row is given; otherwise the cached holder from the tag is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_project_list, null);
			holder = new ViewHolder();
			holder.ProjectListViewAdapter_ImageView_ProjectMode = (ImageView) convertView
					.findViewById(R.id.ProjectListViewAdapter_ImageView_ProjectMode);
			holder.ProjectListViewAdapter_ImageView_ProjectPicture = (ImageView) convertView
					.findViewById(R.id.ProjectListViewAdapter_ImageView_ProjectPicture);
			holder.ProjectListViewAdapter_TextView_ProjectPriceLimit = (TextView) convertView
					.findViewById(R.id.ProjectListViewAdapter_TextView_ProjectPriceLimit);
			holder.ProjectListViewAdapter_TextView_ProjectServiceTime = (TextView) convertView
					.findViewById(R.id.ProjectListViewAdapter_TextView_ProjectServiceTime);
			holder.ProjectListViewAdapter_TextView_ProjectPersonLimit = (TextView) convertView
					.findViewById(R.id.ProjectListViewAdapter_TextView_ProjectPersonLimit);
			// Despite the Button name, it is cast to TextView and cached, but getView does not set
			// it.
			holder.ProjectListViewAdapter_Button_ProjectJustOrder = (TextView) convertView
					.findViewById(R.id.ProjectListViewAdapter_Button_ProjectJustOrder);
			holder.ProjectListViewAdapter_TextView_ProjectName = (TextView) convertView
					.findViewById(R.id.ProjectListViewAdapter_TextView_ProjectName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProjectItemInfo projectItemInfo = list.get(position);

		// 由项目方式来显示对应的小图标
		String projectMode = projectItemInfo.getMassageMethod();
		// The icon depends only on the massage method string; the helper sets the image on the
		// given view.
		KungFuBearUtils.setPoseImage(projectMode,
				holder.ProjectListViewAdapter_ImageView_ProjectMode);

		finalBtm.display(
				holder.ProjectListViewAdapter_ImageView_ProjectPicture,
				projectItemInfo.getProjectPhoto());
		// Adds a fullwidth yuan sign and the 起 suffix, so a price of 98 shows as "￥98起".
		holder.ProjectListViewAdapter_TextView_ProjectPriceLimit
				.setText("\uffe5" + projectItemInfo.getPrice() + "起");

		holder.ProjectListViewAdapter_TextView_ProjectName
				.setText(projectItemInfo.getProjectType());
		// A service time of 60 shows as "60分钟".
		holder.ProjectListViewAdapter_TextView_ProjectServiceTime
				.setText(projectItemInfo.getServiceTime() + "分钟");
		// An order limit of 2 shows as "(2人起订)".
		holder.ProjectListViewAdapter_TextView_ProjectPersonLimit
				.setText("(" + projectItemInfo.getOrderLimit() + "人起订)");

		// Each visible field except the order button text is rewritten here, so recycled rows
		// carry no stale project data.
		return convertView;
	}

	/**
	 * One per inflated row; fields match the view ids in the row layout.
	 */
	class ViewHolder {

		ImageView ProjectListViewAdapter_ImageView_ProjectMode;
		ImageView ProjectListViewAdapter_ImageView_ProjectPicture;
		TextView ProjectListViewAdapter_TextView_ProjectName;
		TextView ProjectListViewAdapter_TextView_ProjectPriceLimit;
		TextView ProjectListViewAdapter_TextView_ProjectServiceTime;
		TextView ProjectListViewAdapter_TextView_ProjectPersonLimit;
		TextView ProjectListViewAdapter_Button_ProjectJustOrder;
	}

}
