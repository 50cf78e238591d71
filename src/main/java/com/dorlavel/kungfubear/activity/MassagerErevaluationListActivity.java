/*
 * Shows a list of massager reviews: onCreate sets the title and layout, then init ties the
 * ListView to an adapter.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.adapter.MassagerErevaluationListViewAdapter;
import com.dorlavel.kungfubear.bean.MassagerErevaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class MassagerErevaluationListActivity extends BaseActivity{

	private Context mContext;
	private ListView erevaluationListView;
	private List<MassagerErevaluationInfo> list;
	private MassagerErevaluationListViewAdapter erevaluationListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("评价");
		setContentView(R.layout.activity_massagerevaluationlist);
		mContext=this;
		init();
	}

	@Override
	protected void initView() {
		erevaluationListView = (ListView) findViewById(R.id.MassagerErevaluationListActivity_ListView_ErevaluationListView);
	}

	@Override
	protected void initData() {
		// The adapter gets two newly built MassagerErevaluationInfo entries. Nothing is read from
		// the intent or the network, and the detail screen starts this activity with no extras.
		list=new ArrayList<MassagerErevaluationInfo>();
		MassagerErevaluationInfo info1=new MassagerErevaluationInfo();
		MassagerErevaluationInfo info2=new MassagerErevaluationInfo();
		list.add(info1);
		list.add(info2);
		erevaluationListViewAdapter = new MassagerErevaluationListViewAdapter(mContext, list);
		erevaluationListView.setAdapter(erevaluationListViewAdapter);
	}

}
