/*
 * Counts the jobs that match a service category and an optional date and location. It sends a
 * parameter map to an endpoint URL read from configuration and reads "JobDetailCount" from the
 * JSON reply. It returns 0 when the reply is empty or can't be parsed.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.service.IndexService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.HttpRequest.HttpRequestUtil;
import com.syvinia.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页界面的数据
 * @ClassName: IndexServiceImpl
 */
public class IndexServiceImpl implements IndexService{

	/**
	 * 查询招聘信息数量
	 * @param serviceTypeID 服务分类编号
	 * @param serviceDate  服务日期
	 * @param lat 定位纬度
	 * @param lng 定位经度
	 * @return 工作数量
	 */
	@Override
	public Integer queryInfoList(Context context,Integer serviceTypeID, String serviceDate,Double lat,Double lng) {
		Integer hasNumber = 0;
		//获取请求服务接口地址信息
		String url = FileUtil.getConfigProperty(context,"getIndexInfo");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		// A null serviceTypeID is sent as the text "null", since String.valueOf takes it as a null
		// Object.
		paramMap.put("ClassifyList_ID", String.valueOf(serviceTypeID));
		if(!StringUtil.isNull(serviceDate)){
			paramMap.put("jobDate", serviceDate);
		}
		// Coordinates are sent only when positive: a lat of 0.0 or -33.8 is left out, the same as
		// when it is null.
		if(lat != null && lat > 0){
			paramMap.put("mapLat", String.valueOf(lat));
		}
		if(lng != null && lng > 0){
			paramMap.put("mapLng", String.valueOf(lng));
		}
		paramMap.put("isJson", "true");
		paramMap.put("IsJobCount", "true");
		//解析结果
		String repData = HttpRequestUtil.parsedResponseData(url, paramMap);
		//处理结果信息
		if(!StringUtil.isNull(repData)){
			try {
				JSONObject json = new JSONObject(repData);
				// A reply without this key throws JSONException, and hasNumber keeps its starting
				// 0.
				hasNumber = json.getInt("JobDetailCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			hasNumber = 0;
		}
		return hasNumber;
	}
}
