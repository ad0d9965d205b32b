// 替身：代替百度定位 SDK 的 LocationClient
// 启动后（及每次 requestLocation）在主线程向登记的监听器报告一次网络定位结果，scanSpan 不小于1000毫秒时此后每隔 scanSpan 再报告：
// 坐标取系统属性 baidu.latitude / baidu.longitude，地址取 baidu.address，附近地点名取 baidu.poi
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationClient {

	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Timer timer;

	/**
	 * The Context is ignored in this stub, while the SDK client uses it to reach its location
	 * service.
	 */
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
		//像 SDK 一样周期定位：后台计时，每隔 scanSpan 报告一次
		if (option.scanSpan >= 1000) {
			timer = new Timer("LocationClient", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					requestLocation();
				}
			}, option.scanSpan, option.scanSpan);
		}
	}

	public void stop() {
		started = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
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
