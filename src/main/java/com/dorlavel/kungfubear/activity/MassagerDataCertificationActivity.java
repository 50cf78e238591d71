/*
 * Shows a massager's certification documents in a list, fetched from the server for the id passed
 * in the "Bundle_Massager_Id" extra. The adapter is attached empty in initView, and the request
 * started there fills it when the reply arrives. A loading dialog covers the request and is
 * dismissed on success and on failure.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.adapter.MassagerDataCertificationAdapter;
import com.dorlavel.kungfubear.bean.DataCertificationResult;
import com.dorlavel.kungfubear.callback.ResultListener;

import net.tsz.afinal.http.AjaxParams;

public class MassagerDataCertificationActivity extends BaseActivity{

	private ListView mListView;
	private String MassagerId;
	private Context mContext;
	private MassagerDataCertificationAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("\u8ba4\u8bc1\u8d44\u6599");
		setContentView(R.layout.activity_massage_data_certification);
		mContext = this;
		init();
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.ActivityMassagerDataCertification_ListView);
		mAdapter = new MassagerDataCertificationAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// Without the id extra no request is made and the list stays empty.
		if(getIntent().hasExtra("Bundle_Massager_Id")){
			MassagerId = getIntent().getStringExtra("Bundle_Massager_Id");
			getMassagerDataCertificationHttp();
		}
	}

	@Override
	protected void initData() {
		
	}

	// loads the massager's certification documents into the list
		@SuppressWarnings("deprecation")
		private void getMassagerDataCertificationHttp() {
			// The id is sent under the parameter name mgId.
			AjaxParams params = new AjaxParams();
			params.put("mgId", MassagerId);
			shapeLoadingDialog.show();
			HttpDataUtil.getInstance().getMassagerDataCertificationHttp(params,  new ResultListener() {
				
				@Override
				public void onSuccess(Object object) {
					DataCertificationResult result = (DataCertificationResult) object;
					// A null or empty data list is ignored, so the adapter keeps its empty state
					// and no rows appear.
					if(null != result.getData() && result.getData().size() > 0){
						// notifyDataSetChanged is called after setList so the ListView reads the
						// rows again and draws the new entries.
						mAdapter.setList(result.getData());
						mAdapter.notifyDataSetChanged();
					}
					shapeLoadingDialog.dismiss();
				}
				
				@Override
				public void onFailure(String failed) {
					shapeLoadingDialog.dismiss();
				}
			});
		}
}
