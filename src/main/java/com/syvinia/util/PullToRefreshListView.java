/*
 * Adds a loading footer and end-of-list detection to the pull-to-refresh base around a ListView.
 * The constructor attaches a FooterLoadingLayout as a non-selectable footer and registers the view
 * itself as its scroll listener. onScroll records whether the last row is visible. When scrolling
 * stops with that row in view, onScrollStateChanged notifies the listener and asks the footer to
 * load. isReadyForPull lets the pull start only at the very top, and
 * onRefreshComplete(currentPage, totalPage) switches the footer to its no-more or visible state.
 */
package com.syvinia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syvinia.util.pullToRefresh.PullToRefreshBase;
import com.syvinia.util.pullToRefresh.internal.FooterLoadingLayout;
import com.syvinia.util.pullToRefresh.internal.FooterLoadingLayout.FooterViewState;

/**
 * 
 * 类名：PullToRefreshListView
 * 类描述：下拉刷新、底部加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private FooterLoadingLayout mFooterLayout;// 底部加载更多
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterLayout = new FooterLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		// Added with isSelectable false; the footer still counts in totalItemCount, so the last
		// visible item at the bottom is the footer itself.
		getRefreshableView().addFooterView(mFooterLayout, null, false);
		// This replaces any scroll listener set earlier on the ListView; a later
		// setOnScrollListener on it would stop the load-more detection.
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		// An empty list can always be pulled.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// Ready only when row 0 is first and its top has not scrolled above the top padding,
		// meaning the list sits at its very start.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	/**
	 * 刷新或加载完成，已是最后一页时底部显示没有更多数据
	 * @param currentPage 当前页
	 * @param totalPage 总页数
	 */
	public void onRefreshComplete(int currentPage, int totalPage) {
		onRefreshComplete();
		// Example: page 3 of 3 shows the no-more state, and page 2 of 3 keeps the footer visible.
		// A totalPage of 0 also counts as the last page.
		if (currentPage >= totalPage) {
			mFooterLayout.setFooterLoadingLayout(FooterViewState.SHOW_NO_RESULE);
		} else {
			mFooterLayout.setFooterLoadingLayout(FooterViewState.VISIABLE);
		}
	}

	public void setLoadingMoreListener(FooterLoadingLayout.LoadingMoreListener loadingMoreListener) {
		mFooterLayout.setLoadingMoreListener(loadingMoreListener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 底部布局（最后一项）可见
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停止在底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
			if (mOnLastItemVisibleListener != null) {
				mOnLastItemVisibleListener.onLastItemVisible();
			}
			mFooterLayout.performLoading();
		}
	}
}
