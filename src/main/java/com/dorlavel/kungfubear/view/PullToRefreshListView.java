/*
 * Extends ListView so that a downward drag starting at the top becomes extra top padding on its
 * header row. onTouchEvent handles each gesture: ACTION_DOWN decides whether to record,
 * ACTION_MOVE turns finger distance into padding and chooses the pull or release state, and
 * ACTION_UP or ACTION_CANCEL either enters the refreshing state and notifies the listener or snaps
 * back to idle. While pulling, moves are consumed and the base ListView is sent a cancel, so it
 * neither scrolls nor fires a click. showState is the only writer of mState and keeps the header
 * text and spinner in step with it.
 */
package com.dorlavel.kungfubear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavel.kungfubear.R;

/**
 * 下拉刷新列表。
 * 构造时加入一个头部（位置 0），所以数据从位置 1 开始。列表在顶部时向下拖动，头部的上边距随之变大；
 * 松手时超过 PULL_THRESHOLD_DP 就进入刷新状态并调用 OnRefreshListener.onRefresh()，否则弹回。
 * 刷新中不能再次下拉，直到调用 onRefreshComplete。
 * 本类不使用 View 的 tag（调用方用它保存加载状态），也不把自己设为滚动监听：调用方把滚动事件转给
 * onScroll/onScrollStateChanged，这里只记下滚动状态，惯性滚动中不开始下拉。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 头部上边距每增加 1 像素，手指要移动的像素数 */
	private static final int PULL_RATIO = 2;
	/** 头部拉开超过这个高度（dp）松手才刷新 */
	private static final int PULL_THRESHOLD_DP = 60;

	private static final int STATE_IDLE = 0;		// 平常
	private static final int STATE_PULL = 1;		// 下拉中，松手弹回
	private static final int STATE_RELEASE = 2;		// 下拉中，松手刷新
	private static final int STATE_REFRESHING = 3;	// 刷新中

	private View mHeader;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private int mHeaderTopPadding;
	/**
	 * Stored in pixels: 60 dp at density 2 is 120 px. It is compared with pull, which is already
	 * halved, so the finger must travel 240 px.
	 */
	private int mThreshold;

	private int mState = STATE_IDLE;
	/** 本次手势是否在顶部开始下拉 */
	private boolean mRecording;
	/** 本次手势是否已经拉开头部（已交给头部处理） */
	private boolean mPulling;
	private float mStartY;
	/**
	 * Null until onRefreshComplete(String) is called; afterwards the idle header shows it instead
	 * of the pull hint.
	 */
	private CharSequence mLastUpdated;

	private int mScrollState = SCROLL_STATE_IDLE;

	private OnRefreshListener onRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeader = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.PullToRefreshListView_TextView_Text);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.PullToRefreshListView_ProgressBar_Progress);
		mHeaderTopPadding = mHeader.getPaddingTop();
		mThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		// 头部不可点击，位置 0 不会产生点击事件
		addHeaderView(mHeader, null, false);
		showState(STATE_IDLE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新结束，头部复原并显示 lastUpdated（如"最近更新: ..."）
	 */
	public void onRefreshComplete(String lastUpdated) {
		mLastUpdated = lastUpdated;
		onRefreshComplete();
	}

	/**
	 * 刷新结束，头部复原
	 */
	public void onRefreshComplete() {
		setHeaderPadding(mHeaderTopPadding);
		showState(STATE_IDLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 是否在顶部由 getFirstVisiblePosition() 判断，不依赖转来的滚动事件
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	/** 头部完整地显示在最上面 */
	private boolean isAtTop() {
		// getTop is checked as well, because position 0 is still the first visible one while the
		// header is partly scrolled off.
		return getFirstVisiblePosition() == 0 && mHeader.getTop() >= getListPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mPulling = false;
				// A gesture that starts during a refresh, or away from the top, does not begin
				// recording here.
				mRecording = mState != STATE_REFRESHING && isAtTop();
				mStartY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				if (mState == STATE_REFRESHING) {
					break;
				}
				// 手势中途滚到了顶部，从这里开始算
				if (!mRecording && mScrollState != SCROLL_STATE_FLING && isAtTop()) {
					mRecording = true;
					mStartY = ev.getY();
				}
				if (mRecording) {
					// Finger movement is halved, so 300 px down gives a pull of 150. Moving up
					// gives a negative pull, which leaves the gesture to the list until pulling
					// starts.
					int pull = (int) ((ev.getY() - mStartY) / PULL_RATIO);
					if (pull > 0 && !mPulling) {
						// 列表自身放弃这次手势，免得松手时触发条目点击或长按
						mPulling = true;
						cancelSuperTouch(ev);
					}
					if (mPulling) {
						// Once pulling has started, dragging back above the start point clamps to
						// the original padding instead of shrinking it.
						setHeaderPadding(mHeaderTopPadding + Math.max(pull, 0));
						// With a 120 px threshold, a pull of 150 shows the release text and a pull
						// of 100 shows the pull text.
						showState(pull >= mThreshold ? STATE_RELEASE : STATE_PULL);
						return true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mRecording = false;
				if (mPulling) {
					mPulling = false;
					if (mState == STATE_RELEASE) {
						setHeaderPadding(mHeaderTopPadding);
						showState(STATE_REFRESHING);
						if (onRefreshListener != null) {
							// The state stays refreshing even when there is no listener, until
							// onRefreshComplete is called.
							onRefreshListener.onRefresh();
						}
					} else {
						setHeaderPadding(mHeaderTopPadding);
						showState(STATE_IDLE);
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void cancelSuperTouch(MotionEvent ev) {
		// A copy gets the cancel action so the caller's event stays untouched, and the copy is
		// recycled afterwards.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
	}

	private void showState(int state) {
		mState = state;
		switch (state) {
			case STATE_IDLE:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText(mLastUpdated != null ? mLastUpdated : "下拉刷新");
				break;
			case STATE_PULL:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText("下拉刷新");
				break;
			case STATE_RELEASE:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderText.setText("松开刷新");
				break;
			case STATE_REFRESHING:
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				break;
		}
	}

	/**
	 * 下拉超过阈值松手后调用
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
