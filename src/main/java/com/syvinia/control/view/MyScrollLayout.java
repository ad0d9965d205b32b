/*
 * Horizontal pager in which the children sit side by side and the layout scrolls its own content,
 * so a page change is a change of scrollX. A drag scrolls directly. On release, a fling or
 * rounding to the nearest page picks the target, and the Scroller animates there through
 * computeScroll. mCurScreen is shared by measuring and by the touch code.
 */
package com.syvinia.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的布局，每个直接子View为一页，滑动或快速拖动后停在某一页
 */
public class MyScrollLayout extends ViewGroup {

	/**
	 * Measured in pixels per second, because the velocity is computed with units of 1000
	 * milliseconds.
	 */
	private static final int SNAP_VELOCITY = 600;	//翻页的最小速度

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;	//当前页
	private float mLastMotionX;
	private int mTouchSlop;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns scrollX with the current page after a size change. Page 2 at width 1080 gives
		// scrollX 2160.
		scrollTo(mCurScreen * MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//子View横向依次排列
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
				childLeft += child.getMeasuredWidth();
			}
		}
	}

	/**
	 * 滑动到最近的一页
	 */
	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page. With width 1000, scrollX 1600 gives (1600 + 500) / 1000 = 2,
		// while scrollX 1400 gives 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	/**
	 * 滑动到指定页，并通知页面改变
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds, so a 1000-pixel snap takes 2000 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// The page index and the listener change when the animation starts, not when it ends.
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			//横向拖动时由本布局处理
			return Math.abs(ev.getX() - mLastMotionX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left lowers x and gives a positive delta, which scrolls toward
			// later pages. Nothing bounds the scroll during the drag.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling and goes back one page. A fling at either
			// end, or one slower than SNAP_VELOCITY, snaps to the nearest page. For example,
			// velocity 800 on page 0 snaps to the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}
