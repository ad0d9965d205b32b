/*
 * 替身：应用的 HTTP/JSON 后台中的订单接口（真实后台无法获得）。
 * 下单（购物车中每个兼职者一单，或首页招聘：派给该分类下正在接单、那几天有空的兼职者各一单）、历史下单、
 * 双方的订单列表（分页）、订单详情、双方改变订单状态、取消/关闭原因、学生改价、
 * 商家付款（支付平台是计费的：替身只记下支付并答复交易号，订单仍未付款；只有测试调用 markPaid 才算付款）、
 * 学生确认收款时收入入账（PurseApi.credit）、订单红点数。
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

	/** 支付记录：第一步生成标识号与应付金额，第二步记下交易号与费用 */
	public static class Payment {
		public String uniqueMark;
		public int orderId;
		public double amount;
		public String tradeNo;
		public double royalties;
		public double welfare;
		public double serviceMoney;
	}

	/** 购物车中的一项（雇主区域）：兼职者的服务、所选分类、日期（yyyy-MM-dd 或 yyyy/MM/dd） */
	public static class CartLine {
		public int jobId;
		public int classifyId;
		public final List<String> dates = new ArrayList<String>();
	}

	/** 购物车区域在此登记：下单时按购物车编号取出其中一项（下单后它不再留在购物车中），没有时为null */
	public static IntFunction<CartLine> cart = id -> null;

	public static final Map<Integer, Batch> batches = new LinkedHashMap<Integer, Batch>();
	public static final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	public static final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();

	/** 商家关闭、取消订单的原因；学生取消报名的原因（Value 0 为提示项） */
	private static final String[] BUSINESS_CAUSES = { "请选择原因", "已招到合适的人", "活动取消", "时间有变动" };
	private static final String[] STUDENT_CAUSES = { "请选择原因", "时间冲突", "临时有事", "地点太远" };

	static void routes() {
		Backend.route("addOrder", OrderApi::addOrder);
		Backend.route("queryHistoryOrderList", OrderApi::queryHistoryOrderList);
		Backend.route("getOrderList", OrderApi::getOrderList);
		Backend.route("queryMemberOrderDetail", OrderApi::queryMemberOrderDetail);
		Backend.route("updateOrderByStudent", OrderApi::updateOrderByStudent);
		Backend.route("updateOrderByBusiness", OrderApi::updateOrderByBusiness);
		Backend.route("queryCauseList", req -> causes(BUSINESS_CAUSES));
		Backend.route("queryStudentCauseList", req -> causes(STUDENT_CAUSES));
		Backend.route("updateOrderPrice", OrderApi::updateOrderPrice);
		Backend.route("addOrderPayHistoryOne", OrderApi::addOrderPayHistoryOne);
		Backend.route("addOrderPayHistoryTwo", OrderApi::addOrderPayHistoryTwo);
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
			//招聘：派给该分类下正在接单、在所选日期中有空的兼职者各一单
			List<String> dates = Arrays.asList(req.get("SearchJob.jobDate").split(","));
			for (Job job : Backend.jobs.values()) {
				List<String> free = new ArrayList<String>(dates);
				free.retainAll(job.workDates);
				if (job.classifyIds.contains(classifyId) && "0".equals(job.state) && !free.isEmpty()) {
					addOne(b, job, classifyId, free);
				}
			}
		} else {
			//购物车：每个兼职者一单
			for (int i = 0; req.get("ShoppingCartList_ID_Lst[" + i + "]") != null; i++) {
				CartLine line = cart.apply(req.getInt("ShoppingCartList_ID_Lst[" + i + "]"));
				if (line == null) {
					return result(false, "购物车中没有该兼职者！");
				}
				addOne(b, Backend.jobs.get(line.jobId), line.classifyId, line.dates);
			}
		}
		batches.put(b.id, b);
		return result(true, "下单成功！");
	}

	private static void addOne(Batch b, Job job, int classifyId, List<String> dates) {
		Order o = new Order();
		o.id = Backend.nextId("order");
		o.number = new SimpleDateFormat("yyyyMMdd").format(b.created) + String.format("%06d", o.id);
		o.batch = b;
		o.studentId = job.memberId;
		o.jobId = job.id;
		o.classifyId = classifyId;
		o.unitPrice = job.prices.get(classifyId);
		for (String d : dates) {
			o.dates.add(d.trim().replace('-', '/'));
		}
		o.price = o.unitPrice * o.dates.size();
		o.realCollection = o.price;
		orders.put(o.id, o);
		hongdian(o);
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
		boolean student = isStudent(memberId);
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (party(o, student) == memberId && inList(o, soldState, student)) {
				list.add(0, o);
			}
		}
		return list;
	}

	/** 列表状态：-1 报名中（学生含报名审核中）、8 已报名、0 未付款、9 已付款待确认收款、2 已完成（含拒绝、取消、关闭） */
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
		Job job = job(o.jobId);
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
		detail.put("JobName", job.name);
		detail.put("ClassifyName", JobApi.classifyName(o.classifyId));
		detail.put("ClassifyList_ID", o.classifyId);
		detail.put("ImageName", job.imageName);
		detail.put("ImageType", job.imageType);
		detail.put("Shop_ID", job.shopId);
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

	// ----------------------------- 订单详情 -----------------------------

	private static Object queryMemberOrderDetail(Request req) throws JSONException {
		Order o = orders.get(req.getInt("Sold_ID"));
		int userId = req.getInt("userid");
		if (o == null || (o.studentId != userId && o.batch.businessId != userId)) {
			return result(false, "订单不存在！");
		}
		Account student = account(o.studentId);
		Account business = account(o.batch.businessId);
		Job job = job(o.jobId);
		JSONObject json = result(true, "");
		json.put("Sold_ID", o.id);
		json.put("SoldNumber", o.number);
		json.put("SoldState", o.state);
		json.put("OriginalPrice", o.price);
		json.put("RealCollection", o.realCollection);
		json.put("SoldCreatorDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(o.batch.created));
		json.put("SoldBatchUserName", o.batch.userName);
		json.put("SoldBatchUserCellPhone", o.batch.userPhone);
		json.put("BusinessName", o.batch.businessName);
		json.put("EnterpriseDescription", business.enterpriseDescription);
		json.put("JobAccountTrueName", student.trueName);
		json.put("JobUserSex", "true".equals(student.sex) ? "True" : "False");
		json.put("JobSoldNumber", String.valueOf(counts(o.studentId)[5]));	//学生完成的单数
		json.put("JobAccountCellPhone", student.phone);
		json.put("JobUserSchool", student.school);
		json.put("WorkTime", o.batch.workTime);
		json.put("ServeAddress", o.batch.serveAddress);
		json.put("Commission", o.batch.commission);
		json.put("WelFare", "");
		json.put("InterviewAddress", o.batch.interviewAddress);
		json.put("Memo", o.batch.remark);
		JSONObject funds = new JSONObject();
		funds.put("FundsRoyalties", o.royalties);
		funds.put("FundsWelfare", o.welfare);
		funds.put("FundsServiceMoney", o.serviceMoney);
		json.put("FundsMoneyRecords", funds);
		json.put("IsHealthCertificate", o.batch.healthCertificate);
		json.put("SettlementModes", settlementName(o.batch.settlement));
		JSONArray byTime = new JSONArray();
		for (String d : o.dates) {
			JSONObject item = new JSONObject();
			item.put("JobTimeSection", d);
			item.put("JobPrice", o.unitPrice);
			item.put("JobName", job.name);
			item.put("JobPriceUnitStr", "元/天");
			byTime.put(item);
		}
		json.put("SoldDetailLst", new JSONArray().put(new JSONObject().put("ByTimeJobLst", byTime)));
		//操作记录：类型2 表示订单已终止（取消或关闭），附原因
		JSONArray ctrl = new JSONArray();
		if (o.closeCause != null) {
			ctrl.put(new JSONObject().put("OperationType", "2").put("OperationInf", "关闭订单:" + o.closeCause));
		}
		json.put("SoldCTRLLst", ctrl);
		return json;
	}

	/** 结算方式：1 日结 2 周结 3 月结 4 完结后付清 */
	private static String settlementName(String settlement) {
		switch (String.valueOf(settlement)) {
		case "1":
			return "日结";
		case "2":
			return "周结";
		case "3":
			return "月结";
		case "4":
			return "完结后付清";
		}
		return "";
	}

	// ----------------------------- 改变订单状态 -----------------------------

	/** 学生：报名 -1→8，拒绝 -1→-2，取消报名 8→11，确认已付款 0→2（收入入账） */
	private static Object updateOrderByStudent(Request req) throws JSONException {
		Order o = orders.get(req.getInt("sold_id"));
		if (o == null || o.studentId != req.getInt("userid")) {
			return result(false, "订单不存在！");
		}
		String to = req.get("SoldState");
		String move = o.state + ">" + to;
		if (!Arrays.asList("-1>8", "-1>-2", "8>11").contains(move) && !("0>2".equals(move) && o.paid)) {
			return result(false, "订单当前不能这样处理！");
		}
		if ("11".equals(to)) {
			o.closeCause = causeText(STUDENT_CAUSES, req.getInt("CloseReason"));
		}
		if ("2".equals(to)) {
			PurseApi.credit(o.studentId, o.realCollection, "订单收入");
		}
		o.state = to;
		hongdian(o);
		return result(true, "处理订单成功！");
	}

	/** 商家：确认雇佣 8→0，关闭订单 -1/8→11，取消未付款的订单 0→6 */
	private static Object updateOrderByBusiness(Request req) throws JSONException {
		Order o = orders.get(req.getInt("sold_id"));
		if (o == null || o.batch.businessId != req.getInt("userid")) {
			return result(false, "订单不存在！");
		}
		String to = req.get("SoldState");
		String move = o.state + ">" + to;
		if (!Arrays.asList("8>0", "-1>11", "8>11").contains(move) && !("0>6".equals(move) && !o.paid)) {
			return result(false, "订单当前不能这样处理！");
		}
		if ("11".equals(to) || "6".equals(to)) {
			o.closeCause = causeText(BUSINESS_CAUSES, req.getInt("CloseReason"));
		}
		o.state = to;
		hongdian(o);
		return result(true, "处理订单成功！");
	}

	private static JSONArray causes(String[] texts) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < texts.length; i++) {
			list.put(new JSONObject().put("Text", texts[i]).put("Value", i));
		}
		return list;
	}

	/** 原因的内容，没有选择时为空串 */
	private static String causeText(String[] texts, int value) {
		return value > 0 && value < texts.length ? texts[value] : "";
	}

	// ----------------------------- 改价 -----------------------------

	/** 学生为自己未付款的订单改价 */
	private static Object updateOrderPrice(Request req) throws JSONException {
		Order o = orders.get(req.getInt("Sold_ID"));
		Account a = Backend.accounts.get(req.getInt("userid"));
		if (o == null || a == null || o.studentId != a.id || !a.signTag.equals(req.get("sign"))) {
			return result(false, "订单不存在！");
		}
		if (!"0".equals(o.state) || o.paid) {
			return result(false, "该订单已不能改价！");
		}
		o.realCollection = Double.parseDouble(req.get("RealCollection"));
		return result(true, "改价成功！");
	}

	// ----------------------------- 付款 -----------------------------

	/** 付款第一步：商家未付款的订单生成支付标识号与应付金额 */
	private static Object addOrderPayHistoryOne(Request req) throws JSONException {
		Order o = orders.get(req.getInt("sold_id"));
		if (o == null || o.batch.businessId != req.getInt("userid") || !"0".equals(o.state) || o.paid) {
			return result(false, "该订单不能付款！");
		}
		Payment p = new Payment();
		p.uniqueMark = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Backend.nextId("payment");
		p.orderId = o.id;
		p.amount = o.realCollection;
		payments.put(p.uniqueMark, p);
		JSONObject json = result(true, "");
		json.put("UniqueMarkNumber", p.uniqueMark);
		json.put("paymentAmount", String.format("%.2f", p.amount));
		json.put("ApplicatioService", "Sold");
		return json;
	}

	/** 付款第二步：记下支付（交易号与费用），答复交易号；付款由支付平台确认，订单仍未付款 */
	private static Object addOrderPayHistoryTwo(Request req) throws JSONException {
		Payment p = payments.get(req.get("UniqueMarkNumber"));
		if (p == null || p.orderId != req.getInt("sold_id")) {
			return result(false, "支付信息不存在！");
		}
		p.tradeNo = "T" + p.uniqueMark.substring(1);
		p.royalties = money(req.get("Royalties"));
		p.welfare = money(req.get("Welfare"));
		p.serviceMoney = money(req.get("ServiceMoney"));
		JSONObject json = result(true, "等待支付结果");
		json.put("out_trade_no", p.tradeNo);
		return json;
	}

	/** 支付平台的付款通知（只由测试调用）：该交易已付款，订单待学生确认收款 */
	public static void markPaid(String tradeNo) {
		synchronized (Backend.class) {
			for (Payment p : payments.values()) {
				if (tradeNo.equals(p.tradeNo)) {
					Order o = orders.get(p.orderId);
					o.paid = true;
					o.royalties = p.royalties;
					o.welfare = p.welfare;
					o.serviceMoney = p.serviceMoney;
					hongdian(o);
				}
			}
		}
	}

	// ----------------------------- 红点 -----------------------------

	/** 双方订单列表各标签页的状态（0 学生，1 商家） */
	private static final String[][] TABS = { { "-1", "0", "9", "2" }, { "-1", "8", "0", "2" } };
	/**
	 * 各标签页的订单记在哪一格（待接单、接单、服务中、完成、待付款）：学生的红点与计数；
	 * 商家的红点（未付款的标签页显示并清除待付款）；商家的计数（会员中心的待付款框显示服务中）
	 */
	private static final int[][] CELLS = { { 0, 2, 4, 3 }, { 0, 1, 4, 3 }, { 0, 1, 2, 3 } };

	/** 会员各格的订单数，即会员中心各框所对应列表的行数；末格为完成（状态2）的单数 */
	static int[] counts(int memberId) {
		boolean student = isStudent(memberId);
		int[] n = new int[6];
		for (Order o : orders.values()) {
			if (party(o, student) == memberId) {
				count(o, student, n, CELLS[student ? 0 : 2]);
				if ("2".equals(o.state)) n[5]++;
			}
		}
		return n;
	}

	/** 把订单记到它现在所在标签页的那一格 */
	private static void count(Order o, boolean student, int[] n, int[] cells) {
		for (int i = 0; i < cells.length; i++) {
			if (inList(o, TABS[student ? 0 : 1][i], student)) n[cells[i]]++;
		}
	}

	/** 订单新建或状态变化：给双方在显示它的标签页的那一格加上红点（应用查询红点时取走） */
	private static void hongdian(Order o) {
		for (boolean student : new boolean[] {true, false}) {
			count(o, student, MemberApi.hongdian.computeIfAbsent(party(o, student), k -> new int[5]), CELLS[student ? 0 : 1]);
		}
	}

	// ----------------------------- 工具 -----------------------------

	private static boolean isStudent(int memberId) {
		Account a = Backend.accounts.get(memberId);
		return a != null && "0".equals(a.identity);
	}

	/** 订单中该身份一方的会员ID */
	private static int party(Order o, boolean student) {
		return student ? o.studentId : o.batch.businessId;
	}

	/** 会员，没有时为空的会员 */
	private static Account account(int id) {
		Account a = Backend.accounts.get(id);
		return a == null ? new Account() : a;
	}

	/** 服务，没有时为空的服务 */
	private static Job job(int id) {
		Job j = Backend.jobs.get(id);
		return j == null ? new Job() : j;
	}

	/** 金额，不是数字时为0 */
	private static double money(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}
}
