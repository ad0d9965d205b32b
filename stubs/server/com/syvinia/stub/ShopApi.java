/*
 * 替身：应用的 HTTP/JSON 后台中雇主找人与购物车的接口（真实后台无法获得）。
 * 按分类与日期查找接单中的兼职者（分页）、兼职者服务详情；
 * 商家的购物车：每加入一位兼职者即一个购物车（一条明细，日期为所选日期中该兼职者可接单的日期），下单时由订单区域取出（OrderApi.cart）。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Account;
import com.syvinia.stub.Backend.Job;
import com.syvinia.stub.Backend.Request;
import com.syvinia.stub.OrderApi.CartLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopApi {

	/** 列表每页的兼职者数 */
	static final int PAGE_SIZE = 10;

	/** 购物车：商家选中的一位兼职者的服务、分类与日期（yyyy-MM-dd） */
	static class Cart extends CartLine {
		int id;
		int detailId;
		int memberId;		//商家会员ID
	}

	/** 购物车：按ID */
	static final Map<Integer, Cart> carts = new LinkedHashMap<Integer, Cart>();

	static void routes() {
		Backend.route("getServiceListInfo", ShopApi::getServiceListInfo);
		Backend.route("getServiceInfo", ShopApi::getServiceInfo);
		Backend.route("queryShopCar", ShopApi::queryShopCar);
		Backend.route("addShopCar", ShopApi::addShopCar);
		Backend.route("deleteShopCar", ShopApi::deleteShopCar);
		Backend.route("clearShopCar", ShopApi::clearShopCar);
		//下单时取出购物车
		OrderApi.cart = id -> carts.remove(id);
	}

	static void reset() {
		carts.clear();
	}

	/** 该分类下正在接单的服务，给出日期（逗号分隔）时只要在其中某天接单的 */
	static List<Job> workingJobs(int classifyId, String jobDate) {
		List<Job> list = new ArrayList<Job>();
		for (Job job : Backend.jobs.values()) {
			if (job.classifyIds.contains(classifyId) && "0".equals(job.state)
					&& (jobDate == null || !workDates(job, jobDate).isEmpty())) {
				list.add(job);
			}
		}
		return list;
	}

	/** 所选日期中该服务接单的日期 */
	private static List<String> workDates(Job job, String jobDate) {
		List<String> dates = new ArrayList<String>(Arrays.asList(jobDate.split(",")));
		dates.retainAll(job.workDates);
		return dates;
	}

	// ----------------------------- 找人 -----------------------------

	private static Object getServiceListInfo(Request req) throws JSONException {
		int classifyId = req.getInt("ClassifyList_ID");
		List<Job> list = workingJobs(classifyId, req.get("jobDate"));
		int nowPage = Math.max(req.getInt("NowPage"), 1);
		JSONArray jobs = new JSONArray();
		for (int i = (nowPage - 1) * PAGE_SIZE; i < list.size() && i < nowPage * PAGE_SIZE; i++) {
			Job job = list.get(i);
			Account a = Backend.accounts.get(job.memberId);
			JSONObject item = new JSONObject();
			item.put("userName", a.userName);
			item.put("ShopName", a.userName);
			item.put("Shop_ID", job.shopId);
			item.put("ImageName", job.imageName);
			item.put("ImageType", job.imageType);
			item.put("Job_ID", job.id);
			item.put("JobName", job.name);
			item.put("JobPrice", job.prices.get(classifyId));
			item.put("SoldNumber", MemberApi.orderCounts(job.memberId)[5]);
			item.put("ClassifyName", JobApi.classifyName(classifyId));
			item.put("Deposits", PurseApi.depositsFlag(job.memberId));
			item.put("mapLat", job.latitude);
			item.put("mapLng", job.longitude);
			item.put("IsHealthCertificate", job.healthCertificate);
			jobs.put(item);
		}
		JSONObject json = new JSONObject();
		json.put("NowPage", nowPage);
		json.put("TotalPage", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		json.put("JobLst", jobs);
		return json;
	}

	private static Object getServiceInfo(Request req) throws JSONException {
		Job job = Backend.jobs.get(req.getInt("Job_ID"));
		int classifyId = req.getInt("classify_id");
		JSONObject json = new JSONObject();
		if (job == null) {
			json.put("Message", "该服务不存在！");
			return json;
		}
		Account a = Backend.accounts.get(job.memberId);
		json.put("Message", "");
		json.put("Job_ID", job.id);
		json.put("JobName", job.name);
		json.put("Account_ID", a.id);
		json.put("AccountName", a.userName);
		json.put("ImageName", job.imageName);
		json.put("ImageType", job.imageType);
		json.put("Shop_ID", job.shopId);
		json.put("UserTrueName", a.trueName);
		json.put("UserSex", a.sex);
		json.put("UserStature", a.stature);
		json.put("UserBirthday", a.birthday.replace('-', '/'));	//yyyy/MM/dd HH:mm:ss
		json.put("UserSchool", a.school);
		json.put("Deposits", PurseApi.depositsFlag(job.memberId));
		json.put("IsHealthCertificate", job.healthCertificate);
		json.put("LablePhoneContent", job.slogan);
		json.put("ClassifyName", JobApi.classifyName(classifyId));
		json.put("JobState", job.state);
		JSONArray dates = new JSONArray();
		for (String date : job.workDates) {
			JSONObject item = new JSONObject();
			item.put("IsSell", "false");
			item.put("SellDate", date);
			dates.put(item);
		}
		json.put("JobDateAttributeLst", dates);
		return json;
	}

	// ----------------------------- 购物车 -----------------------------

	private static Object queryShopCar(Request req) throws JSONException {
		JSONArray list = new JSONArray();
		for (Cart cart : carts.values()) {
			if (cart.memberId != req.getInt("uid")) {
				continue;
			}
			Job job = Backend.jobs.get(cart.jobId);
			Account seller = Backend.accounts.get(job.memberId);
			JSONObject detail = new JSONObject();
			detail.put("ShoppingCartDetail_ID", cart.detailId);
			detail.put("ClassifyName", JobApi.classifyName(cart.classifyId));
			detail.put("ImageName", job.imageName);
			detail.put("ImageType", job.imageType);
			detail.put("Job_ID", job.id);
			detail.put("JobName", job.name);
			detail.put("JobPrice", job.prices.get(cart.classifyId));
			JSONArray dates = new JSONArray();
			for (String date : cart.dates) {
				dates.put(new JSONObject().put("SellDate", date.replace('-', '/')));	//yyyy/MM/dd
			}
			detail.put("ShoppingCartDateLst", dates);
			JSONObject item = new JSONObject();
			item.put("ShoppingCartList_ID", cart.id);
			item.put("JobAccount_ID", seller.id);
			item.put("SellerUserName", seller.userName);
			item.put("Shop_ID", job.shopId);
			item.put("ShopName", seller.userName);
			item.put("ShoppingCartDetail", new JSONArray().put(detail));
			list.put(item);
		}
		JSONObject json = result(true, "");
		json.put("ShoppingCartList", list);
		return json;
	}

	/** 加入购物车（应用读取 "IsOK"） */
	private static Object addShopCar(Request req) throws JSONException {
		Job job = Backend.jobs.get(req.getInt("Job_ID"));
		int memberId = req.getInt("RecruitmentAccount_ID");
		JSONObject json = new JSONObject();
		if (job == null) {
			json.put("IsOK", "false");
			json.put("Message", "该服务不存在！");
			return json;
		}
		Cart cart = new Cart();
		cart.id = Backend.nextId("shopCar");
		cart.detailId = Backend.nextId("shopCarDetail");
		cart.memberId = memberId;
		cart.jobId = job.id;
		cart.classifyId = req.getInt("ClassifyList_ID");
		cart.dates.addAll(workDates(job, req.get("JobDateAttributeApp")));
		carts.put(cart.id, cart);
		json.put("IsOK", "true");
		json.put("Message", "");
		json.put("ShoppingCartList_ID", cart.id);
		json.put("ShoppingCartDetail_ID", cart.detailId);
		return json;
	}

	private static Object deleteShopCar(Request req) throws JSONException {
		Cart cart = carts.get(req.getInt("ShoppingCartList_ID"));
		if (cart == null || cart.detailId != req.getInt("ShoppingCartDetail_ID") || cart.memberId != req.getInt("UserID")) {
			return result(false, "购物车中没有该兼职者！");
		}
		carts.remove(cart.id);
		return result(true, "");
	}

	private static Object clearShopCar(Request req) throws JSONException {
		for (Iterator<Cart> it = carts.values().iterator(); it.hasNext();) {
			if (it.next().memberId == req.getInt("userId")) {
				it.remove();
			}
		}
		return result(true, "");
	}

	// ----------------------------- 工具 -----------------------------

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}
}
