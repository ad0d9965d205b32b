// 替身：代替百度地图 SDK 的 MapStatusUpdate（对地图状态的一次修改，空项不变）
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	LatLng target;
	Float zoom;

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
	}
}
