// 替身：代替百度定位 SDK 的 BDLocation（一次定位结果），由 LocationClient 填写
package com.baidu.location;

import java.util.List;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	double latitude;
	double longitude;
	float radius;
	String addrStr;
	List<Poi> poiList;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
