/*
 * Lets the user pick how many units of a massage project to book with a given massager, shows the
 * total time and price, and forwards the choice to SubscribeActivity. The project and massager
 * arrive as serializable extras. They are read before the layout is set, so the minimum quantity
 * is known when initView writes it. initData parses the project's duration and unit price once.
 * Every quantity change then calls setData, which recomputes the displayed totals from orderSum.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.bean.BuyInfo;
import com.dorlavel.kungfubear.bean.MassagerInfo;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.utils.AppConstant;

public class BuyActivity extends BaseActivity implements View.OnClickListener{
	private TextView reductionSumTv; // 減少
	private TextView addSumTv; // 增加
	private TextView orderSumTv; // 数量
	private TextView payMoneyTv; // 商品金额
	private TextView unitPriceTv; // 项目单价
	private TextView cancel;//　取消
	private TextView confirm; // 确定
	private TextView projectServiceTime;//服务时长
	/**
	 * orderSum starts at minOrderNumber. That value defaults to 1 and is replaced by the project's
	 * order limit when the limit parses.
	 */
	private int orderSum = 1; // 服务数量
	private int minOrderNumber = 1;// 最小下单数量
	private int unitPrice; // 单价
	private int serviceTime; // 服务时长
	private Context mContext;
	
	private ProjectItemInfo projectItemInfo;//项目实体类
	private MassagerInfo massagerInfo;	//技师实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarHide();
		getDataFromIntent();
		setContentView(R.layout.activity_buy);
		setTitleBackIsVisible(View.VISIBLE);
		mContext = this;
		init();
	}

	/** 商品预约界面数据初始化 */
	private void getDataFromIntent() {
		Bundle bundle= getIntent().getExtras();
		if(bundle!=null){
			projectItemInfo=(ProjectItemInfo) bundle.getSerializable("Intent_ProjectItemInfo");
			massagerInfo=(MassagerInfo) bundle.getSerializable("Intent_MassagerInfo");
			try {
				// A missing project or a non-numeric limit lands in the catch and keeps both
				// values at 1. A limit of "2" makes the count start at 2.
				minOrderNumber = Integer.parseInt(projectItemInfo.getOrderLimit());
				orderSum=minOrderNumber;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	@Override
	protected void initView() {
		reductionSumTv = (TextView) findViewById(R.id.BuyActivity_TextView_ReductionSum);
		addSumTv = (TextView) findViewById(R.id.BuyActivity_TextView_AddSum);
		orderSumTv = (TextView) findViewById(R.id.BuyActivity_TextView_OrderSum);
		payMoneyTv = (TextView) findViewById(R.id.BuyActivity_TextView_PayMoneyTv);
		cancel = (TextView) findViewById(R.id.BuyActivity_TextView_Cancel);
		confirm = (TextView) findViewById(R.id.BuyActivity_TextView_Confirm);
		projectServiceTime = (TextView) findViewById(R.id.BuyActivity_TextView_ProjectServiceTime);
		unitPriceTv = (TextView) findViewById(R.id.BuyActivity_TextView_UnitPriceTv);
		orderSumTv.setText(new StringBuilder().append(minOrderNumber).toString());
	}

	@Override
	protected void initData() {
		reductionSumTv.setOnClickListener(this);
		addSumTv.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		
		/** 有项目实体类跟技师实体类才打开   */
		if(projectItemInfo!=null && massagerInfo!=null){
    		String serviceTimeString = projectItemInfo.getServiceTime();
	    	String priceString = projectItemInfo.getPrice();
	    	// A null or empty string counts as 0; any other text is parsed as a whole number.
	    	if(serviceTimeString != null && !"".equals(serviceTimeString)){
	    		serviceTime = Integer.parseInt(serviceTimeString); // 服务时长一个需要多长时间
	    	}else{
	    		serviceTime = 0;
	    	}
	    	if(priceString != null && !"".equals(priceString)){
		    	unitPrice = Integer.parseInt(priceString);
	    	}else{
	    		unitPrice = 0;
	    	}
		}
    	setData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BuyActivity_TextView_ReductionSum: // 减少数量
			// The count stays between minOrderNumber and 4. With a minimum of 2, the two buttons
			// move it through 2, 3 and 4.
			if (orderSum > minOrderNumber)
				orderSum--;
			setData();
			break;
		case R.id.BuyActivity_TextView_AddSum: // 增加数量
			if (orderSum < 4)
				orderSum++;
			setData();
			break;
		case R.id.BuyActivity_TextView_Cancel: // 取消
			finish();
			break;
		case R.id.BuyActivity_TextView_Confirm: // 确定
			// Only the count goes into BuyInfo; the project and massager travel as their own
			// extras. This screen stays open after SubscribeActivity starts.
			BuyInfo buyInfo=new BuyInfo();
			buyInfo.setBuyCount(orderSum);
			Intent subscribeIntent=new Intent(mContext, SubscribeActivity.class);
			// Tells SubscribeActivity the order comes from a massager's page.
			subscribeIntent.putExtra("Intent_From", AppConstant.Intent_From_MassagerDetailActivity);
			Bundle bundle=new Bundle();
			bundle.putSerializable("Intent_ProjectItemInfo", projectItemInfo);
			bundle.putSerializable("Intent_MassagerInfo", massagerInfo);
			bundle.putSerializable("Intent_BuyInfo",buyInfo);
			subscribeIntent.putExtras(bundle);
			Log.i("yyyy","projectItemInfo  -->>" + projectItemInfo+"--->massagerInfo---->>"+massagerInfo+"---->>buyInfo---->"+"."+buyInfo);
			startActivity(subscribeIntent);
			break;
		}
	}

	/** 数据设置 */
	private void setData() {
		orderSumTv.setText(new StringBuilder().append(orderSum).toString());
		// Totals are the count times the per-unit values. For example, 3 units of a 60-minute, 98元
		// project show 180分钟 and 294元, while the unit price line shows 98元.
		projectServiceTime.setText(new StringBuilder(String.valueOf(orderSum*serviceTime)).append("分钟").toString());
		payMoneyTv.setText(new StringBuilder().append(orderSum * unitPrice).append("元").toString());
		unitPriceTv.setText(new StringBuilder().append(unitPrice).append("元").toString());
	}


	
}
