/*
 * Handles calls not tied to jobs or the cart: checking for a newer app version and sending user
 * feedback. Both read their endpoint from config, send parameters through HttpRequestUtil and
 * parse the JSON reply, printing and swallowing any JSONException.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Version;
import com.syvinia.service.SiteService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.HttpRequest.HttpRequestUtil;
import com.syvinia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非业务类的实现类
 */
public class SiteServiceImpl implements SiteService {

	/**
	 * Returns null only for an empty reply. Otherwise it returns a Version whose update flag is
	 * true when isOK is "true", and in that case the code, name, size and any UpdateContent lines
	 * are filled.
	 */
	@Override
	public Version queryVersionInfo(Context context, String versionCode) {
		String url = FileUtil.getConfigProperty(context, "queryVersionInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("versionsCode", versionCode);
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		Version version = null;
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Because the Version is created before isOK is read, a parse error still returns
				// a non-null Version, possibly partly filled.
				version = new Version();
				if(!StringUtil.isNull(jsonObject.getString("isOK"))
						&& "true".equals(jsonObject.getString("isOK"))){
					version.setUpdate(true);
					version.setVersionCode(jsonObject.getString("VersionsCode"));
					version.setVersionName(jsonObject.getString("VersionsName"));
					version.setVersionSize(jsonObject.getString("VersionsSize"));
					JSONArray jsonArray = jsonObject.getJSONArray("UpdateList");
					List<String> strList = null;
					if(jsonArray != null && jsonArray.length() > 0){
						strList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject tempObject = jsonArray.getJSONObject(i);
							strList.add(tempObject.getString("UpdateContent"));
						}
					}
					// contentList stays unset when UpdateList has no entries.
					if(strList != null && strList.size() > 0){
						version.setContentList(strList);
					}
				}else{
					version.setUpdate(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return version;
	}

	/**
	 * Sends content with the id and user name from CommonConstant.MEMBER_INFO, which must be set
	 * first. Returns true only when IsOk is "true".
	 */
	@Override
	public boolean addFeedBack(Context context, String content) {
		boolean flag = false;
		String url = FileUtil.getConfigProperty(context, "addFeedBack");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Account_ID", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("AccountName", CommonConstant.MEMBER_INFO.getUserName());
		map.put("FeedbackContent", content);
		
		String result = HttpRequestUtil.parsedResponseData(url, map);
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
}
