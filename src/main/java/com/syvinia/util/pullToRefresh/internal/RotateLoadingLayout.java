/*
 * Turns the pull header's arrow in step with pull distance and sets it back upright on reset.
 */
package com.syvinia.util.pullToRefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;

import com.syvinia.util.pullToRefresh.PullToRefreshBase;

/**
 * 
 * 类名：RotateLoadingLayout
 * 类描述：下拉时箭头随下拉距离旋转，拉满时掉头
 */
public class RotateLoadingLayout extends LoadingLayout {

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// Clamping at 1 caps the turn at 180°: a scale of 0.5 gives 90°, and 1.5 still gives 180°.
		mHeaderImage.setRotation(Math.min(scaleOfLayout, 1f) * 180f);
	}

	@Override
	public void reset() {
		super.reset();
		mHeaderImage.setRotation(0);
	}
}
