// 替身：代替百度定位 SDK 的 LocationClient
// 启动后（及每次 requestLocation）在主线程向登记的监听器报告一次网络定位结果：
// 坐标取系统属性 baidu.latitude / baidu.longitude，地址取 baidu.address，附近地点名取 baidu.poi
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		final BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeNetWorkLocation;
		location.latitude = Double.parseDouble(System.getProperty("baidu.latitude", "31.2304"));
		location.longitude = Double.parseDouble(System.getProperty("baidu.longitude", "121.4737"));
		if (option.isNeedAddress) {
			location.addrStr = System.getProperty("baidu.address", "上海市黄浦区人民大道");
		}
		if (option.isNeedPoiList) {
			location.poiList = new ArrayList<Poi>();
			location.poiList.add(new Poi(System.getProperty("baidu.poi", "人民广场")));
		}
		//主线程回调定位结果
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
