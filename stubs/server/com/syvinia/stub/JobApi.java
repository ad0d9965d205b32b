/*
 * 替身：应用的 HTTP/JSON 后台中兼职者服务的接口（真实后台无法获得）。
 * 发布与修改服务、查询自己的服务、上传服务照片、接单开关与可接单日期。
 * 服务保存在 Backend.jobs（Backend.Job），雇主的搜索读取同一份数据。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Job;
import com.syvinia.stub.Backend.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobApi {

	/** 服务分类：分类ID -> 名称（与应用发布界面的四种类型一致） */
	private static final Map<Integer, String> CLASSIFY_NAMES = new HashMap<Integer, String>();
	static {
		CLASSIFY_NAMES.put(56, "发单员");
		CLASSIFY_NAMES.put(58, "促销员");
		CLASSIFY_NAMES.put(59, "导购员");
		CLASSIFY_NAMES.put(60, "话务员");
	}

	static void routes() {
		Backend.route("publishService", JobApi::publishService);
		Backend.route("queryMemberJobInfo", JobApi::queryMemberJobInfo);
		Backend.route("submitServicePhoto", JobApi::submitServicePhoto);
		Backend.route("updateMemberJobState", JobApi::updateMemberJobState);
		Backend.route("queryJobDates", JobApi::queryJobDates);
	}

	/** 分类名称，未知分类为空串 */
	public static String classifyName(int classifyId) {
		String name = CLASSIFY_NAMES.get(classifyId);
		return name == null ? "" : name;
	}

	// ----------------------------- 发布、修改 -----------------------------

	/** 没有 Job_ID 时发布新服务（暂停接单），有则修改该会员的服务；接单状态与日期不在此改变 */
	private static Object publishService(Request req) throws JSONException {
		int memberId = req.getInt("Account_ID");
		Job job;
		if (req.getInt("Job_ID") > 0) {
			job = Backend.jobs.get(req.getInt("Job_ID"));
			if (job == null || job.memberId != memberId) {
				return result(false, "服务不存在！");
			}
		} else {
			job = new Job();
			job.id = Backend.nextId("job");
			job.memberId = memberId;
			Backend.jobs.put(job.id, job);
		}
		job.shopId = req.getInt("Shop_ID");
		job.name = req.get("JobName");
		job.classifyIds.clear();
		job.prices.clear();
		for (int i = 0; req.get("JobClassifyAttributeLst[" + i + "].jobClassify_ID") != null; i++) {
			int classifyId = req.getInt("JobClassifyAttributeLst[" + i + "].jobClassify_ID");
			job.classifyIds.add(classifyId);
			job.prices.put(classifyId, Double.valueOf(req.get("JobClassifyAttributeLst[" + i + "].JobPrice")));
		}
		job.healthCertificate = "true".equals(req.get("IsHealthCertificate"));
		job.slogan = req.get("JobLableLst[0].LableContent");
		job.address = req.get("mapAddress");
		job.latitude = Double.parseDouble(req.get("mapLat"));
		job.longitude = Double.parseDouble(req.get("mapLng"));
		job.serviceRadius = req.get("serviceRadius");
		//照片地址 /名字.类型
		String imageUrl = req.get("ImageURL");
		int dot = imageUrl.lastIndexOf('.');
		job.imageName = imageUrl.substring(1, dot);
		job.imageType = imageUrl.substring(dot);
		JSONObject json = result(true, "");
		json.put("Job_ID", job.id);
		return json;
	}

	/** 会员自己的服务 */
	private static Object queryMemberJobInfo(Request req) throws JSONException {
		Job job = Backend.jobOf(req.getInt("userid"));
		if (job == null) {
			return result(false, "您还没有发布服务！");
		}
		JSONObject json = result(true, "");
		json.put("Job_ID", job.id);
		json.put("Shop_ID", job.shopId);
		json.put("Account_ID", job.memberId);
		json.put("JobName", job.name);
		json.put("ImageURL", "/" + job.imageName + job.imageType);
		json.put("mapLat", job.latitude);
		json.put("mapLng", job.longitude);
		json.put("serviceRadius", job.serviceRadius);
		json.put("mapAddress", job.address);
		json.put("LablePhoneContent", job.slogan);
		json.put("IsHealthCertificate", job.healthCertificate);
		json.put("JobDateAttributeLst", datesJson(job));
		JSONArray classifies = new JSONArray();
		for (Integer classifyId : job.classifyIds) {
			JSONObject classify = new JSONObject();
			classify.put("ClassifyName", classifyName(classifyId));
			classify.put("jobClassify_ID", classifyId);
			classify.put("JobPrice", job.prices.get(classifyId));
			classifies.put(classify);
		}
		json.put("JobClassifyAttributeLst", classifies);
		return json;
	}

	/** 服务照片上传：保存在 /店铺ID/名字.类型，答复 /名字.类型 */
	private static Object submitServicePhoto(Request req) throws JSONException {
		return Backend.upload(req, "/" + req.getInt("ShopID"), "/service");
	}

	// ----------------------------- 接单状态、日期 -----------------------------

	/**
	 * 接单开关与日期：ProcessType 2 保存日期，JobSelect 为 true 时同时开始接单；ProcessType 3 暂停接单并清空日期
	 */
	private static Object updateMemberJobState(Request req) throws JSONException {
		Job job = Backend.jobs.get(req.getInt("Job_ID"));
		if (job == null || job.memberId != req.getInt("Account_Id")) {
			return result(false, "服务不存在！");
		}
		job.workDates.clear();
		if ("3".equals(req.get("SwitchLamp.ProcessType"))) {
			job.state = "1";
			return result(true, "已暂停接单！");
		}
		for (int i = 0; req.get("JobDateAttributeLst[" + i + "].SellDate") != null; i++) {
			job.workDates.add(req.get("JobDateAttributeLst[" + i + "].SellDate"));
		}
		if ("true".equals(req.get("SwitchLamp.SearchProductLst[0].JobSelect"))) {
			job.state = "0";
		}
		return result(true, "保存成功！");
	}

	/** 服务的可接单日期 */
	private static Object queryJobDates(Request req) throws JSONException {
		Job job = Backend.jobs.get(req.getInt("job_id"));
		if (job == null || job.memberId != req.getInt("userid")) {
			return new JSONArray();
		}
		return datesJson(job);
	}

	// ----------------------------- 工具 -----------------------------

	/** 可接单日期：yyyy-MM-dd 转为应用读取的 yyyy/MM/dd HH:mm:ss */
	private static JSONArray datesJson(Job job) throws JSONException {
		JSONArray dates = new JSONArray();
		for (String date : job.workDates) {
			JSONObject item = new JSONObject();
			item.put("SellDatePhone", date.replace('-', '/') + " 00:00:00");
			dates.put(item);
		}
		return dates;
	}

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}
}
