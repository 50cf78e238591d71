/*
 * Lets the user pick one massager from a list passed in by the caller and hands the choice back as
 * an activity result. The list arrives as the Intent_MassagerItemInfoList extra and feeds the
 * adapter in initData. A row tap returns that row's index and item with result code 250, then
 * closes.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.adapter.NearMassagerListViewAdapter;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;

import java.util.ArrayList;

/**
 * 附近推拿师列表
 */
public class NearMassagerActivity extends BaseActivity {

	private Context mContext;
	/** 列表 */
	private ListView massagerListView;
	private NearMassagerListViewAdapter massagerListViewAdapter;
	private int selectMassagerIndex;
	private ArrayList<MassagerItemInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		// The adapter gets this empty list when the intent has no extras.
		list = new ArrayList<MassagerItemInfo>();
		getDataFromIntent();
		setTitle("可选推拿师");
		setContentView(R.layout.activity_nearmassager);
		mContext = this;
		init();
	}
	
	@SuppressWarnings("unchecked")
	private void getDataFromIntent(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// selectMassagerIndex defaults to 0 when the extra is absent.
			selectMassagerIndex = getIntent().getIntExtra("selectMassagerIndex",0);
			list=(ArrayList<MassagerItemInfo>) bundle.getSerializable("Intent_MassagerItemInfoList");
		}
	}

	@Override
	protected void initView() {
		massagerListView = (ListView) findViewById(R.id.NearMassagerActivity_ListView_MassagerListView);
	}

	@Override
	protected void initData() {
		massagerListViewAdapter = new NearMassagerListViewAdapter(mContext, list);
		massagerListView.setAdapter(massagerListViewAdapter);
		
		massagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The intent is only returned through setResult, not started, so the caller
				// receives the row position and list.get(position) in its result data.
				Intent intent = new Intent(mContext,SubscribeActivity.class);
				intent.putExtra("selectMassagerIndex", position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Intent_MassagerItemInfo", list.get(position));
				intent.putExtras(bundle);
				setResult(250, intent);
				finish();
			}
		});
	}
	
	private ViewGroup getViewGroup(int itemIndex) {
		return (ViewGroup) massagerListView.getChildAt(itemIndex);
	}

}
