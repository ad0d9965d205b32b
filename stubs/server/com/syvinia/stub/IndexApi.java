/*
 * 替身：应用的 HTTP/JSON 后台中的首页接口（真实后台无法获得）。
 * 首页按服务分类统计可找到的兼职者：该分类下已发布、兼职者正在接单的服务数（与找人列表相同）。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexApi {

	static void routes() {
		Backend.route("getIndexInfo", IndexApi::getIndexInfo);
	}

	private static Object getIndexInfo(Request req) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("JobDetailCount", ShopApi.workingJobs(req.getInt("ClassifyList_ID"), req.get("jobDate")).size());
		return json;
	}
}
