/*
 * Shows OrderInfo entries as rows of item_order_list, each showing photo, massager name, project
 * name, order number and creation time. The order state code picks the status text and which of
 * two action layouts is visible: the pay layout for "0" and the refund layout for "1". Any click
 * on the refund layout only shows a toast. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each bind must reset every view it touches.
 */
package com.dorlavel.kungfubear.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderListViewAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and as the context for the refund toast.
	 */
	private Activity activity;
	private List<OrderInfo> list;
	
	private FinalBitmap finalBtm = null;//afinal图片下载
	
	/**
	 * Takes an ArrayList, but the field only relies on the List interface.
	 */
	public OrderListViewAdapter(Activity activity, ArrayList<OrderInfo> list) {
		super();
		this.activity = activity;
		this.list = list;
		
		//初始化afinal图片下载实例对象
		finalBtm = FinalBitmap.create(activity);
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
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_order_list, null);
			holder = new ViewHolder();
			holder.OrderListViewAdapter_ImageView_MassagerPhoto = (ImageView) convertView.findViewById(R.id.OrderListViewAdapter_ImageView_MassagerPhoto);
			holder.OrderListViewAdapter_TextView_MassagerName  = (TextView) convertView.findViewById(R.id.OrderListViewAdapter_TextView_MassagerName);
			holder.OrderListViewAdapter_TextView_OrderStutas   = (TextView) convertView.findViewById(R.id.OrderListViewAdapter_TextView_OrderStutas);
			holder.OrderListViewAdapter_TextView_ProjectName   = (TextView) convertView.findViewById(R.id.OrderListViewAdapter_TextView_ProjectName);
			holder.OrderListViewAdapter_TextView_OrderSum   = (TextView) convertView.findViewById(R.id.OrderListViewAdapter_TextView_OrderSum);
			holder.OrderListViewAdapter_TextView_OrderBuildDate   = (TextView) convertView.findViewById(R.id.OrderListViewAdapter_TextView_OrderBuildDate);
			holder.OrderListViewAdapter_LinearLayout_GoToPay   = (LinearLayout) convertView.findViewById(R.id.OrderListViewAdapter_LinearLayout_GoToPay);
			holder.OrderListViewAdapter_LinearLayout_TuiKuan   = (LinearLayout) convertView.findViewById(R.id.OrderListViewAdapter_LinearLayout_TuiKuan);
			
			// The holder is stored so a recycled row can skip the view lookups in the else branch.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderInfo orderInfo = list.get(position);  
		
			// Rebinds the photo each time because the ImageView may still show a previous order's
			// picture.
			finalBtm.display(holder.OrderListViewAdapter_ImageView_MassagerPhoto, orderInfo.getPhotoUrl());
			holder.OrderListViewAdapter_TextView_MassagerName.setText(orderInfo.getMassagerId_name());
			holder.OrderListViewAdapter_TextView_ProjectName.setText(orderInfo.getProjectId_name());
			// The order-sum view is filled with the order number, not an amount.
			holder.OrderListViewAdapter_TextView_OrderSum.setText(orderInfo.getOrderNumber());
			holder.OrderListViewAdapter_TextView_OrderBuildDate.setText(orderInfo.getOrderGenerateTime());
			
			//根据订单状态，进行选择性按钮显示
			//0	待付款（产生订单后尚未支付）
			//1	已支付
			//2	已取消
			//3	已评价
			//4	有待评价
			String orderState = orderInfo.getOrderState();
			// A null state makes equals throw a NullPointerException. State "0" shows the
			// server-provided state name, while the other codes use fixed labels. Each branch sets
			// both layouts' visibility, because a reused row may carry the previous order's
			// buttons. A code outside 0 to 4 matches no branch, so the status text and buttons
			// stay as the recycled row or the layout left them.
			if (orderState.equals("0")) {
				holder.OrderListViewAdapter_TextView_OrderStutas.setText(orderInfo.getOrderState_name());
				//是待支付状态
				holder.OrderListViewAdapter_LinearLayout_GoToPay.setVisibility(View.VISIBLE);
				holder.OrderListViewAdapter_LinearLayout_TuiKuan.setVisibility(View.GONE);
			}else if (orderState.equals("1")) {
				holder.OrderListViewAdapter_TextView_OrderStutas.setText("已支付");
				//是已支付状态
				holder.OrderListViewAdapter_LinearLayout_GoToPay.setVisibility(View.GONE);
				holder.OrderListViewAdapter_LinearLayout_TuiKuan.setVisibility(View.VISIBLE);

			}else if (orderState.equals("2")) {
				holder.OrderListViewAdapter_TextView_OrderStutas.setText("已取消");
				//是已取消状态
				holder.OrderListViewAdapter_LinearLayout_GoToPay.setVisibility(View.GONE);
				holder.OrderListViewAdapter_LinearLayout_TuiKuan.setVisibility(View.GONE);
			}else if (orderState.equals("3")) {
				holder.OrderListViewAdapter_TextView_OrderStutas.setText("已评价");
				//是已评价状态
				holder.OrderListViewAdapter_LinearLayout_GoToPay.setVisibility(View.GONE);
				holder.OrderListViewAdapter_LinearLayout_TuiKuan.setVisibility(View.GONE);
			}else if (orderState.equals("4")) {
				holder.OrderListViewAdapter_TextView_OrderStutas.setText("待评价");
				//是待评价状态
				holder.OrderListViewAdapter_LinearLayout_GoToPay.setVisibility(View.GONE);
				holder.OrderListViewAdapter_LinearLayout_TuiKuan.setVisibility(View.GONE);
			}
			
			//不管什么状态，点击退款，都是请联系客服
			holder.OrderListViewAdapter_LinearLayout_TuiKuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind and ignores the order, so every row
					// gives the same short toast; the pay layout gets no listener here.
					Toast.makeText(activity, "请和客服联系", Toast.LENGTH_SHORT).show();
				}
			});
		
		// Returns the row with all its text, image and button state set for this position.
		return convertView;
	}

	/**
	 * Per-row cache of the views looked up once at inflate time.
	 */
	class ViewHolder{
		
		ImageView OrderListViewAdapter_ImageView_MassagerPhoto;
		TextView OrderListViewAdapter_TextView_MassagerName;
		TextView OrderListViewAdapter_TextView_OrderStutas;
		TextView OrderListViewAdapter_TextView_ProjectName;
		TextView OrderListViewAdapter_TextView_OrderSum;
		TextView OrderListViewAdapter_TextView_OrderBuildDate;
		LinearLayout OrderListViewAdapter_LinearLayout_GoToPay;
		LinearLayout OrderListViewAdapter_LinearLayout_TuiKuan;
		
		
	}
	
	
	
	
}
