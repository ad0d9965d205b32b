// 替身：代替百度地图检索 SDK 的 GeoCodeResult（正向地理编码结果；替身不做正向编码）
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
