// 替身：代替百度地图检索 SDK 的 OnGetGeoCoderResultListener
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	public void onGetGeoCodeResult(GeoCodeResult result);

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
