package com.syvinia.util.pullToRefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and image setters for a loading view; the pull, release and refreshing states each take
 * their own label.
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the Drawable set the Loading Layout.
	 * 设置加载布局
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set Typeface for all of the Text Views.
	 * 设置所有的字符集样式
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * 设置上次刷新时间
	 * @param label
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
