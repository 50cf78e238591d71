/*
 * Shows one massager's profile and service list, lets the user pick one service, and passes the
 * choice on to a purchase screen. onCreate reads the MassagerItemInfo extra, builds the views
 * through init, then requests the full detail by that item's id. The success callback stores
 * massagerInfo and fills the labels and the shared project list. lastSelectPosition links the
 * list's click handler to the Next button. massagerInfo is set only by the request, and it gates
 * the certification screen and is sent to BuyActivity.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.adapter.ProjectListViewAdapter1;
import com.dorlavel.kungfubear.bean.MassagerDetailResult;
import com.dorlavel.kungfubear.bean.MassagerInfo;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class MassagerDetailActivity extends BaseActivity
implements View.OnClickListener{

	private Context mContext;

	private Button next;

	private List<ProjectItemInfo> list;
	private ProjectListViewAdapter1 projectListViewAdapter1;
	private ListView projectListView;
	private RelativeLayout erevaluation;

	private ImageView starLevelImg;
	private TextView workAreaTv,workExperienceTv;
	private LinearLayout arrowLayout;
	private ImageView arrowImg;
	/**
	 * False means the work area and experience texts are not held to one line. Each arrow tap
	 * flips it and sets the arrow image's enabled state to match.
	 */
	private boolean arrowImgStatus=false;

	/**
	 * Row index of the chosen service, or -1 while nothing is chosen. Next refuses to continue at
	 * -1.
	 */
	private int lastSelectPosition=-1;

	private TextView massagerNameTv,massagerGenderTv,orderCountTv,massagerAddressTv
	,evaluationCountTv,goodEvaluationRateTv;

	private MassagerItemInfo massagerItemInfo;
	/**
	 * Null until the detail request succeeds, and it stays null if the request fails. While null,
	 * the certification row does nothing and BuyActivity gets a null massager.
	 */
	private MassagerInfo massagerInfo;

	private ImageView mImageView_Head;
	private RelativeLayout mLayout_RenZheng;
	private FinalBitmap finalBtm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be read before init, because initView loads the head photo from
		// massagerItemInfo when it is present.
		getMassagerItemInfoFromIntent();
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("推拿师详情");
		mContext=this;
		setContentView(R.layout.activity_massagerdetail);
		init();
		// fillDataToView writes into the list and adapter that initData creates, so the request is
		// sent only after init.
		getMassagerDetailHttp();
	}

	private void getMassagerItemInfoFromIntent(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			massagerItemInfo = (MassagerItemInfo) bundle.getSerializable("Intent_MassagerItemInfo");
		}
	}

	@Override
	protected void initView() {
		next = (Button) findViewById(R.id.MassagerDetailActivity_Button_Next);
		erevaluation = (RelativeLayout) findViewById(R.id.MassagerDetailActivity_RelativeLayout_PingJia);
		projectListView=(ListView) findViewById(R.id.MassagerDetailActivity_ListView_ProjectListView);
		workAreaTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_WorkAreaTv);
		workExperienceTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_WorkExperienceTv);
		arrowLayout = (LinearLayout) findViewById(R.id.MassagerDetailActivity_LinearLayout_Arrow);
		arrowImg = (ImageView) findViewById(R.id.MassagerDetailActivity_ImageView_ArrowImg);
		massagerNameTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_MassagerName);
		massagerGenderTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_MassagerGender);
		orderCountTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_OrderSum);
		massagerAddressTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_MassagerAddress);
		evaluationCountTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_EvaluationCount);
		goodEvaluationRateTv = (TextView) findViewById(R.id.MassagerDetailActivity_TextView_GoodEvaluationRate);
		starLevelImg=(ImageView) findViewById(R.id.MassagerDetailActivity_ImageView_StarLevelImg);
		mImageView_Head=(ImageView) findViewById(R.id.MassagerDetailActivity_ImageView_Head);
		mLayout_RenZheng=(RelativeLayout) findViewById(R.id.MassagerDetailActivity_LinearLayout_RenZheng);
		// Without the intent extra no photo is loaded and finalBtm stays null.
		if(massagerItemInfo != null) {
			finalBtm = FinalBitmap.create(this);
			finalBtm.display(mImageView_Head, massagerItemInfo.getPhotoUrl());
		}
	}

	@Override
	protected void initData() {
		arrowLayout.setOnClickListener(this);
		next.setOnClickListener(this);
		erevaluation.setOnClickListener(this);
		mLayout_RenZheng.setOnClickListener(this);

		// Three empty ProjectItemInfo entries fill the list until the detail response replaces
		// them. If Next is tapped before that, it passes one of these unfilled entries.
		list = new ArrayList<ProjectItemInfo>();
		ProjectItemInfo info1=new ProjectItemInfo();
		ProjectItemInfo info2=new ProjectItemInfo();
		ProjectItemInfo info3=new ProjectItemInfo();
		list.add(info1);
		list.add(info2);
		list.add(info3);
		projectListViewAdapter1=new ProjectListViewAdapter1(mContext, list);
		projectListView.setAdapter(projectListViewAdapter1);

		projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turn off the highlight on the previously chosen row before turning it on for the
				// new one, so only one row looks selected. Children are the rows in sight, counted
				// from the first visible one; a row scrolled out of sight has no child.
				if(lastSelectPosition!=-1){
					View lastView=projectListView.getChildAt(lastSelectPosition-projectListView.getFirstVisiblePosition());
					if(lastView!=null){
						View imgView=lastView.findViewById(R.id.ProjectListViewAdapter_TextView_Img);
						imgView.setEnabled(false);
					}
				}
				View selectedImgView=view.findViewById(R.id.ProjectListViewAdapter_TextView_Img);
				selectedImgView.setEnabled(true);
				lastSelectPosition=position; 
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.MassagerDetailActivity_LinearLayout_Arrow:
			// Example: from the start value false, the first tap makes it true and clamps both
			// texts to one line. The second tap restores Integer.MAX_VALUE lines.
			arrowImgStatus =!arrowImgStatus;
			arrowImg.setEnabled(arrowImgStatus);
			if(arrowImgStatus){
				workAreaTv.setMaxLines(1);
				// requestLayout follows each change so the new line limit is measured again.
				workAreaTv.requestLayout();
				workExperienceTv.setMaxLines(1);
				workExperienceTv.requestLayout();
			} else {
				workAreaTv.setMaxLines(Integer.MAX_VALUE);
				workAreaTv.requestLayout();
				workExperienceTv.setMaxLines(Integer.MAX_VALUE);
				workExperienceTv.requestLayout();
			}
			break;
		case R.id.MassagerDetailActivity_LinearLayout_RenZheng:
			if(massagerInfo != null) {
				Intent certificationIntent = new Intent(mContext, MassagerDataCertificationActivity.class);
				certificationIntent.putExtra("Bundle_Massager_Id", massagerInfo.getId());
				startActivity(certificationIntent);
			}
			break;
		case R.id.MassagerDetailActivity_RelativeLayout_PingJia:
			// Opens the reviews screen with no extras, so that screen gets no massager id.
			Intent evaluationIntent = new Intent(mContext, MassagerErevaluationListActivity.class);
			startActivity(evaluationIntent);
			break;
		case R.id.MassagerDetailActivity_Button_Next:
			if(lastSelectPosition==-1){
				showToast(mContext, "请选择服务项目");
			} else {
				Intent intent = new Intent(mContext,BuyActivity.class);
				Bundle bundle = new Bundle();
				// Example: with the third row chosen, lastSelectPosition is 2 and list.get(2) is
				// sent as the chosen service.
				bundle.putSerializable("Intent_ProjectItemInfo", list.get(lastSelectPosition));
				bundle.putSerializable("Intent_MassagerInfo", massagerInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取推拿师信息
	 */
	private void getMassagerDetailHttp(){
		// mgId stays null when no item info arrived, and the request is still sent with it.
		String mgId = null;
		if(massagerItemInfo != null){
			mgId = massagerItemInfo.getId();
		}
		AjaxParams params = new AjaxParams();
		params.put("mgId", mgId);
		// The loading dialog is dismissed in both callbacks, so each finished request closes it.
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getMassagerDetail(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				// The cast relies on getMassagerDetail handing back a MassagerDetailResult on
				// success.
				MassagerDetailResult result = (MassagerDetailResult) object;
				massagerInfo = result.getData();
				Log.w("推拿师详情", massagerInfo+"");
				fillDataToView();
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}
	/**
	 * 填充数据
	 */
	protected void fillDataToView() {
		// Does nothing while massagerInfo is null, which leaves the earlier texts and list in
		// place.
		if(massagerInfo != null){
			massagerNameTv.setText(massagerInfo.getMassagerName());
			massagerGenderTv.setText(massagerInfo.getMassagerGender());
			orderCountTv.setText(massagerInfo.getOrderSum()+"单");
			massagerAddressTv.setText(massagerInfo.getAddre());
			workAreaTv.setText(massagerInfo.getServiceArea());
			workExperienceTv.setText(massagerInfo.getSelfDetail());
			evaluationCountTv.setText("全部评价("+massagerInfo.getEvaluationSum()+")条");
			goodEvaluationRateTv.setText(massagerInfo.getGoodEvaluationRate()+"%好评率");
			KungFuBearUtils.setStarImage(massagerInfo.getStarLevel(), starLevelImg);
			List<ProjectItemInfo> tempList=massagerInfo.getRows();
			// The list is cleared and refilled in place rather than replaced, because the adapter
			// holds this same list object. notifyDataSetChanged then redraws the rows from it.
			list.clear();
			list.addAll(tempList);
			projectListViewAdapter1.notifyDataSetChanged();
		}
	}

}
