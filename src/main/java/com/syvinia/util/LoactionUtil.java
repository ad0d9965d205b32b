/*
 * Location helpers. One checks whether the GPS provider is on, and one starts GPS updates that
 * stop themselves after the first fix. A third formats the great-circle distance between two
 * coordinates as metres or kilometres.
 */
package com.syvinia.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位工具类
 */
public class LoactionUtil {

	//地球半径 单位米
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 判断GPS是否开启
	 * @param context
	 * @return
	 */
	public static boolean isGPSEnable(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * GPS辅助定位：启动GPS，取得一次位置后停止
	 * @param context
	 */
	public static void setGpsHelper(Context context) {
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Requests GPS fixes at most every 1000 ms with no minimum distance. The listener
		// unregisters itself on the first fix and does not keep the location. This overload
		// delivers on the calling thread's Looper, so it must be called from a thread that has
		// one.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				locationManager.removeUpdates(this);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		});
	}

	/**
	 * 两点间距离的显示文字，小于1千米显示米，否则显示千米
	 * @param lat1 纬度1
	 * @param lng1 经度1
	 * @param lat2 纬度2
	 * @param lng2 经度2
	 * @return 如 "800m"、"1.5km"
	 */
	public static String getDistanceText(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula on a sphere of radius EARTH_RADIUS. A latitude difference of 0.01
		// degrees gives about 1113 m.
		double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * EARTH_RADIUS;
		// For example, 557 m prints "557m". 1113.2 m becomes 1.11 km, which formatPrice rounds
		// half-up to one decimal, giving "1.1km".
		if (distance < 1000) {
			return Math.round(distance) + "m";
		}
		return StringUtil.formatPrice(distance / 1000, 1) + "km";
	}
}
