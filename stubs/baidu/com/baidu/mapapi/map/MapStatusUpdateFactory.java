// 替身：代替百度地图 SDK 的 MapStatusUpdateFactory
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.zoom = zoom;
		return update;
	}

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.target = latLng;
		return update;
	}
}
