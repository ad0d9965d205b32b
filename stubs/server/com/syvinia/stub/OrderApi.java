/*
 * 替身：应用的 HTTP/JSON 后台中的订单接口（真实后台无法获得）。
 * 下单（购物车中每个兼职者一单，或首页招聘：派给该分类下正在接单的兼职者各一单）、历史下单、
 * 双方的订单列表（分页）、订单详情、双方改变订单状态、取消/关闭原因、学生改价、
 * 商家付款（计费替身：只记下支付，答复未付款，订单仍未付款；只有测试调用 markPaid 才算付款）、订单红点数。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Account;
import com.syvinia.stub.Backend.Job;
import com.syvinia.stub.Backend.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

	/** 每页订单数 */
	private static final int PAGE_SIZE = 10;

	/** 下单：雇主一次填写的订单信息（订单列表的 SoldBatch） */
	public static class Batch {
		public int id;
		public int businessId;			//下单的商家会员ID
		public Date created;
		public String userName;			//联系人
		public String userPhone;		//联系电话
		public String businessName;		//机构名称
		public String serveAddress;		//工作地点
		public String workTime;			//工作时间 HH:mm至HH:mm
		public String interviewAddress;	//面试时间及地点
		public String commission;		//提成
		public String sex;				//性别要求
		public String settlement;		//1 日结 2 周结 3 月结 4 完结后付清
		public String remark;			//备注
		public boolean healthCertificate;
	}

	/** 订单：一个兼职者的一单 */
	public static class Order {
		public int id;
		public String number;			//订单编号
		public Batch batch;
		public int studentId;			//兼职者会员ID
		public int jobId;
		public int classifyId;
		public String classifyName;
		public double unitPrice;		//元/天
		public double price;			//下单价格
		public double realCollection;	//要求交付价格（学生改价后）
		public final List<String> dates = new ArrayList<String>();	//yyyy/MM/dd
		public String state = "-1";		//-1 报名中 -2 已拒绝 8 已报名 0 待兼职/待付款 2 已完成 6 已取消 11 已关闭
		public boolean paid;			//已付款，待学生确认收款
		public String closeCause;		//取消、关闭的原因
		public double royalties;		//付款时的提成、打赏、服务费
		public double welfare;
		public double serviceMoney;
	}

	/** 支付记录：第一步生成标识号，第二步记下交易号 */
	public static class Payment {
		public String uniqueMark;
		public int orderId;
		public String amount;
		public String tradeNo;
		public boolean paid;
	}

	/** 购物车中的一项（雇主区域）：兼职者、服务、分类、单价（元/天）、日期 */
	public static class CartLine {
		public int memberId;
		public int jobId;
		public int classifyId;
		public String classifyName;
		public double price;
		public final List<String> dates = new ArrayList<String>();
	}

	/** 购物车区域在此登记：下单时按购物车编号取出其中一项（下单后它不再留在购物车中），没有时为null */
	public static IntFunction<CartLine> cart = id -> null;

	public static final Map<Integer, Batch> batches = new LinkedHashMap<Integer, Batch>();
	public static final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	public static final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();

	static void routes() {
		Backend.route("addOrder", OrderApi::addOrder);
		Backend.route("queryHistoryOrderList", OrderApi::queryHistoryOrderList);
		Backend.route("getOrderList", OrderApi::getOrderList);
	}

	static void reset() {
		batches.clear();
		orders.clear();
		payments.clear();
	}

	// ----------------------------- 下单 -----------------------------

	private static Object addOrder(Request req) throws JSONException {
		Batch b = new Batch();
		b.id = Backend.nextId("batch");
		b.businessId = req.getInt("user_id");
		b.created = new Date();
		b.userName = req.get("UserName");
		b.userPhone = req.get("UserCellPhone");
		b.businessName = req.get("BusinessName");
		b.serveAddress = req.get("serveAddress");
		b.workTime = req.get("WorkTime");
		b.interviewAddress = req.get("interviewAddress");
		b.commission = "true".equals(req.get("isCommission")) ? req.get("Commission") : "";
		b.sex = req.get("UserSex");
		b.settlement = req.get("Settlement");
		b.remark = req.get("BuyerUserSay");
		b.healthCertificate = "true".equals(req.get("IsHealthCertificate"));
		int classifyId = req.getInt("SearchJob.ClassifyList_ID");
		if (classifyId > 0) {
			//招聘：派给该分类下正在接单的兼职者各一单
			List<String> dates = Arrays.asList(req.get("SearchJob.jobDate").replace('-', '/').split(","));
			for (Job job : Backend.jobs.values()) {
				if (job.classifyIds.contains(classifyId) && "0".equals(job.state)) {
					addOne(b, job.memberId, job.id, classifyId, classifyName(classifyId), 0, dates);
				}
			}
		} else {
			//购物车：每个兼职者一单
			for (int i = 0; req.get("ShoppingCartList_ID_Lst[" + i + "]") != null; i++) {
				CartLine line = cart.apply(req.getInt("ShoppingCartList_ID_Lst[" + i + "]"));
				if (line == null) {
					return result(false, "购物车中没有该兼职者！");
				}
				addOne(b, line.memberId, line.jobId, line.classifyId, line.classifyName, line.price, line.dates);
			}
		}
		batches.put(b.id, b);
		return result(true, "下单成功！");
	}

	private static void addOne(Batch b, int studentId, int jobId, int classifyId, String classifyName,
			double unitPrice, List<String> dates) {
		Order o = new Order();
		o.id = Backend.nextId("order");
		o.number = new SimpleDateFormat("yyyyMMdd").format(b.created) + String.format("%06d", o.id);
		o.batch = b;
		o.studentId = studentId;
		o.jobId = jobId;
		o.classifyId = classifyId;
		o.classifyName = classifyName;
		o.unitPrice = unitPrice;
		for (String d : dates) {
			o.dates.add(d.trim().replace('-', '/'));
		}
		o.price = unitPrice * o.dates.size();
		o.realCollection = o.price;
		orders.put(o.id, o);
	}

	/** 服务分类的名称 */
	static String classifyName(int classifyId) {
		switch (classifyId) {
		case 56:
			return "派单员";
		case 58:
			return "促销员";
		case 59:
			return "店面引导";
		case 60:
			return "话务员";
		}
		return "";
	}

	/** 历史下单：该商家最近的三次 */
	private static Object queryHistoryOrderList(Request req) throws JSONException {
		JSONArray list = new JSONArray();
		List<Batch> all = new ArrayList<Batch>(batches.values());
		for (int i = all.size() - 1; i >= 0 && list.length() < 3; i--) {
			Batch b = all.get(i);
			if (b.businessId != req.getInt("CreateUserID")) {
				continue;
			}
			JSONObject json = new JSONObject();
			json.put("indate", new SimpleDateFormat("yyyyMMddHHmmss").format(b.created));
			json.put("serveAddress", b.serveAddress);
			json.put("WorkTime", b.workTime);
			json.put("interviewAddress", b.interviewAddress);
			json.put("BusinessName", b.businessName);
			json.put("UserName", b.userName);
			json.put("UserCellPhone", b.userPhone);
			json.put("Commission", b.commission);
			json.put("welfare", "");
			json.put("BuyerUserSay", b.remark);
			json.put("Settlement", b.settlement);
			json.put("IsHealthCertificate", b.healthCertificate);
			list.put(json);
		}
		JSONObject json = new JSONObject();
		json.put("SoldBatchInfo_Lst", list);
		return json;
	}

	// ----------------------------- 订单列表 -----------------------------

	/** 该会员在某个列表状态下的订单，新的在前 */
	static List<Order> listed(int memberId, String soldState) {
		Account a = Backend.accounts.get(memberId);
		boolean student = a != null && "0".equals(a.identity);
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if ((student ? o.studentId : o.batch.businessId) == memberId && inList(o, soldState, student)) {
				list.add(0, o);
			}
		}
		return list;
	}

	/** 列表状态：-1 报名中（学生含报名审核中）、8 已报名、0 未付款、9 已付款待确认、2 已完成（含拒绝、取消、关闭） */
	private static boolean inList(Order o, String soldState, boolean student) {
		switch (soldState) {
		case "-1":
			return "-1".equals(o.state) || (student && "8".equals(o.state));
		case "8":
			return "8".equals(o.state);
		case "0":
			return "0".equals(o.state) && !o.paid;
		case "9":
			return "0".equals(o.state) && o.paid;
		case "2":
			return Arrays.asList("2", "-2", "6", "11").contains(o.state);
		}
		return false;
	}

	private static Object getOrderList(Request req) throws JSONException {
		List<Order> list = listed(req.getInt("userid"), req.get("SoldState"));
		int page = Math.max(1, req.getInt("nowpage"));
		JSONArray sold = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
			sold.put(listJson(list.get(i)));
		}
		JSONObject json = new JSONObject();
		json.put("NowPage", page);
		json.put("TotalPage", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		json.put("SoldLst", sold);
		return json;
	}

	private static JSONObject listJson(Order o) throws JSONException {
		Account student = account(o.studentId);
		Account business = account(o.batch.businessId);
		JSONObject json = new JSONObject();
		json.put("Sold_ID", o.id);
		json.put("SoldNumber", o.number);
		json.put("BusinessName", o.batch.businessName);
		json.put("RecruitmentUserName", o.batch.userName);
		json.put("ServeAddress", o.batch.serveAddress);
		json.put("SoldState", o.state);
		json.put("OriginalPrice", o.price);
		json.put("RealCollection", o.realCollection);
		json.put("UserCellPhone", o.batch.userPhone);
		json.put("JobUserTrueName", student.trueName);
		json.put("JobUserCellPhone", student.phone);
		json.put("ShopName", business.enterpriseName);
		json.put("JobAccountName", student.userName);
		JSONObject detail = new JSONObject();
		detail.put("Job_ID", o.jobId);
		detail.put("JobName", o.classifyName);
		detail.put("ClassifyName", o.classifyName);
		detail.put("ClassifyList_ID", o.classifyId);
		detail.put("ImageName", "");
		detail.put("ImageType", "");
		detail.put("Shop_ID", student.shopId);
		detail.put("HeadName", business.photoName);
		detail.put("HeadImageType", business.photoType);
		json.put("SoldDetailLst", new JSONArray().put(detail));
		JSONArray dates = new JSONArray();
		for (String d : o.dates) {
			dates.put(new JSONObject().put("SellDate", d));
		}
		json.put("JobDateAttributeResume", dates);
		return json;
	}

	// ----------------------------- 红点 -----------------------------

	/** 会员各状态的订单数：待接单、接单、服务中、完成、待付款（学生：已付款待确认收款） */
	static int[] counts(int memberId) {
		Account a = Backend.accounts.get(memberId);
		boolean student = a != null && "0".equals(a.identity);
		int[] n = new int[5];
		for (Order o : orders.values()) {
			if ((student ? o.studentId : o.batch.businessId) != memberId) {
				continue;
			}
			if ("-1".equals(o.state)) n[0]++;
			if ("8".equals(o.state)) n[1]++;
			if ("0".equals(o.state) && !o.paid) n[2]++;
			if ("2".equals(o.state)) n[3]++;
			if ("0".equals(o.state) && o.paid == student) n[4]++;
		}
		return n;
	}

	// ----------------------------- 工具 -----------------------------

	/** 会员，没有时为空的会员 */
	private static Account account(int id) {
		Account a = Backend.accounts.get(id);
		return a == null ? new Account() : a;
	}

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}
}
