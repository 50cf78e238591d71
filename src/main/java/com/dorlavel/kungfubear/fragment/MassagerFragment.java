/*
 * Lists massagers in a pull-to-refresh list with a load-more footer and the booking address above
 * it. initFragmentView binds the views and shows the saved address. initFragmentData then adds the
 * footer, sets the adapter and listeners, and requests page 1. Every load goes through initList:
 * on success, handlerData replaces or extends list, and handlerView sets the list tag and footer
 * text. The scroll listener checks that tag before it asks for the next page. onResume reloads
 * page 1 when the saved refresh flag is set, then clears the flag.
 */
package com.dorlavel.kungfubear.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseFragment;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.MainConfig;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.AddressManageActivity;
import com.dorlavel.kungfubear.activity.MassagerDetailActivity;
import com.dorlavel.kungfubear.adapter.MassagerListViewAdapter;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.bean.MassagerListResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.StringUtils;
import com.dorlavel.kungfubear.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 推拿师
 */
public class MassagerFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set from each successful answer as currentPage < totalPage; handlerView turns it into the
	 * list tag.
	 */
	private boolean needMore = false;
	/**
	 * Page number the server last returned, not the one requested; a scroll load asks for this
	 * value plus one.
	 */
	private int currentPage = 1;

	private Context mContext;

	private TextView currentAddressTv;
	private RelativeLayout gotoSetAddress;
	private PullToRefreshListView massagerListView;
	private MassagerListViewAdapter massagerListViewAdapter;
	/**
	 * The adapter is given this same list object, so handlerData must change it in place and never
	 * reassign it, or the adapter would keep showing the old rows.
	 */
	private List<MassagerItemInfo> list;
	private TextView news_footer_more;
	private ProgressBar news_footer_progress;
	private View news_footer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_massager, container, false);
	}

	@Override
	protected void initFragmentView() {

		massagerListView = (PullToRefreshListView) getView().findViewById(R.id.MassagerFragment_ListView_MassagerListView);
		gotoSetAddress = (RelativeLayout) getView().findViewById(R.id.MassagerFragment_RelativeLayout_GotoSetAddress);
		currentAddressTv = (TextView) getView().findViewById(R.id.MassagerFragment_TextView_CurrentAddress);
		// Set once here; afterwards onResume rewrites it only when the refresh flag is set.
		currentAddressTv.setText("预约地址: " + SharedPreferencesUtil.getLocationDetail());
	}

	@Override
	protected void initFragmentData() {
		
		gotoSetAddress.setOnClickListener(this);
		list = new ArrayList<MassagerItemInfo>();
		news_footer = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
		news_footer_more = (TextView) news_footer.findViewById(R.id.listview_foot_more);
		news_footer_progress = (ProgressBar) news_footer.findViewById(R.id.listview_foot_progress);
		massagerListView.addFooterView(news_footer);// 添加底部视图 必须在setAdapter前
		massagerListViewAdapter = new MassagerListViewAdapter(mContext, list);
		massagerListView.setAdapter(massagerListViewAdapter);

		massagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is treated as a non-data row and position n maps to list index n - 1,
				// so tapping position 3 opens list.get(2); the footer row is excluded by comparing
				// the view itself.
				if(position != 0 && view != news_footer){
					Intent intent = new Intent(mContext, MassagerDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Intent_MassagerItemInfo", list.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		massagerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Forwarded before the empty-list return, so the list view gets every state change
				// even with no rows.
				massagerListView.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (list.isEmpty()){
					return;
				}
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception while locating the footer leaves scrollEnd false, so no page is
				// requested.
				try {
					if (view.getPositionForView(news_footer) == view.getLastVisiblePosition()){
						scrollEnd = true;
					}
				} catch (Exception e) {
				}

				// 列表tag状态 1可加载  2加载中  3已全部加载  4无数据
				int lvDataState = StringUtils.toInt(massagerListView.getTag());
				if (scrollEnd && lvDataState == MainConfig.LISTVIEW_DATA_MORE) {
					// The state is set to LOADING before the request. Later scroll events then fail the
					// state == MORE check, so no duplicate page requests start until handlerView sets
					// a new state.
					massagerListView.setTag(MainConfig.LISTVIEW_DATA_LOADING);
					news_footer_more.setText(R.string.load_ing);
					news_footer_progress.setVisibility(View.VISIBLE);
					// SCROLL appends the next page to the current list.
					initList(currentPage+1, MainConfig.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				massagerListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

			}
		});
		// 下拉刷新
		massagerListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i("yyyy", "onRefresh--->>>");
				initList(1, MainConfig.LISTVIEW_ACTION_REFRESH);
			}
		});
		
		// list was created empty a few lines above, so this path always requests the first page.
		if(list.isEmpty()){
			initList(1, MainConfig.LISTVIEW_ACTION_INIT);
		}
	}
	
	//type 1加载  2下拉  3 滚动  4加载无数据
	private void initList(int startPage, final int actionType){
		AjaxParams params = new AjaxParams();
		params.put("cityCode", "0371");
		params.put("locationX", SharedPreferencesUtil.getLocationX());
		params.put("locationY", SharedPreferencesUtil.getLocationY());
		params.put("pageNumber", startPage+"");
		// Each request asks for 100 rows, so if the server honours it, the first scroll load
		// appends rows from 101 on.
		params.put("pageSize", "100");
		
		HttpDataUtil.getInstance().getMassagerList(params, new ResultListener() {
			
			@Override
			public void onSuccess(Object object) {
				
				shapeLoadingDialog.dismiss();
				MassagerListResult info = (MassagerListResult) object;

				List<MassagerItemInfo> tempList = info.getData();
				// Example: currentPage 1 of totalPage 3 gives needMore true. Page 3 of 3 gives
				// false, and the footer then shows the full text.
				needMore = (info.getCurrentPage() < info.getTotalPage());
				currentPage = info.getCurrentPage();
				// Data goes before view because handlerView reads the adapter count, which must
				// already include the new rows.
				handlerData(tempList, actionType);
				handlerView(actionType);
			}

			@Override
			public void onFailure(String failed) {
				Log.e("failed", "failed22222");
				// Nothing came, so the list keeps its rows and the state of the last answer; a pull
				// ends as type 4 does, without a new update time.
				handlerView(actionType == MainConfig.LISTVIEW_ACTION_REFRESH ? 4 : actionType);
			}
		});
	}
	
	/**
	 * INIT, REFRESH and type 4 clear list and refill it with the page. SCROLL appends instead, so
	 * 100 rows plus a next page of 40 give 140; it drops the page if list is empty.
	 */
	private void handlerData(Object object, int actionType) {
		switch (actionType) {
		case MainConfig.LISTVIEW_ACTION_INIT:
		case MainConfig.LISTVIEW_ACTION_REFRESH:
		case 4:

			List<MassagerItemInfo> tempList = (List<MassagerItemInfo>) object;

			list.clear();
			list.addAll(tempList);

			break;
		case MainConfig.LISTVIEW_ACTION_SCROLL:

			List<MassagerItemInfo> mlist = (List<MassagerItemInfo>) object;
			// 数据为空--不用继续下面代码了
			if(list.size() > 0){
				list.addAll(mlist);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the tag the scroll listener checks: MORE when needMore, FULL otherwise, then EMPTY if
	 * the adapter has no rows. The footer spinner is hidden in every case.
	 */
	private void handlerView(int actionType) {
		// 没有更多的数据啦
		if (!needMore){
			massagerListView.setTag(MainConfig.LISTVIEW_DATA_FULL);
			massagerListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_full);
		} else if (needMore) {
			massagerListView.setTag(MainConfig.LISTVIEW_DATA_MORE);
			massagerListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_more);
		}
		// This check comes after the needMore branch, so an empty result ends in state EMPTY even when
		// the server reports more pages.
		if (massagerListViewAdapter.getCount() == 0) {
			massagerListView.setTag(MainConfig.LISTVIEW_DATA_EMPTY);
			news_footer_more.setText(R.string.load_empty);
		}
		// 隐藏底部视图进度条
		news_footer_progress.setVisibility(View.GONE);

		// Only refresh and type 4 close the pull header. Loads of type 1 and 3 leave it alone.
		if (actionType == MainConfig.LISTVIEW_ACTION_REFRESH) {
			// The refresh label ends with the current local time, marking when this pull finished.
			massagerListView.onRefreshComplete(getString(R.string.pull_to_refresh_update)+ new Date().toLocaleString());
			massagerListView.setSelection(0);// 屏蔽掉差item
		} else if (actionType == 4) {
			massagerListView.onRefreshComplete();
			massagerListView.setSelection(0);// 屏蔽掉差item
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MassagerFragment_RelativeLayout_GotoSetAddress:
			
			// Opens address management with the set-address extra. On return, the list reloads
			// only if onResume finds the refresh flag set.
			Intent intent = new Intent(mContext, AddressManageActivity.class);
			intent.putExtra("Intent_Set_Address", true);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The flag is cleared right after the request is sent, before any answer arrives, so a
		// failed reload is not repeated on the next resume.
		if(SharedPreferencesUtil.getNeedRefreshMassagerList()){
			String detail = SharedPreferencesUtil.getLocationDetail();
			currentAddressTv.setText("预约地址: " + detail);
			// INIT replaces the whole list with page 1.
			initList(1, MainConfig.LISTVIEW_ACTION_INIT);
			showToast(mContext, "请求后台获得推拿师列表");
			SharedPreferencesUtil.setNeedRefreshMassagerList(false);
		}
	}
}
