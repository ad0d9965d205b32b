/*
 * 替身：应用的 HTTP/JSON 后台中的钱包接口（真实后台无法获得）。
 * 会员的余额、收入、保证金、银行卡、支付密码、账单，按会员ID保存在内存中。
 * 充值走支付平台（计费）：替身只记下充值请求并答复未支付，余额只在测试自己调用 confirmCharge 时增加。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Account;
import com.syvinia.stub.Backend.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurseApi {

	/** 会员的钱包 */
	static class Purse {
		double balance;		//余额（可提现）
		double income;		//入账收入
		double deposits;	//保证金
		String payPwd;		//支付密码，未设置时为null
		final List<Card> cards = new ArrayList<Card>();
		final List<Bill> bills = new ArrayList<Bill>();
		final List<Double> charges = new ArrayList<Double>();	//未支付的充值请求
	}

	/** 绑定的银行卡 */
	static class Card {
		int id;
		int bankId;
		String holder;
		String number;
	}

	/** 账单：1 收入 2 提现 */
	static class Bill {
		String number;
		int type;
		double amount;
		String remark;
		String date;		//yyyy/MM/dd HH:mm:ss
		String results = "";	//提现状态 0:待审核 1:审核中 2:提现成功 3:失败
	}

	/** 可选银行：ID（也是图标编号）-> 名称 */
	private static final Map<Integer, String> BANKS = new LinkedHashMap<Integer, String>();
	static {
		String[] names = {"中国工商银行", "中国建设银行", "中国银行", "中国农业银行", "交通银行", "招商银行", "中国邮政储蓄银行",
				"中信银行", "中国光大银行", "中国民生银行", "兴业银行", "华夏银行", "农村信用社"};
		for (int i = 0; i < names.length; i++) {
			BANKS.put(101 + i, names[i]);
		}
	}

	/** 账单每页条数 */
	private static final int PAGE_SIZE = 10;

	/** 钱包：按会员ID */
	private static final Map<Integer, Purse> purses = new HashMap<Integer, Purse>();

	static void routes() {
		Backend.route("queryMemberMoney", PurseApi::queryMemberMoney);
		Backend.route("depositsOutOrIn", PurseApi::depositsOutOrIn);
		Backend.route("queryMemberBankCarList", PurseApi::queryMemberBankCarList);
		Backend.route("queryBankCarList", PurseApi::queryBankCarList);
		Backend.route("addBankCar", PurseApi::addBankCar);
		Backend.route("memberWithDraw", PurseApi::memberWithDraw);
		Backend.route("queryMemberBillDetailList", PurseApi::queryMemberBillDetailList);
		Backend.route("chargeMoney", PurseApi::chargeMoney);
		Backend.route("resetPayPwd", PurseApi::resetPayPwd);
	}

	/** 清空状态（测试之间） */
	static void reset() {
		purses.clear();
	}

	/** 会员的钱包，没有时新建 */
	private static Purse purse(int memberId) {
		Purse p = purses.get(memberId);
		if (p == null) {
			p = new Purse();
			purses.put(memberId, p);
		}
		return p;
	}

	/** 是否交了保证金："1" 是 "0" 否（服务列表与详情的"保"标记） */
	static String depositsFlag(int memberId) {
		Purse p = purses.get(memberId);
		return p != null && p.deposits > 0 ? "1" : "0";
	}

	/**
	 * 收入入账：增加会员的余额与收入，并记一条收入账单（订单区域在学生确认订单付款时调用）
	 * @param remark 账单上显示的类型，如"订单收入"
	 */
	public static void credit(int memberId, double amount, String remark) {
		synchronized (Backend.class) {
			Purse p = purse(memberId);
			p.balance += amount;
			p.income += amount;
			addBill(p, 1, amount, remark);
		}
	}

	/**
	 * 支付平台确认会员未支付的充值（只由测试调用）：充值金额转入余额
	 */
	public static void confirmCharge(int memberId) {
		synchronized (Backend.class) {
			Purse p = purse(memberId);
			for (Double amount : p.charges) {
				p.balance += amount;
			}
			p.charges.clear();
		}
	}

	// ----------------------------- 余额、保证金 -----------------------------

	private static Object queryMemberMoney(Request req) throws JSONException {
		Account a = Backend.accountsByName.get(req.get("userno"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		Purse p = purse(a.id);
		double withdrawn = 0;
		for (Bill b : p.bills) {
			if (b.type == 2) {
				withdrawn += b.amount;
			}
		}
		JSONObject json = new JSONObject();
		json.put("WithdrawDeposit", money(withdrawn));
		json.put("AccountUnusableAmount", money(withdrawn));
		json.put("AccountUsableAmount", money(p.balance));
		json.put("AccountAllAmount", money(p.balance + withdrawn));
		json.put("FundsMoneyIncome", money(p.income));
		json.put("Deposits", money(p.deposits));
		return json;
	}

	/** Output 为 true 时保证金转到余额，否则余额转到保证金 */
	private static Object depositsOutOrIn(Request req) throws JSONException {
		Purse p = purse(req.getInt("Account_ID"));
		double amount = Double.parseDouble(req.get("Money"));
		if ("true".equals(req.get("Output"))) {
			if (amount > p.deposits) {
				return result(false, "保证金不足！");
			}
			p.deposits -= amount;
			p.balance += amount;
		} else {
			if (amount > p.balance) {
				return result(false, "余额不足！");
			}
			p.balance -= amount;
			p.deposits += amount;
		}
		return result(true, "");
	}

	// ----------------------------- 银行卡 -----------------------------

	private static Object queryMemberBankCarList(Request req) throws JSONException {
		JSONArray array = new JSONArray();
		Account a = Backend.accountsByName.get(req.get("username"));
		if (a == null) {
			return array;
		}
		List<Card> cards = purse(a.id).cards;
		for (int i = cards.size() - 1; i >= 0; i--) {	//新绑定的在前
			Card c = cards.get(i);
			JSONObject json = new JSONObject();
			json.put("BankcardManagement_ID", String.valueOf(c.id));
			json.put("BankName", BANKS.get(c.bankId));
			json.put("BankLogo", String.valueOf(c.bankId));
			json.put("BankcardNumber", c.number);
			array.put(json);
		}
		return array;
	}

	private static Object queryBankCarList(Request req) throws JSONException {
		JSONArray array = new JSONArray();
		for (Map.Entry<Integer, String> e : BANKS.entrySet()) {
			JSONObject json = new JSONObject();
			json.put("Value", e.getKey());
			json.put("Text", e.getValue());
			array.put(json);
		}
		return array;
	}

	/** 绑定银行卡；ProcessType 为 3 时解绑 */
	private static Object addBankCar(Request req) throws JSONException {
		Purse p = purse(req.getInt("userid"));
		if ("3".equals(req.get("ProcessType"))) {
			for (Iterator<Card> it = p.cards.iterator(); it.hasNext();) {
				if (it.next().id == req.getInt("BankcardManagement_ID")) {
					it.remove();
					return result(true, "");
				}
			}
			return result(false, "银行卡不存在！");
		}
		Card c = new Card();
		c.id = Backend.nextId("bankCar");
		c.bankId = req.getInt("Bank_ID");
		c.holder = req.get("BankcardName");
		c.number = req.get("BankcardNumber");
		p.cards.add(c);
		JSONObject json = result(true, "");
		json.put("BankcardManagement_ID", String.valueOf(c.id));
		return json;
	}

	// ----------------------------- 提现、支付密码 -----------------------------

	private static Object memberWithDraw(Request req) throws JSONException {
		Purse p = purse(req.getInt("Account_ID"));
		double amount = Double.parseDouble(req.get("WithdrawAmount"));
		if (p.payPwd == null || !p.payPwd.equals(req.get("FundsAccountPassword"))) {
			return result(false, "支付密码错误！");
		}
		if (amount > p.balance) {
			return result(false, "您的余额不足！");
		}
		p.balance -= amount;
		addBill(p, 2, amount, "提现").results = "0";	//等待审核
		return result(true, "");
	}

	private static Object resetPayPwd(Request req) throws JSONException {
		Account a = Backend.accounts.get(req.getInt("Account_ID"));
		if (a == null || !a.userName.equals(req.get("UserLogin.AccountName")) || !a.pwd.equals(req.get("UserLogin.AccountPassword"))) {
			return result(false, "用户名或登录密码错误！");
		}
		purse(a.id).payPwd = req.get("FundsPassword");
		return result(true, "支付密码设置成功！");
	}

	// ----------------------------- 账单、充值 -----------------------------

	/** type 1 收入 2 提现，新的在前，分页 */
	private static Object queryMemberBillDetailList(Request req) throws JSONException {
		Account a = Backend.accountsByName.get(req.get("username"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		List<Bill> bills = new ArrayList<Bill>();
		for (Bill b : purse(a.id).bills) {
			if (b.type == req.getInt("type")) {
				bills.add(0, b);
			}
		}
		int page = Math.max(1, req.getInt("nowPage"));
		JSONArray array = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < bills.size() && i < page * PAGE_SIZE; i++) {
			Bill b = bills.get(i);
			JSONObject json = new JSONObject();
			json.put("RunnerNumber", b.number);
			json.put("InMoney", money(b.amount));
			json.put("Royalties", "0");
			json.put("Welfare", "0");
			json.put("CreatorDate", b.date);
			json.put("OpperType", String.valueOf(b.type));
			json.put("AccountName", a.userName);
			json.put("OpperTypeStr", b.remark);
			json.put("PaymentAccountName", "");
			json.put("FundsStatus", "1");
			json.put("Results", b.results);
			array.put(json);
		}
		JSONObject json = result(true, "");
		json.put("NowPage", page);
		json.put("TotalPage", (bills.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		json.put("ListIncomeExpenditure", array);
		return json;
	}

	/** 充值：记下请求，答复未支付（Value 为 false），余额不变 */
	private static Object chargeMoney(Request req) throws JSONException {
		purse(req.getInt("userid")).charges.add(Double.parseDouble(req.get("RechargeAmount")));
		JSONObject json = result(true, "充值订单已提交，等待支付！");
		json.put("Value", "false");
		return json;
	}

	// ----------------------------- 工具 -----------------------------

	private static String money(double amount) {
		return String.format("%.2f", amount);
	}

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}

	private static Bill addBill(Purse p, int type, double amount, String remark) {
		Date now = new Date();
		Bill b = new Bill();
		b.number = new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%06d", Backend.nextId("bill"));
		b.type = type;
		b.amount = amount;
		b.remark = remark;
		b.date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now);
		p.bills.add(b);
		return b;
	}
}
