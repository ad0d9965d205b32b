// 替身：代替百度地图 SDK 的 BaiduMap
// 不绘制地图，只保存给定的地图状态与定位图层数据；状态改变后像 SDK 一样在主线程回调状态监听器
// 初始中心点取系统属性 baidu.latitude / baidu.longitude（与 LocationClient 替身相同）
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapStatusChangeListener {

		public void onMapStatusChangeStart(MapStatus status);

		public void onMapStatusChange(MapStatus status);

		public void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapTouchListener {

		public void onTouch(MotionEvent event);
	}

	Handler handler = new Handler(Looper.getMainLooper());
	OnMapTouchListener touchListener;
	private OnMapStatusChangeListener statusListener;
	private MapStatus mapStatus = new MapStatus(new LatLng(Double.parseDouble(System.getProperty("baidu.latitude", "31.2304")),
			Double.parseDouble(System.getProperty("baidu.longitude", "121.4737"))), 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		//主线程通知地图状态改变
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(mapStatus);
					statusListener.onMapStatusChange(mapStatus);
					statusListener.onMapStatusChangeFinish(mapStatus);
				}
			}
		});
	}

	/**
	 * Applies the update at once and fires one start/change/finish round, unlike the SDK, which
	 * animates the change over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		if (myLocationEnabled) {
			myLocationData = data;
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}
}
