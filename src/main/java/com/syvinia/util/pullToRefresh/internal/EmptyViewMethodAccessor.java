package com.syvinia.util.pullToRefresh.internal;

import android.view.View;

/**
 * 
 * 类名：EmptyViewMethodAccessor
 * 类描述：空布局访问，访问设置方法，外部调用，设置空出
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls PullToRefreshBase's setEmptyView() method to update the Empty View
	 * 调用PullToRefreshBase的方法更新一个空布局
	 * @param emptyView
	 */
	public void setEmptyViewInternal(View emptyView);

}
