/*
 * Shows a pull-to-refresh list of projects fetched page by page through HttpDataUtil, with a
 * footer row that reports the load state. initList sends the request. On success, handlerData
 * replaces or appends rows and handlerView stores a MainConfig data state as the list view's tag.
 * The scroll listener reads that tag to decide whether to fetch the next page, while currentPage
 * and needMore carry the last server answer between calls. Tapping a row opens
 * ProjectDetailActivity with that item.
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
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseFragment;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.MainConfig;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.ProjectDetailActivity;
import com.dorlavel.kungfubear.adapter.ProjectListViewAdapter;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.bean.ProjectListResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.StringUtils;
import com.dorlavel.kungfubear.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ProjectFragment extends BaseFragment {
	
	private PullToRefreshListView projectListView;
	private ProjectListViewAdapter projectListViewAdapter;
	
	/**
	 * Rows given to the adapter; they are changed in place, and handlerView then calls
	 * notifyDataSetChanged.
	 */
	private List<ProjectItemInfo> list;

	private Context mContext;

	/**
	 * Set from each successful answer as currentPage < totalPage: page 2 of 3 gives true, page 3
	 * of 3 gives false.
	 */
	private boolean needMore = false;
	/**
	 * Last page the server reported; the scroll loader asks for currentPage + 1.
	 */
	private int currentPage = 1;
	
	private View news_footer;
	private TextView news_footer_more; // 底部加载更多TextView
	private ProgressBar news_footer_progress; // 底部加载更多loading

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project, container,false);
	}

	@Override
	protected void initFragmentView() {
		projectListView = (PullToRefreshListView) getView().findViewById(R.id.ProjectFragment_ListView_ProjectListView);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assigned before the super call, so it is already set if the base class runs
		// initFragmentData from here, which builds the adapter with mContext.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initFragmentData() {
		//初始化Listview数据
		list = new ArrayList<ProjectItemInfo>();
		
		// Inflated with no parent and added before setAdapter, so it sits below the rows; its text
		// and progress bar follow the load state.
		news_footer = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
		news_footer_more = (TextView) news_footer.findViewById(R.id.listview_foot_more);
		news_footer_progress = (ProgressBar) news_footer.findViewById(R.id.listview_foot_progress);
		
		projectListView.addFooterView(news_footer);
		
		projectListViewAdapter = new ProjectListViewAdapter(mContext, list);
		projectListView.setAdapter(projectListViewAdapter);
		
		projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the row before the first item, and the footer has no data, so both
				// are ignored. Position 3 opens list item 2.
				if(position == 0 || view == news_footer){
					return;
				}
				Intent intent = new Intent(mContext, ProjectDetailActivity.class);
				
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("Intent_ProjectInfo", list.get(position - 1));
				intent.putExtras(mbundle);
				
				startActivity(intent);
			}
		});
		
		projectListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passed on to the list view's own scroll handling before the paging check.
				projectListView.onScrollStateChanged(view, scrollState);

				// With no rows there is nothing to page after.
				if (list.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible row; any exception
					// from the lookup counts as not at the end.
					if (view.getPositionForView(news_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The tag holds the state last set by handlerView, converted to an int for the
				// comparison.
				int lvDataState = StringUtils.toInt(projectListView.getTag());
				// Only state MORE starts a page load. Setting the tag to LOADING first blocks repeat
				// requests while one is in flight.
				if (scrollEnd && lvDataState == MainConfig.LISTVIEW_DATA_MORE) {
					projectListView.setTag(MainConfig.LISTVIEW_DATA_LOADING);
					news_footer_more.setText(R.string.load_ing);
					news_footer_progress.setVisibility(View.VISIBLE);
					// 加载下一页
					initList(currentPage + 1, MainConfig.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				projectListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);// 滑动状态
			}
		});
		
		projectListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.i("yyyy", "onRefresh--->>>");
						// A pull always restarts from page 1 and replaces all rows.
						initList(1, MainConfig.LISTVIEW_ACTION_REFRESH);
					}
				});

		// The list was created just above, so this holds here and the first page loads at once.
		if (list.isEmpty()) {
			initList(1, MainConfig.LISTVIEW_ACTION_INIT);// 新项目列表,action为初始化新项目
		}
	}
	
	private void initList(int startPage, final int actionType) {
		// Fixed query of page size 100, sorted descending by djsj, with cityCode 0371; only
		// pageNumber varies between calls.
		AjaxParams params = new AjaxParams();
		params.put("boClassName", "com.triman.ext.bo.Project");
		params.put("pageNumber", startPage + "");
		params.put("pageSize", "100");
		params.put("sortProperty", "djsj");
		params.put("sortDirection", "desc");
		params.put("cityCode", "0371");
		HttpDataUtil.getInstance().getProjectList(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				shapeLoadingDialog.dismiss();
				
				ProjectListResult info = (ProjectListResult) object;
				List<ProjectItemInfo> tempList = info.getData();
				// Page 2 of 3 sets needMore to true and currentPage to 2, so the next scroll asks
				// for page 3.
				needMore = (info.getCurrentPage() < info.getTotalPage());
				currentPage = info.getCurrentPage();
				
				// Rows are merged before handlerView, so notifyDataSetChanged and the empty check
				// both see the new data.
				handlerData(tempList, actionType);
				handlerView(actionType);
			}

			@Override
			public void onFailure(String failed) {
				// Nothing came, so the list keeps its rows and the state of the last answer; a pull
				// ends as type 4 does, without a new update time.
				handlerView(actionType == MainConfig.LISTVIEW_ACTION_REFRESH ? 4 : actionType);
			}
		});
	}

	private void handlerData(Object object, int actionType){
		switch (actionType) {
		case MainConfig.LISTVIEW_ACTION_INIT:// 第一次加载
		case MainConfig.LISTVIEW_ACTION_REFRESH:
		case 4:
			// INIT, REFRESH and 4 replace every row with the fetched page.
			List<ProjectItemInfo> tempList = (List<ProjectItemInfo>) object;
			list.clear();
			list.addAll(tempList);
			break;

		case MainConfig.LISTVIEW_ACTION_SCROLL:// 分页加载
			List<ProjectItemInfo> plist = (List<ProjectItemInfo>) object;
			// Appended only when rows already exist; a scroll page that arrives after the list was
			// emptied is dropped.
			if(list.size() > 0){
				list.addAll(plist);
			}
			break;
		default:
			break;
		}
	}
	
	private void handlerView(int actionType){
		// needMore chooses the tag, MORE or FULL, that the scroll listener checks, together with
		// the footer text that goes with it.
		if(!needMore){//全部加载完了
			projectListView.setTag(MainConfig.LISTVIEW_DATA_FULL);
			projectListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_full);
		}else if(needMore){
			projectListView.setTag(MainConfig.LISTVIEW_DATA_MORE);
			projectListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_more);
		}

		// An empty adapter overrides the state set above: tag EMPTY and the empty text, whatever
		// needMore says.
		if (projectListViewAdapter.getCount() == 0) {
			projectListView.setTag(MainConfig.LISTVIEW_DATA_EMPTY);
			news_footer_more.setText(R.string.load_empty);
		}

		// The footer progress bar is hidden on both success and failure.
		news_footer_progress.setVisibility(View.GONE);//隐藏进度条
				
		// Only REFRESH and action 4 close the pull header. REFRESH also shows the update time.
		if (actionType == MainConfig.LISTVIEW_ACTION_REFRESH) {// 更新
			projectListView
					.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
			// After a pull, the list jumps back to the top.
			projectListView.setSelection(0);
		} else if (actionType == 4) {
			projectListView.onRefreshComplete();
			projectListView.setSelection(0);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A flag in shared preferences asks for a reload from page 1. It is cleared after the
		// request starts, so each setting triggers one reload.
		if(SharedPreferencesUtil.getNeedRefreshProjectList()){
			showToast(mContext, "请求后台获得项目列表");
			initList(1, MainConfig.LISTVIEW_ACTION_INIT);
			SharedPreferencesUtil.setNeedRefreshProjectList(false);
		}
	}

}
