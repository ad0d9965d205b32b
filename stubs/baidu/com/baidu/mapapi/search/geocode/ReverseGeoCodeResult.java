// 替身：代替百度地图检索 SDK 的 ReverseGeoCodeResult
// 地址取系统属性 baidu.address，地点列表为该坐标上的一个地点，名称取 baidu.poi
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {

	private String address;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	ReverseGeoCodeResult(LatLng location) {
		// The address ignores the given coordinates, unlike the SDK, which derives it from them.
		address = System.getProperty("baidu.address", "上海市黄浦区人民大道");
		PoiInfo poi = new PoiInfo();
		poi.name = System.getProperty("baidu.poi", "人民广场");
		poi.location = location;
		poiList.add(poi);
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
