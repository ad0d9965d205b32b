// 替身：代替百度定位 SDK 的 LocationClientOption（定位参数）
// 替身只按“是否需要地址”“是否需要地点列表”两项填写结果、按定位间隔 scanSpan 周期报告，其余参数对替身没有影响
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	public enum LocationMode {
		/**
		 * Only this mode exists in the stub; the SDK enum also has Battery_Saving and
		 * Device_Sensors.
		 */
		Hight_Accuracy
	}

	boolean isNeedAddress;
	boolean isNeedPoiList;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setPriority(int priority) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean isNeed) {
	}

	public void setIsNeedLocationPoiList(boolean isNeed) {
		this.isNeedPoiList = isNeed;
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setProdName(String prodName) {
	}
}
