/*
 * Footer row for a pull-to-refresh list that loads more items on a tap or an automatic trigger,
 * reusing the text and progress views of RotateLoadingLayout. It tracks one FooterViewState and
 * switches between NORMAL, LOADING and SHOW_NO_RESULE through private show methods, each of which
 * sets the label, the progress visibility and the state together. The static isAutoloading flag
 * decides whether onClick or performLoading may call the LoadingMoreListener.
 */
package com.syvinia.util.pullToRefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.syvinia.R;
import com.syvinia.util.pullToRefresh.PullToRefreshBase;

/**
 * 
 * 类名：FooterLoadingLayout 类描述： 底部加载更多布局
 */

public class FooterLoadingLayout extends RotateLoadingLayout implements View.OnClickListener {
	private static final boolean defaultLoading = false;// 默认
	/**
	 * The constructor replaces this start value at once through initDefaultState.
	 */
	private FooterViewState currentFooterViewState = FooterViewState.GONE;
	public LoadingMoreListener loadingMoreListener;// 加载更多
	/**
	 * Static, so it applies to every footer and is read each time one is built or has its
	 * visibility set.
	 */
	public static boolean isAutoloading = false;// .如果是自动加载，为true
	/**
	 * 底部加载模式,当前页面状态
	 */
	public enum FooterViewState {
		/**
		 * 显示底部
		 */
		VISIABLE,
		/**
		 * 不显示底部，但可以启用
		 */
		GONE,
		/**
		 * 底部不显示，但是后面可以启用
		 */
		INVISIABLE,
		/**
		 * 显示“没有更多数据”
		 */
		SHOW_NO_RESULE,
		/**
		 * 正在加载中
		 */
		LOADING,
		/**
		 * 底部，加载更多(普通)
		 */
		NORMAL;
	}

	public FooterLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// The inherited image is hidden; the footer shows only its label and progress view.
		mHeaderImage.setVisibility(View.GONE);
		initDefaultState();
		// The whole footer acts as the tap target for loading more.
		setOnClickListener(this);
	}

	private void initDefaultState() {
		if (isAutoloading) {
			showLoading();
		} else {
			showNormal();
		}
	}

	/**
	 * 显示加载中。
	 */
	private void showLoading() {
		if (mHeaderText != null) {
			mHeaderText.setText("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
		}
		if (mHeaderProgress != null) {
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		currentFooterViewState = FooterViewState.LOADING;
	}

	/**
	 * 显示正常状态.
	 */
	private void showNormal() {
		if (mHeaderText != null) {
			mHeaderText.setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
		}
		if (mHeaderProgress != null) {
			mHeaderProgress.setVisibility(View.GONE);
		}
		currentFooterViewState = FooterViewState.NORMAL;
	}

	/**
	 * 没有更多数据可显示.
	 */
	private void showNoEnoughData() {
		if (mHeaderText != null) {
			mHeaderText.setText("\u5df2\u65e0\u66f4\u591a\u6570\u636e");
		}
		if (mHeaderProgress != null) {
			mHeaderProgress.setVisibility(View.GONE);
		}
		currentFooterViewState = FooterViewState.SHOW_NO_RESULE;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.pull_to_refresh_footer_vertical;
	}

	/**
	 * 设置当前页面状态（显示或不显示footer
	 * 
	 * @param footerViewState
	 */
	public void setFooterLoadingLayout(FooterViewState footerViewState) {
		// The raw state is stored first, but for VISIABLE and GONE setVisibility then resets it to
		// LOADING or NORMAL. INVISIABLE, LOADING and NORMAL are stored with no view change.
		this.currentFooterViewState = footerViewState;
		if (footerViewState == FooterViewState.VISIABLE) {
			setVisibility(View.VISIBLE);
		} else if (footerViewState == FooterViewState.GONE) {
			setVisibility(View.GONE);
		} else if (footerViewState == FooterViewState.SHOW_NO_RESULE) {
			setShowNoEnoughData();
		}
	}

	/**
	 * 设置底部布局现实，没有更多
	 */
	public void setShowNoEnoughData() {
		// The order matters: setVisibility resets the state, so showNoEnoughData must run after it
		// or the no-more state would be lost.
		setVisibility(View.VISIBLE);
		showNoEnoughData();
	}

	@Override
	public void setVisibility(int visibility) {
		// Every visibility change resets the label and state, including hiding the footer.
		initDefaultState();// 初始化不同状态的值.
		super.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// 非自动加载时，点击底部加载更多
		if (!isAutoloading && this.currentFooterViewState != FooterViewState.SHOW_NO_RESULE
				&& this.currentFooterViewState != FooterViewState.LOADING) {
			if (loadingMoreListener != null) {
				showLoading();// 显示加载状态
				loadingMoreListener.loadingMore();
			}
		}
	}

	/**
	 * 监听滚动视图，并且开始加载更多
	 */
	public void performLoading() {
		// In auto mode this checks only for SHOW_NO_RESULE before showing loading and calling the
		// listener.
		if (isAutoloading && this.currentFooterViewState != FooterViewState.SHOW_NO_RESULE) {
			if (loadingMoreListener != null) {
				showLoading();// 显示加载状态
				loadingMoreListener.loadingMore();
			}
		}
	}

	/**
	 * 返回当前状态
	 * @return
	 */
	public FooterViewState getCurrentState() {
		return this.currentFooterViewState;
	}

	/**
	 * 加载更多接口
	 */
	public interface LoadingMoreListener {
		public void loadingMore();
	}

	public void setLoadingMoreListener(LoadingMoreListener loadingMoreListener) {
		this.loadingMoreListener = loadingMoreListener;
	}
}
