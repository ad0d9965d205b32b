/*
 * 替身：应用的 HTTP/JSON 后台中的会员接口（真实后台无法获得）。
 * 登录、注册、用户名验证、短信验证码（没有短信网关：验证码打印在控制台）、重置密码、
 * 学生/商家资料的查询与保存、头像上传、订单红点数、会员经验值。
 */
package com.syvinia.stub;

import com.syvinia.stub.Backend.Account;
import com.syvinia.stub.Backend.Job;
import com.syvinia.stub.Backend.Request;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 会员还没取走的红点数（按会员ID）：待接单、接单、服务中、完成、待付款
	 * 订单区域在订单状态变化时给相关会员加上；查询红点时取走并清零
	 */
	public static final Map<Integer, int[]> hongdian = new HashMap<Integer, int[]>();

	/** 清空状态（测试之间） */
	static void reset() {
		hongdian.clear();
	}

	static void routes() {
		Backend.route("login", MemberApi::login);
		Backend.route("regist", MemberApi::regist);
		Backend.route("yanzhengUserName", MemberApi::yanzhengUserName);
		Backend.route("sendYanzhengma", MemberApi::sendYanzhengma);
		Backend.route("resetPwd", MemberApi::resetPwd);
		Backend.route("getStudentMemberInfo", MemberApi::getStudentMemberInfo);
		Backend.route("getBusinessMemberInfo", MemberApi::getBusinessMemberInfo);
		Backend.route("submitStudentMemberData", MemberApi::submitStudentMemberData);
		Backend.route("submitBusinessMemberData", MemberApi::submitBusinessMemberData);
		Backend.route("submitMemberPhoto", MemberApi::submitMemberPhoto);
		Backend.route("queryMemberOrderNumber", MemberApi::queryMemberOrderNumber);
		Backend.route("queryMemberHongdian", MemberApi::queryMemberHongdian);
		Backend.route("queryMemberExperience", MemberApi::queryMemberExperience);
	}

	/** 最近发给该手机号的验证码（测试读取用） */
	public static String smsCode(String phone) {
		synchronized (Backend.class) {
			return Backend.smsCodes.get(phone);
		}
	}

	/**
	 * 会员各状态的订单数：待接单、接单、服务中、完成、待付款，末格为完成的单数（由订单区域统计）
	 */
	static int[] orderCounts(int memberId) {
		return OrderApi.counts(memberId);
	}

	// ----------------------------- 登录、注册 -----------------------------

	private static Object login(Request req) throws JSONException {
		Account a = Backend.accountsByName.get(req.get("UserName"));
		if (a == null || !a.pwd.equals(req.get("PassWord"))) {
			return result(false, "用户名或密码错误！");
		}
		return memberJson(a);
	}

	private static Object regist(Request req) throws JSONException {
		String userName = req.get("UserName");
		String phone = req.get("Mobile");
		if (Backend.accountsByName.containsKey(userName)) {
			return result(false, "该用户名已被注册！");
		}
		if (Backend.accountByPhone(phone) != null) {
			return result(false, "该手机号已注册！");
		}
		if (!checkCode(phone, req.get("CheckCode"))) {
			return result(false, "验证码错误！");
		}
		Account a = new Account();
		a.id = Backend.nextId("member");
		a.shopId = Backend.nextId("shop");
		a.userName = userName;
		a.pwd = req.get("PassWord");
		a.identity = req.get("AccountIdentity");
		a.phone = phone;
		a.sex = req.get("UserSex");
		a.signTag = UUID.randomUUID().toString().replace("-", "");
		Backend.accounts.put(a.id, a);
		Backend.accountsByName.put(a.userName, a);
		return memberJson(a);
	}

	private static Object yanzhengUserName(Request req) throws JSONException {
		if (Backend.accountsByName.containsKey(req.get("UserName"))) {
			return result(false, "该用户名已被注册！");
		}
		return result(true, "该用户名可以使用");
	}

	// ----------------------------- 验证码、重置密码 -----------------------------

	private static Object sendYanzhengma(Request req) throws JSONException {
		String phone = req.get("Mobile");
		boolean registered = Backend.accountByPhone(phone) != null;
		if ("true".equals(req.get("IsRegister")) && registered) {
			return result(false, "该手机号已注册！");
		}
		if (!"true".equals(req.get("IsRegister")) && !registered) {
			return result(false, "该手机号未注册！");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Backend.smsCodes.put(phone, code);
		System.out.println("[短信] " + phone + " 验证码 " + code);
		return result(true, "验证码已发送，请注意查收！");
	}

	private static Object resetPwd(Request req) throws JSONException {
		String phone = req.get("Mobile");
		Account a = Backend.accountByPhone(phone);
		if (a == null) {
			return result(false, "该手机号未注册！");
		}
		if (!checkCode(phone, req.get("CheckCode"))) {
			return result(false, "验证码错误！");
		}
		a.pwd = req.get("PassWord");
		return result(true, "密码重置成功！");
	}

	private static boolean checkCode(String phone, String code) {
		String sent = Backend.smsCodes.get(phone);
		return sent != null && sent.equals(code);
	}

	// ----------------------------- 资料 -----------------------------

	private static Object getStudentMemberInfo(Request req) throws JSONException {
		Account a = Backend.accounts.get(req.getInt("userid"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		JSONObject json = result(true, "");
		json.put("Account_ID", a.id);
		json.put("UserTrueName", a.trueName);
		json.put("UserSex", a.sex);
		json.put("UserStature", a.stature);
		json.put("UserBirthday", a.birthday.replace('-', '/'));	//yyyy/MM/dd HH:mm:ss
		json.put("UserSchool", a.school);
		json.put("PhotoName", a.photoName);
		json.put("PhotoType", a.photoType);
		return json;
	}

	private static Object getBusinessMemberInfo(Request req) throws JSONException {
		Account a = Backend.accounts.get(req.getInt("userid"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		JSONObject json = result(true, "");
		json.put("Account_ID", a.id);
		json.put("EnterpriseName", a.enterpriseName);
		json.put("EnterpriseDescription", a.enterpriseDescription);
		json.put("PhotoName", a.photoName);
		json.put("PhotoType", a.photoType);
		return json;
	}

	private static Object submitStudentMemberData(Request req) throws JSONException {
		Account a = Backend.accounts.get(req.getInt("Account_ID"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		if (req.get("UserTrueName") != null) a.trueName = req.get("UserTrueName");
		if (req.get("UserSex") != null) a.sex = req.get("UserSex");
		if (req.get("UserStature") != null) a.stature = req.get("UserStature");
		if (req.get("UserBirthday") != null) a.birthday = req.get("UserBirthday");
		if (req.get("UserAge") != null) a.age = req.get("UserAge");
		if (req.get("UserSchool") != null) a.school = req.get("UserSchool");
		return savedPhoto(a, req.get("UserImageURL"));
	}

	private static Object submitBusinessMemberData(Request req) throws JSONException {
		Account a = Backend.accounts.get(req.getInt("Account_ID"));
		if (a == null) {
			return result(false, "会员不存在！");
		}
		if (req.get("EnterpriseName") != null) a.enterpriseName = req.get("EnterpriseName");
		if (req.get("EnterpriseDescription") != null) a.enterpriseDescription = req.get("EnterpriseDescription");
		return savedPhoto(a, req.get("UserImageURL"));
	}

	/** 资料保存后：换上新头像（上传得到的路径 /名字.类型），答复头像名字与类型 */
	private static JSONObject savedPhoto(Account a, String imageUrl) throws JSONException {
		if (imageUrl != null && Backend.images.containsKey(imageUrl)) {
			int dot = imageUrl.lastIndexOf('.');
			a.photoName = imageUrl.substring(1, dot);
			a.photoType = imageUrl.substring(dot);
		}
		JSONObject json = result(true, "保存成功！");
		json.put("PhotoName", a.photoName);
		json.put("PhotoType", a.photoType);
		return json;
	}

	/** 头像上传：保存图片，答复它在 imageDomain 之下的路径 */
	private static Object submitMemberPhoto(Request req) throws JSONException {
		return Backend.upload(req, "", "/photo");
	}

	// ----------------------------- 红点、经验 -----------------------------

	private static Object queryMemberOrderNumber(Request req) throws JSONException {
		return countsJson(orderCounts(req.getInt("userid")));
	}

	private static JSONObject countsJson(int[] n) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("DaiJieDan", n[0]);
		json.put("JieDan", n[1]);
		json.put("FuWu", n[2]);
		json.put("WanCheng", n[3]);
		json.put("JobDaiFukuan", n[4]);
		json.put("Zong", n[0] + n[1] + n[2] + n[3] + n[4]);
		return json;
	}

	/** 红点：上次查询之后新的订单数，取走后清零（应用在本地累加保存） */
	private static Object queryMemberHongdian(Request req) throws JSONException {
		int[] n = hongdian.remove(req.getInt("userid"));
		if (n == null) {
			n = new int[5];
		}
		return countsJson(n);
	}

	/** 经验值：完成的订单数 */
	private static Object queryMemberExperience(Request req) throws JSONException {
		int value = 0;
		for (Account a : Backend.accounts.values()) {
			if (a.shopId == req.getInt("shopid")) {
				value = orderCounts(a.id)[5];
			}
		}
		JSONObject json = new JSONObject();
		json.put("Value", value);
		return json;
	}

	// ----------------------------- 工具 -----------------------------

	private static JSONObject result(boolean ok, String message) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("IsOk", String.valueOf(ok));
		json.put("Message", message);
		return json;
	}

	/** 登录、注册成功的答复：会员信息与其发布的服务 */
	private static JSONObject memberJson(Account a) throws JSONException {
		Job job = Backend.jobOf(a.id);
		JSONObject json = result(true, "");
		json.put("Account_ID", a.id);
		json.put("AccountName", a.userName);
		json.put("Sign", a.signTag);
		json.put("Shop_ID", a.shopId);
		json.put("AccountIdentity", a.identity);
		json.put("UserPhone", a.phone);
		json.put("PhotoName", a.photoName);
		json.put("PhotoType", a.photoType);
		json.put("Job_ID", job == null ? 0 : job.id);
		json.put("JobState", job == null ? "1" : job.state);
		return json;
	}
}
