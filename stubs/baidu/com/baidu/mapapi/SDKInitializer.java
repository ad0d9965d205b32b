// 替身：代替百度地图 SDK 的 SDKInitializer，替身无需初始化
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
