/*
 * Member account calls against server endpoints whose URLs come from FileUtil.getConfigProperty.
 * Each method builds a parameter map, sends it through HttpRequestUtil as a POST form, a GET query
 * or a multipart upload, and parses the JSON reply. Most replies carry an "IsOk" string that must
 * equal "true" and a "Message" text, while HttpRequestUtil returns "time_out" on a socket timeout
 * and null on other failures. login and regist fill a Member through readMember, the yes/no calls
 * go through readResult, and the profile saves go through readSavedMember. The info lookups, both
 * saves, the count query and the photo upload read the sign or id of CommonConstant.MEMBER_INFO,
 * so they need a logged-in member.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.HttpRequest.HttpRequestUtil;
import com.syvinia.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员登陆、注册、更改资料
 * @ClassName: MemberServiceImpl
 */
public class MemberServiceImpl implements MemberService {

	/**
	 * 登录
	 */
	@Override
	public Member login(Context context, String userName, String userPwd) {
		// Stays null when the reply is empty or is not valid JSON. A non-null Member either
		// carries account data (success) or only a message (timeout or rejection).
		Member member = null;
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "login");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("UserName", userName);
		paramMap.put("PassWord", userPwd);
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(url, paramMap);
		//处理结果信息
		if (!StringUtil.isNull(repData)) {
			member = new Member();
			// The time_out marker is not JSON, so it is checked before parsing; the user then gets
			// a retry message instead of a null.
			if ("time_out".equals(repData)) {
				member.setMessage("请求网络超时，请您重试!");
			} else {
				try {
					JSONObject jsonO = new JSONObject(repData);
					// A missing IsOk makes getString throw and the result becomes null; only the
					// exact text "true" counts as success.
					if (!StringUtil.isNull(jsonO.getString("IsOk")) && "true".equals(jsonO.getString("IsOk"))) {
						// readMember throws if any of its ten fields is missing, so a success
						// reply without one of them also ends as null.
						readMember(member, jsonO);
						// The reply carries no password, so the one the user typed is stored on
						// the Member.
						member.setPwd(userPwd);
					} else {
						member.setMessage(jsonO.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					member = null;
				}
			}
		}
		return member;
	}

	/**
	 * 注册（注册界面依次传入：用户名、密码、性别、手机号、验证码、账户类型 0：学生 2：商家）
	 */
	@Override
	public Member regist(Context context, String userName, String password, String sex, String mobile, String yanzhengma, Integer type) {
		// Same result rules as login: null for an empty or unparsable reply, and a Member holding
		// only a message for a timeout or a rejection.
		Member member = null;
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "regist");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("UserName", userName);
		paramMap.put("PassWord", password);
		paramMap.put("UserSex", sex);
		paramMap.put("Mobile", mobile);
		paramMap.put("CheckCode", yanzhengma);
		// The type is sent as decimal text, for example 2 becomes "2"; a null Integer becomes the
		// text "null".
		paramMap.put("AccountIdentity", String.valueOf(type));
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(url, paramMap);
		//处理结果信息
		if (!StringUtil.isNull(repData)) {
			member = new Member();
			if ("time_out".equals(repData)) {
				member.setMessage("请求网络超时，请您重试!");
			} else {
				try {
					JSONObject jsonO = new JSONObject(repData);
					if (!StringUtil.isNull(jsonO.getString("IsOk")) && "true".equals(jsonO.getString("IsOk"))) {
						readMember(member, jsonO);
						member.setPwd(password);
					} else {
						member.setMessage(jsonO.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					member = null;
				}
			}
		}
		return member;
	}

	/**
	 * 读取登录、注册返回的会员信息
	 */
	private void readMember(Member member, JSONObject jsonO) throws JSONException {
		// Account_ID and Shop_ID are read with getInt, which throws on non-numeric values; the
		// other fields stay strings. The Sign read here is the tag the later calls take from
		// CommonConstant.MEMBER_INFO once this Member is stored there.
		member.setId(jsonO.getInt("Account_ID"));
		member.setUserName(jsonO.getString("AccountName"));
		member.setSignTag(jsonO.getString("Sign"));
		member.setShopId(jsonO.getInt("Shop_ID"));
		member.setUserIdentity(jsonO.getString("AccountIdentity"));
		member.setUserPhone(jsonO.getString("UserPhone"));
		member.setPhotoName(jsonO.getString("PhotoName"));
		member.setPhotoType(jsonO.getString("PhotoType"));
		member.setJobId(jsonO.getString("Job_ID"));
		member.setJobState(jsonO.getString("JobState"));
	}

	/**
	 * 验证登录名是否可用
	 */
	@Override
	public String[] yanzhengUserName(Context context, String userName) {
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "yanzhengUserName");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("UserName", userName);
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		return readResult(repData);
	}

	/**
	 * 根据手机号发送验证码
	 */
	@Override
	public String[] sendYanzhengma(Context context, String mobile, boolean isRegisterType) {
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "sendYanzhengma");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Mobile", mobile);
		// The boolean is sent as the text "true" or "false".
		paramMap.put("IsRegister", String.valueOf(isRegisterType));
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(url, paramMap);
		return readResult(repData);
	}

	/**
	 * 根据手机号重置密码
	 */
	@Override
	public String[] resetPwd(Context context, String mobile, String newPassword, String yanzhengma) {
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "resetPwd");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Mobile", mobile);
		paramMap.put("PassWord", newPassword);
		paramMap.put("CheckCode", yanzhengma);
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(url, paramMap);
		return readResult(repData);
	}

	/**
	 * 处理 IsOk、Message 结果：{"true"|"false",提示信息}，不返回null
	 */
	private String[] readResult(String repData) {
		// Starts from the timeout message, so an empty reply, the time_out marker or a reply that
		// fails to parse all give false with that text. For example,
		// {"IsOk":"true","Message":"ok"} gives {"true","ok"}. The array is never null, so callers
		// can read both slots directly.
		String[] returnSt = new String[] { "false", "请求网络超时，请您重试!" };
		if (!StringUtil.isNull(repData) && !"time_out".equals(repData)) {
			try {
				JSONObject repJson = new JSONObject(repData);
				if (!StringUtil.isNull(repJson.getString("IsOk")) && "true".equals(repJson.getString("IsOk"))) {
					returnSt[0] = "true";
				}
				// Message is copied for success and failure replies alike.
				returnSt[1] = repJson.getString("Message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnSt;
	}

	/**
	 * 查询雇主的个人信息
	 */
	@Override
	public Member getBusinessMemberInfo(Context context, Integer memberId) {
		// Returns null unless IsOk is "true"; a time_out reply fails JSON parsing before any
		// Member is created, so it also gives null.
		Member member = null;
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "getBusinessMemberInfo");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", String.valueOf(memberId));
		// The sign comes from the logged-in member, while userid is the member being looked up;
		// the two can differ.
		paramMap.put("sign", CommonConstant.MEMBER_INFO.getSignTag());
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if (!StringUtil.isNull(repData)) {
			try {
				JSONObject jsonO = new JSONObject(repData);
				if (!StringUtil.isNull(jsonO.getString("IsOk")) && "true".equals(jsonO.getString("IsOk"))) {
					// Only the id, the enterprise name and description, and the photo name and
					// type are filled; all other Member fields keep their defaults.
					member = new Member();
					member.setId(jsonO.getInt("Account_ID"));
					member.setEnterpriseName(jsonO.getString("EnterpriseName"));
					member.setEnterpriseDescription(jsonO.getString("EnterpriseDescription"));
					member.setPhotoName(jsonO.getString("PhotoName"));
					member.setPhotoType(jsonO.getString("PhotoType"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return member;
	}

	/**
	 * 查询兼职、学生的个人信息
	 */
	@Override
	public Member getSrudentMemberInfo(Context context, Integer memberId) {
		// Same flow as getBusinessMemberInfo, but against the student endpoint and reading
		// personal fields.
		Member member = null;
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "getStudentMemberInfo");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", String.valueOf(memberId));
		paramMap.put("sign", CommonConstant.MEMBER_INFO.getSignTag());
		paramMap.put("isjson", "true");
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if (!StringUtil.isNull(repData)) {
			try {
				JSONObject jsonO = new JSONObject(repData);
				if (!StringUtil.isNull(jsonO.getString("IsOk")) && "true".equals(jsonO.getString("IsOk"))) {
					// On success fills the id, true name, sex, stature, birthday, school and photo
					// fields.
					member = new Member();
					member.setId(jsonO.getInt("Account_ID"));
					member.setUserTrueName(jsonO.getString("UserTrueName"));
					member.setUserSex(jsonO.getString("UserSex"));
					member.setUserStature(jsonO.getString("UserStature"));
					member.setUserBirthday(jsonO.getString("UserBirthday"));
					member.setUserSchool(jsonO.getString("UserSchool"));
					member.setPhotoName(jsonO.getString("PhotoName"));
					member.setPhotoType(jsonO.getString("PhotoType"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return member;
	}

	/**
	 * 保存雇主信息
	 */
	@Override
	public Member submitBusinessMemberData(Context context, Member member) {
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "submitBusinessMemberData");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Account_ID", String.valueOf(member.getId()));
		// Null profile values are sent as empty strings, because encodeParams replaces a null
		// value with "".
		paramMap.put("EnterpriseName", member.getEnterpriseName());
		paramMap.put("EnterpriseDescription", member.getEnterpriseDescription());
		paramMap.put("UserImageURL", member.getUserImageUrl());
		paramMap.put("isJson", "true");
		// Example: a configured url u becomes u?sign=S&userid=12. sign and userid go in the URL
		// query, while the profile fields go in the form body.
		String paramsUrl = url + "?sign=" + CommonConstant.MEMBER_INFO.getSignTag() + "&userid=" + member.getId();
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(paramsUrl, paramMap);
		return readSavedMember(repData, member.getId());
	}

	/**
	 * 保存个人信息
	 */
	@Override
	public Member submitStudentMemberData(Context context, Member member) {
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context, "submitStudentMemberData");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Account_ID", String.valueOf(member.getId()));
		paramMap.put("UserTrueName", member.getUserTrueName());
		paramMap.put("UserSex", member.getUserSex());
		paramMap.put("UserStature", member.getUserStature());
		paramMap.put("UserBirthday", member.getUserBirthday());
		// Age is sent as its own field beside the birthday; both are taken from the Member as
		// given.
		paramMap.put("UserAge", member.getUserAge());
		paramMap.put("UserSchool", member.getUserSchool());
		paramMap.put("UserImageURL", member.getUserImageUrl());
		paramMap.put("isJson", "true");
		String paramsUrl = url + "?sign=" + CommonConstant.MEMBER_INFO.getSignTag() + "&userid=" + member.getId();
		//解析请求结果
		String repData = HttpRequestUtil.parsedResponseData(paramsUrl, paramMap);
		// Same result handling as the business save: afterwards only the id, PhotoName and
		// PhotoType are known.
		return readSavedMember(repData, member.getId());
	}

	/**
	 * 处理资料保存结果：成功返回含头像名字、类型的会员，失败返回null
	 */
	private Member readSavedMember(String repData, Integer memberId) {
		Member member = null;
		// The time_out marker, an empty reply, a rejection and unparsable JSON all give null.
		if (!StringUtil.isNull(repData) && !"time_out".equals(repData)) {
			try {
				JSONObject jsonO = new JSONObject(repData);
				if (!StringUtil.isNull(jsonO.getString("IsOk")) && "true".equals(jsonO.getString("IsOk"))) {
					member = new Member();
					// The id comes from the caller, not from the reply; only the photo name and
					// type are read back.
					member.setId(memberId);
					member.setPhotoName(jsonO.getString("PhotoName"));
					member.setPhotoType(jsonO.getString("PhotoType"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return member;
	}

	/**
	 * 加载用户登录后的红点数
	 */
	@Override
	public HongdianNumber queryMemberHongdian(Context context) {
		// Null for an empty, time_out or non-JSON reply. There is no IsOk check, so any JSON
		// object holding the six counts succeeds.
		HongdianNumber hongdianNumber = null;
		//获取数据接口定义
		String url = FileUtil.getConfigProperty(context, "queryMemberHongdian");
		//封装请求参数
		Map<String, String> paramMap = new HashMap<String, String>();
		// The counts are requested for the logged-in member, and the same id is stamped on the
		// result further down.
		paramMap.put("userid", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		paramMap.put("isjson", "true");
		//解析请求结果
		String resultStr = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if (!StringUtil.isNull(resultStr) && !"time_out".equals(resultStr)) {
			try {
				JSONObject jsonO = new JSONObject(resultStr);
				hongdianNumber = new HongdianNumber();
				hongdianNumber.setDaiJieDan(jsonO.getInt("DaiJieDan"));
				hongdianNumber.setJieDan(jsonO.getInt("JieDan"));
				hongdianNumber.setFuWu(jsonO.getInt("FuWu"));
				hongdianNumber.setWanCheng(jsonO.getInt("WanCheng"));
				hongdianNumber.setJobDaiFukuan(jsonO.getInt("JobDaiFukuan"));
				hongdianNumber.setZong(jsonO.getInt("Zong"));
				//本地按会员ID保存红点数
				hongdianNumber.setMemberId(CommonConstant.MEMBER_INFO.getId());
			} catch (JSONException e) {
				e.printStackTrace();
				// Reset because the object was created before the getInt calls, so a missing count
				// would otherwise leave a half-filled result.
				hongdianNumber = null;
			}
		}
		return hongdianNumber;
	}

	/**
	 * 提交用户照片，返回图片地址（imageDomain 之下的路径）
	 */
	@Override
	public String submitMemberPhoto(Context context, String inputName, File photoFile) {
		// Uploads one file as multipart, with inputName as the field name. isjson, sign and userid
		// go in the URL, because the form map is empty and the body carries only the file.
		String url = FileUtil.getConfigProperty(context, "submitMemberPhoto");

		Map<String, String> map = new HashMap<String, String>();
		File[] files = { photoFile };
		url = url + "?isjson=true&sign=" + CommonConstant.MEMBER_INFO.getSignTag() + "&userid=" + CommonConstant.MEMBER_INFO.getId();
		String result = HttpRequestUtil.uploadFile(url, inputName, files, map);
		if (!StringUtil.isNull(result) && !"time_out".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// This endpoint reports success differently: an "error" value of "0", with the
				// path in "url". Anything else, including a timeout, gives null.
				if (!StringUtil.isNull(jsonObject.getString("error")) && "0".equals(jsonObject.getString("error"))) {
					return jsonObject.getString("url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
