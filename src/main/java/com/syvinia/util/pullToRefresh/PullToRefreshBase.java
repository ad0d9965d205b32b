/*
 * Vertical pull-to-refresh container. A header sits above the content and is hidden by negative
 * top padding. Touches are taken over once the content reports it is at the top and the finger
 * moves down past the touch slop. The drag then scrolls the container to reveal the header at half
 * the finger's speed. Releasing with the header fully shown starts refreshing and calls the
 * listener, and touch handling is skipped until onRefreshComplete.
 */
package com.syvinia.util.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.syvinia.util.pullToRefresh.internal.RotateLoadingLayout;

/**
 * 
 * 类名：PullToRefreshBase
 * 类描述：下拉刷新基类，顶部刷新布局在上方隐藏，内容顶端时下拉显示，拉够高度松开后刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新布局的位置：顶部（下拉）或底部（上拉）
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END
	}

	/**
	 * 滑动方向
	 */
	public enum Orientation {
		VERTICAL
	}

	/**
	 * 下拉刷新接口
	 */
	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * 滑到最后一项接口
	 */
	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	/**
	 * Finger travel is divided by this, so a 150 px drag reveals 75 px of header.
	 */
	private static final float FRICTION = 2.0f;// 下拉阻力

	private T mRefreshableView;
	private RotateLoadingLayout mHeaderLayout;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	private float mInitialY;
	private int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// createRefreshableView runs inside this constructor, before any subclass field
		// initializers, so an override must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context);
		// Height 0 with weight 1 makes the content fill whatever space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 创建可刷新的内容View
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * 内容是否在顶端，可以下拉
	 */
	protected abstract boolean isReadyForPull();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 顶部刷新布局隐藏在上方
		setPadding(0, -mHeaderLayout.getMeasuredHeight(), 0, 0);
		// Posted so the layout is requested after the current pass, which lets the new padding
		// take effect.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the slop counts, and only when the content is at its
			// top; upward moves never start a drag.
			if (ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			break;
		}
		// Returning true takes the rest of the gesture from the child and sends it to
		// onTouchEvent.
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		int headerHeight = mHeaderLayout.getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			// Returning false when the content is not at its top means this view receives no
			// further events of the gesture.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// Upward movement clamps to 0. With a header height of 100, a 150 px drag gives 75,
			// onPull(0.75) and the pull label; a 200 px drag gives 100 and the release label.
			int distance = (int) (Math.max(0, ev.getY() - mInitialY) / FRICTION);
			scrollTo(0, -distance);
			mHeaderLayout.onPull((float) distance / headerHeight);
			if (distance >= headerHeight) {
				mHeaderLayout.releaseToRefresh();
			} else {
				mHeaderLayout.pullToRefresh();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			// -getScrollY() is how much header is revealed. A release short of the full height
			// springs back without refreshing.
			if (-getScrollY() >= headerHeight) {
				setRefreshing();
			} else {
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}

	/**
	 * 显示刷新布局并通知刷新
	 */
	private void setRefreshing() {
		// The flag is set before the listener runs, so touches during the refresh are ignored.
		mRefreshing = true;
		scrollTo(0, -mHeaderLayout.getHeight());
		mHeaderLayout.refreshing();
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/**
	 * 刷新完成，收起刷新布局
	 */
	protected void onRefreshComplete() {
		// Must be called once the refresh work is done; until then the header stays shown and
		// touches are ignored.
		mRefreshing = false;
		mHeaderLayout.reset();
		scrollTo(0, 0);
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * 顶部刷新布局（设置文字、上次刷新时间）
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return mHeaderLayout;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}
}
