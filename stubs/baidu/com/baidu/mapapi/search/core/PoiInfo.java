// 替身：代替百度地图检索 SDK 的 PoiInfo（地点信息）
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public LatLng location;
}
