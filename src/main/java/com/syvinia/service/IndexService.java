package com.syvinia.service;

import android.content.Context;

/**
 * 首页controller
 * @ClassName: IndexService
 */
public interface IndexService{
	/**
	 * 获取首页界面的数据
	 * @param context Context
	 * @param serviceTypeID 服务分类编号
	 * @param serviceDate  服务日期
	 * @param lat 定位纬度
	 * @param lng 定位经度
	 * @return
	 */
	public Integer queryInfoList(Context context,Integer serviceTypeID, String serviceDate,Double lat,Double lng);
}
