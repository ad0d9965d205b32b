/*
 * Header view for pull-to-refresh. It inflates a layout, looks up its text, sub-text, progress and
 * image views, and switches labels and visibility for the pulling, ready-to-release, refreshing
 * and reset states. Subclasses supply onPull to react to the pull ratio and may change the layout
 * resource.
 */
package com.syvinia.util.pullToRefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.util.pullToRefresh.ILoadingLayout;
import com.syvinia.util.pullToRefresh.PullToRefreshBase;

/**
 * 
 * 类名：LoadingLayout
 * 类描述：刷新布局基类，加载 getLayoutResId() 的布局，显示下拉、松开、刷新中各状态的文字
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	protected TextView mHeaderText;
	protected ProgressBar mHeaderProgress;
	protected ImageView mHeaderImage;
	private TextView mSubHeaderText;// 上次刷新时间

	/**
	 * The set...Label methods only replace these values, so the text on screen changes at the next
	 * state call, not at once.
	 */
	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mRefreshingLabel = "正在刷新...";
	private CharSequence mReleaseLabel = "松开立即刷新";

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		// getLayoutResId is called from this constructor, so an override runs before the
		// subclass's own fields are initialized and must not depend on them.
		LayoutInflater.from(context).inflate(getLayoutResId(), this);
		// The layout must contain these ids. A missing text, image or progress view leaves its
		// field null, and reset() below then throws NullPointerException.
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		reset();
	}

	/**
	 * 布局文件
	 */
	protected int getLayoutResId() {
		return R.layout.pull_to_refresh_header_vertical;
	}

	/**
	 * 下拉距离与布局高度之比
	 */
	public abstract void onPull(float scaleOfLayout);

	/**
	 * 下拉中
	 */
	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	/**
	 * 松开即可刷新
	 */
	public void releaseToRefresh() {
		// Only the text changes; the image and progress visibility stay as reset or refreshing
		// left them.
		mHeaderText.setText(mReleaseLabel);
	}

	/**
	 * 刷新中
	 */
	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		// INVISIBLE keeps the image's layout space, while reset hides the progress bar with GONE.
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 恢复初始状态
	 */
	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Once a label is set the sub-text stays visible, since nothing in this class hides it
		// again.
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(View.VISIBLE);
	}
}
