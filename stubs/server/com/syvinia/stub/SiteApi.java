/*
 * 替身：应用的 HTTP/JSON 后台中的站点接口（真实后台无法获得）。
 * 意见反馈的保存、版本信息的查询（按后台持有的发布版本），以及新版本安装包的下载。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteApi {

	/** 意见反馈 */
	public static class FeedBack {
		public int accountId;
		public String accountName;
		public String content;
	}

	/** 发布的版本：安装包及更新内容 */
	public static class Release {
		public int code;
		public String name;
		public String size;
		public List<String> changes;
		public byte[] file;
	}

	/** 收到的意见反馈 */
	public static final List<FeedBack> feedBacks = new ArrayList<FeedBack>();
	/** 发布的版本：按版本号 */
	private static final TreeMap<Integer, Release> releases = new TreeMap<Integer, Release>();

	static void routes() {
		Backend.route("addFeedBack", SiteApi::addFeedBack);
		Backend.route("queryVersionInfo", SiteApi::queryVersionInfo);
		Backend.route("download/syvinia.apk", SiteApi::download);
	}

	static void reset() {
		feedBacks.clear();
		releases.clear();
	}

	/** 发布一个新版本 */
	public static void addRelease(int code, String name, String size, byte[] file, String... changes) {
		Release release = new Release();
		release.code = code;
		release.name = name;
		release.size = size;
		release.file = file;
		release.changes = Arrays.asList(changes);
		synchronized (Backend.class) {
			releases.put(code, release);
		}
	}

	private static Object addFeedBack(Request req) throws JSONException {
		FeedBack feedBack = new FeedBack();
		feedBack.accountId = req.getInt("Account_ID");
		feedBack.accountName = req.get("AccountName");
		feedBack.content = req.get("FeedbackContent");
		feedBacks.add(feedBack);
		JSONObject json = new JSONObject();
		json.put("IsOk", "true");
		return json;
	}

	/** 版本号高于当前版本的最新发布；没有则无更新 */
	private static Object queryVersionInfo(Request req) throws JSONException {
		JSONObject json = new JSONObject();
		Map.Entry<Integer, Release> last = releases.lastEntry();
		if (last == null || last.getKey() <= req.getInt("versionsCode")) {
			json.put("isOK", "false");
			return json;
		}
		Release release = last.getValue();
		json.put("isOK", "true");
		json.put("VersionsCode", String.valueOf(release.code));
		json.put("VersionsName", release.name);
		json.put("VersionsSize", release.size);
		JSONArray list = new JSONArray();
		for (String change : release.changes) {
			JSONObject item = new JSONObject();
			item.put("UpdateContent", change);
			list.put(item);
		}
		json.put("UpdateList", list);
		return json;
	}

	/** 最新发布的安装包 */
	private static Object download(Request req) {
		Map.Entry<Integer, Release> last = releases.lastEntry();
		return last == null ? new byte[0] : last.getValue().file;
	}
}
