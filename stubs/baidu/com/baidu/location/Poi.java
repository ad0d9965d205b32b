// 替身：代替百度定位 SDK 的 Poi（定位点附近的地点）
package com.baidu.location;

public class Poi {

	private String name;

	Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
