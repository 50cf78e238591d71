/*
 * Lists the user's orders in a pull-to-refresh list with a footer that loads further pages.
 * initList requests one page. On success, handlerData replaces or appends orders in the shared
 * list, and handlerView sets the list's tag state and footer text from needMore and the adapter
 * count. The tag guards against overlapping loads: the scroll listener starts a load only in the
 * MORE state and switches to LOADING first. The first page is fetched once from initData, pulling
 * down fetches page 1 again, and tapping a row opens that order's detail.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.MainConfig;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.adapter.OrderListViewAdapter;
import com.dorlavel.kungfubear.bean.OrderInfo;
import com.dorlavel.kungfubear.bean.OrderListResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;
import com.dorlavel.kungfubear.utils.StringUtils;
import com.dorlavel.kungfubear.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 我的订单列表
 */
public class MyOrderActivity extends BaseActivity {

	private Context mContext;

	private View news_footer;
	private TextView news_footer_more;
	private ProgressBar news_footer_progress;
	private PullToRefreshListView orderListView;
	private OrderListViewAdapter orderListViewAdapter;
	private ArrayList<OrderInfo> list;
	/**
	 * Set from the last successful response. A failed request leaves it as it was, so handlerView
	 * restores the tag from the last good page.
	 */
	private boolean needMore=false;
	/**
	 * Page number of the last successful response; load-more asks for the page after it.
	 */
	private int currentPage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KungFuBearUtils.login(this, className);
		mContext = this;
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("订单列表");
		setContentView(R.layout.activity_myorder);
		init();
	}

	@Override
	protected void initView() {
		orderListView=(PullToRefreshListView) findViewById(R.id.MyOrderActivity_ListView_OrderListView);
	}

	@Override
	protected void initData() {
		list = new ArrayList<OrderInfo>();
		news_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		news_footer_more = (TextView) news_footer.findViewById(R.id.listview_foot_more);
		news_footer_progress = (ProgressBar) news_footer.findViewById(R.id.listview_foot_progress);
		orderListView.addFooterView(news_footer);
		orderListViewAdapter=new OrderListViewAdapter(this, list);
		orderListView.setAdapter(orderListViewAdapter);

		orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到底部后自动加载，判断最后可视的条目是否为页脚
				orderListView.onScrollStateChanged(view, scrollState);
				if (list.isEmpty())
					return;
				// Any exception from the position lookup is dropped and leaves loadLastItem false,
				// so no load starts.
				boolean loadLastItem = false;
				try {
					if (view.getPositionForView(news_footer) == view.getLastVisiblePosition()) {
						loadLastItem = true;
					}
				} catch (Exception e) {
				}
				// List tag states: 1 means more pages exist, 2 means loading, 3 means everything
				// is loaded, 4 means empty. Load-more starts only in state MORE.
				int lvDataState = StringUtils.toInt(orderListView.getTag());
				if (loadLastItem && lvDataState == MainConfig.LISTVIEW_DATA_MORE) {
					// Setting state LOADING before the request stops further scroll events from starting
					// duplicate loads.
					orderListView.setTag(MainConfig.LISTVIEW_DATA_LOADING);
					news_footer_more.setText(R.string.load_ing);
					news_footer_progress.setVisibility(View.VISIBLE);
					// 加载更多(适配器中添加数据)
					initList(currentPage+1, MainConfig.LISTVIEW_ACTION_SCROLL);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				orderListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// 下拉刷新数据
		orderListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initList(1, MainConfig.LISTVIEW_ACTION_REFRESH);
			}
		});
		//如果没有数据则获取一次数据
		if(list.isEmpty()) {
			initList(1, MainConfig.LISTVIEW_ACTION_INIT);
		}

		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// The clicked position is reduced by one before the lookup, so position 1
					// opens the first order. Any exception from the lookup or the launch is
					// dropped and nothing opens.
					OrderInfo orderInfo=(OrderInfo) orderListViewAdapter.getItem(position-1);
					Intent intent = new Intent(MyOrderActivity.this,OrderDetailActivity.class);
					if (intent != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("Intent_OrderInfo", orderInfo);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		});
	}


	/**
	 * 初始化数据并填充到界面
	 */
	private void initList(int startPage,final int actionType){
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		// pageNumber is the page to fetch; pageSize 100 and a descending sort on djsj are sent
		// every time.
		params.put("pageNumber", startPage+"");
		params.put("pageSize", "100");
		params.put("sortProperty", "djsj");
		params.put("sortDirection", "desc");
		
		HttpDataUtil.getInstance().getUserOrderList(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				OrderListResult orList = (OrderListResult) object;
				List<OrderInfo> tempList = orList.getData();
				// Example: currentPage 1 of totalPage 3 gives needMore true and the tag MORE. Page
				// 3 of 3 gives false and the tag FULL.
				needMore = orList.getCurrentPage()<orList.getTotalPage();
				currentPage = orList.getCurrentPage();
				handlerData(tempList, actionType);
				handlerView(actionType);
			}

			// A failed load-more or first load passes its own action type, so handlerView resets
			// the tag from the unchanged needMore. A failed first load leaves needMore false, and
			// the empty adapter then sets EMPTY.
			@Override
			public void onFailure(String failed) {
				// The list keeps its orders; a failed refresh ends without the update time.
				handlerView(actionType == MainConfig.LISTVIEW_ACTION_REFRESH ? 4 : actionType);
			}
		});
	}
	/**
	 * 获取数据后处理数据
	 */
	@SuppressWarnings("unchecked")
	private void handlerData(Object object,int actionType){
		switch (actionType) {
		case MainConfig.LISTVIEW_ACTION_INIT:
		case MainConfig.LISTVIEW_ACTION_REFRESH:
		// Action 4 is also handled as a replace. As a case label it must differ from the
		// MainConfig action constants above.
		case 4:
			List<OrderInfo> tempList=(List<OrderInfo>) object;
			list.clear();
			list.addAll(tempList);
			break;
		case MainConfig.LISTVIEW_ACTION_SCROLL:
			List<OrderInfo> mlist=(List<OrderInfo>) object;
			// A further page is appended only when the list already holds orders; a page arriving
			// for an empty list is dropped.
			if(list.size()>0){
				list.addAll(mlist);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 处理界面数据发生变化的地方
	 */
	private void handlerView(int actionType){
		// 判断是否有下一页
		if (!needMore){
			orderListView.setTag(MainConfig.LISTVIEW_DATA_FULL);
			orderListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_full);
		} else if (needMore){
			orderListView.setTag(MainConfig.LISTVIEW_DATA_MORE);
			orderListViewAdapter.notifyDataSetChanged();
			news_footer_more.setText(R.string.load_more);
		}
		// ListView数据为空
		if (orderListViewAdapter.getCount() == 0) {
			// EMPTY overrides the MORE or FULL just set. Since loads start only in MORE, an empty
			// list never asks for another page.
			orderListView.setTag(MainConfig.LISTVIEW_DATA_EMPTY);
			news_footer_more.setText(R.string.load_empty);
		}

		// The footer spinner is hidden after every outcome, failures included.
		news_footer_progress.setVisibility(View.GONE);
		if (actionType == MainConfig.LISTVIEW_ACTION_REFRESH) {
			// A successful refresh shows the update time in the header and scrolls back to the
			// top.
			orderListView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			orderListView.setSelection(0);
		} else if (actionType == 4) {
			orderListView.onRefreshComplete();
			orderListView.setSelection(0);
		}
	}

}
