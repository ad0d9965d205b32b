/*
 * Serializable holder for an address picked on a map. Latitude and longitude are boxed Doubles
 * that stay null until set, so unboxing them earlier throws.
 */
package com.syvinia.pojo;

import java.io.Serializable;

/**
 * 地图选取的地址
 */
public class PoiAddr implements Serializable{
	
	private String addrStr;		//地址
	private Double lat;		//纬度
	private Double lng;		//经度
	
	public String getAddrStr() {
		return addrStr;
	}
	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
}
