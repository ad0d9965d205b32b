// 替身：代替百度地图 SDK 的 MapView，一个空白的 FrameLayout，持有一个 BaiduMap，触摸交给地图的触摸监听
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	//替身没有缩放控件
	public void showZoomControls(boolean show) {
	}

	/**
	 * Only drops pending map callbacks here; the SDK also releases the map's rendering resources.
	 */
	public void onDestroy() {
		map.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		return true;
	}
}
