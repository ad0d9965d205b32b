/*
 * 替身：应用的 HTTP/JSON 后台中的钱包接口（真实后台无法获得）。
 * 会员的余额、收入、保证金、银行卡、支付密码、账单，按会员ID保存在内存中。
 * 充值走支付平台（计费）：替身只记下充值请求并答复未支付，余额只在测试自己调用 confirmCharge 时增加。
 */
package com.syvinia.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurseApi {

	/** 会员的钱包 */
	static class Purse {
		double balance;		//余额（可提现）
		double income;		//入账收入
		double deposits;	//保证金
		final List<Bill> bills = new ArrayList<Bill>();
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

	/** 钱包：按会员ID */
	private static final Map<Integer, Purse> purses = new HashMap<Integer, Purse>();

	static void routes() {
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
