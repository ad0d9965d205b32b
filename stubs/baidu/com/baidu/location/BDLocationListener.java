// 替身：代替百度定位 SDK 的 BDLocationListener（定位结果监听）
package com.baidu.location;

public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}
