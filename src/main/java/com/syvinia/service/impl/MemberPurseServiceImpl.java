/*
 * Wraps the member wallet's remote HTTP endpoints for an Android client: bank cards, withdrawals,
 * bill history, recharges, pay password and deposit transfers. Each method looks up its endpoint
 * URL by key through FileUtil.getConfigProperty, puts the request fields in a map, and sends it
 * either with parsedResponseDataForGet or with parsedResponseData after adding query parameters to
 * the URL. The JSON reply becomes a model object, a PageBean or a two-element String array,
 * checked through its IsOk field. Several methods read the logged-in member from the shared static
 * CommonConstant.MEMBER_INFO, so it must be set before they run or they throw
 * NullPointerException. An empty reply gives null, and a JSONException is printed and swallowed.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.MemberBankCar;
import com.syvinia.pojo.MemberBill;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.MemberPurseService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.HttpRequest.HttpRequestUtil;
import com.syvinia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own, so one instance can serve every call. All state comes from the
 * arguments and from CommonConstant.MEMBER_INFO.
 */
public class MemberPurseServiceImpl implements MemberPurseService {

	/**
	 * Returns the member's saved cards, or null when the reply is empty, is an empty array, or
	 * fails to parse at its first element. A parse failure at a later element returns the list
	 * built up to that point.
	 */
	public List<MemberBankCar> queryMemberBankCarList(Context context,String userName) {
		String url = FileUtil.getConfigProperty(context, "queryMemberBankCarList");
		Map<String,String> map = new HashMap<String,String>();
		map.put("username", userName);
		map.put("isjson", "true");
		map.put("rank", "1");
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		JSONArray jsonArray = null;
		List<MemberBankCar> memberBankCarList = null;
		MemberBankCar memberBankCar = null;
		JSONObject jsonObject = null;
		if(!StringUtil.isNull(result)){
			try {
				jsonArray = new JSONArray(result);
				if(jsonArray != null && jsonArray.length() > 0){
					memberBankCarList = new ArrayList<MemberBankCar>();
					for(int i =0; i < jsonArray.length(); i ++){
						jsonObject = jsonArray.getJSONObject(i);
						memberBankCar = new MemberBankCar();
						memberBankCar.setBankName(jsonObject.getString("BankName"));
						memberBankCar.setBankLogo(jsonObject.getString("BankLogo"));
						memberBankCar.setBankcardManagementId(jsonObject.getString("BankcardManagement_ID"));
						memberBankCar.setBankCarNumber(jsonObject.getString("BankcardNumber"));
						
						// Only index 0 is marked checked. Three cards come out as true, false,
						// false.
						if(i == 0){
							memberBankCar.setCheck(true);
						}else{
							memberBankCar.setCheck(false);
						}
						
						memberBankCarList.add(memberBankCar);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return memberBankCarList;
	}

	/**
	 * Sends an empty parameter map and builds a list of bank choices from Value/Text pairs. If
	 * every entry is filtered out, the result is an empty list rather than null.
	 */
	public List<MemberBankCar> queryBankCarList(Context context) {
		String url = FileUtil.getConfigProperty(context, "queryBankCarList");
		Map<String,String> map = new HashMap<String,String>();
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		JSONArray jsonArray = null;
		List<MemberBankCar> memberBankCarList = null;
		MemberBankCar memberBankCar = null;
		JSONObject jsonObject = null;
		if(!StringUtil.isNull(result)){
			try {
				jsonArray = new JSONArray(result);
				if(jsonArray != null && jsonArray.length() > 0){
					memberBankCarList = new ArrayList<MemberBankCar>();
					for(int i =0; i < jsonArray.length(); i ++){
						jsonObject = jsonArray.getJSONObject(i);
						memberBankCar = new MemberBankCar();
						// Entries whose Value is 0 or negative are skipped. For example
						// [{Value:0},{Value:5,Text:"A"}] yields one entry with bankId 5.
						if(jsonObject.getInt("Value") > 0){
							memberBankCar.setBankId(jsonObject.getInt("Value"));
							memberBankCar.setBankName(jsonObject.getString("Text"));
							memberBankCar.setCheck(false);
							memberBankCarList.add(memberBankCar);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return memberBankCarList;
	}

	/**
	 * Creates a card (ProcessType "0", empty management ID) and returns the same bankCar it was
	 * given, changed in place. Success sets BankcardManagementId and failure sets ResultMessage,
	 * so callers tell them apart by which field was filled. An empty reply returns the object
	 * unchanged.
	 */
	public MemberBankCar addBankCar(Context context,MemberBankCar bankCar) {
		String url = FileUtil.getConfigProperty(context, "addBankCar");
		Map<String,String> map = new HashMap<String,String>();
		map.put("ProcessType", "0");
		map.put("BankcardManagement_ID", "");
		map.put("BankcardName", bankCar.getBankUsername());
		map.put("Province_ID", "0");
		map.put("City_ID", "0");
		map.put("County_ID", "0");
		map.put("Bank_ID", String.valueOf(bankCar.getBankId()));
		map.put("BankcardNumber", bankCar.getBankCarNumber());
		
		// The user ID and name go into the query string as plain concatenation, while the card
		// fields travel in the map.
		String newUrl = url + "?isjson=true&userid=" + bankCar.getUserId() + "&username=" + bankCar.getUserName();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		if(!StringUtil.isNull(result)){
			try{
				jsonObject = new JSONObject(result);
				// Only the exact string "true" counts as success. A missing IsOk key makes
				// getString throw, which the catch below absorbs, leaving bankCar untouched.
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					bankCar.setBankcardManagementId(jsonObject.getString("BankcardManagement_ID"));
				}else{
					bankCar.setResultMessage(jsonObject.getString("Message"));
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return bankCar;
	}

	/**
	 * Returns {"true","null"} on success, where the second element is the literal text "null" and
	 * not a null reference. Failure returns {"false", Message}, and an empty reply returns null.
	 */
	public String[] memberWithDraw(Context context,MemberBankCar bankCar) {
		String url = FileUtil.getConfigProperty(context, "memberWithDraw");
		Map<String,String> map = new HashMap<String,String>();
		map.put("Account_ID", String.valueOf(bankCar.getUserId()));
		map.put("ProcessType", "0");
		map.put("BankcardManagement_ID", bankCar.getBankcardManagementId());
		map.put("WithdrawAmount", bankCar.getWithDrawPrice());
		map.put("FundsAccountPassword", bankCar.getWithDrawPwd());
		
		String newUrl = url + "?isjson=true&username=" + bankCar.getUserName();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				jsonObject = new JSONObject(result);
				
				// The array is created only after the reply parses as an object. Malformed JSON
				// therefore returns null, while a failure reply with no Message key returns
				// {"false", null}.
				resultStrs = new String[2];
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
					resultStrs[1] = "null";
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

	/**
	 * Requests one page of the member's bill records filtered by state. A PageBean is built only
	 * when IsOk is "true"; otherwise the result is null.
	 */
	public PageBean queryMemberBillDetailList(Context context,String memberName,String state,Integer currentPage) {
		String url = FileUtil.getConfigProperty(context, "queryMemberBillDetailList");
		Map<String,String> map = new HashMap<String,String>();
		map.put("username", memberName);
		map.put("type", state);
		// String.valueOf on a null Integer gives the text "null", so a null currentPage is sent as
		// "null".
		map.put("nowPage", String.valueOf(currentPage));
		map.put("isjson", "true");
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		JSONArray jsonArray = null;
		List<MemberBill> memberBillList = null;
		MemberBill memberBill = null;
		JSONObject jsonObject = null;
		PageBean pageBean = null;
		if(!StringUtil.isNull(result)){
			try {
				jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					pageBean = new PageBean();
					pageBean.setCurrentPage(jsonObject.getInt("NowPage"));
					pageBean.setTotalPage(jsonObject.getInt("TotalPage"));
					jsonArray = jsonObject.getJSONArray("ListIncomeExpenditure");
					if(jsonArray != null && jsonArray.length() > 0){
						memberBillList = new ArrayList<MemberBill>();
						for(int i =0; i < jsonArray.length(); i ++){
							// Reuses jsonObject for each array item, so the outer reply is no
							// longer reachable after this point. Any further top-level field must
							// be read before the loop.
							jsonObject = jsonArray.getJSONObject(i);
							memberBill = new MemberBill();
							memberBill.setBillNumber(jsonObject.getString("RunnerNumber"));
							memberBill.setBillPrice(jsonObject.getString("InMoney"));
							memberBill.setBillTiCheng(jsonObject.getString("Royalties"));
							memberBill.setBillFuli(jsonObject.getString("Welfare"));
							memberBill.setBillDate(jsonObject.getString("CreatorDate"));
							memberBill.setOpperType(jsonObject.getString("OpperType"));
							memberBill.setUserName(jsonObject.getString("AccountName"));
							memberBill.setOpperTypeStr(jsonObject.getString("OpperTypeStr"));
							memberBill.setPaymentUserName(jsonObject.getString("PaymentAccountName"));
							memberBill.setState(jsonObject.getString("FundsStatus"));
							memberBill.setTiXianState(jsonObject.getString("Results"));
							
							memberBillList.add(memberBill);
						}
					}
					// An empty ListIncomeExpenditure leaves setList uncalled, so the PageBean
					// still carries page numbers but keeps whatever list it started with.
					if(memberBillList != null && memberBillList.size() > 0){
						pageBean.setList(memberBillList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pageBean;
	}

	/**
	 * Recharges the logged-in member's account by the given amount. String.valueOf(Double) formats
	 * 100 as "100.0", and a null price is sent as "null".
	 */
	public String[] chargeMoney(Context context, Double price) {
		String url = FileUtil.getConfigProperty(context, "chargeMoney");
		Map<String,String> map = new HashMap<String,String>();
		map.put("RechargeAmount", String.valueOf(price));
		
		String newUrl = url + "?isjson=true&userid=" + CommonConstant.MEMBER_INFO.getId() + "&username=" + CommonConstant.MEMBER_INFO.getUserName();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				// Allocated before parsing, so malformed JSON returns a non-null array of two
				// nulls, unlike memberWithDraw, which returns null in that case.
				resultStrs = new String[2];
				jsonObject = new JSONObject(result);
				// Both branches store Value and Message the same way, so the array carries no
				// separate success flag.
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = jsonObject.getString("Value");
					resultStrs[1] = jsonObject.getString("Message");
				}else{
					resultStrs[0] = jsonObject.getString("Value");
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

	/**
	 * Sets the pay password for the member whose ID comes from MEMBER_INFO and sends the login
	 * name and password as dotted form fields. The server's Message is returned in both outcomes,
	 * with "true" or "false" first.
	 */
	public String[] resetPayPwd(Context context, String userName,
			String userPwd, String payPwd) {
		String url = FileUtil.getConfigProperty(context, "resetPayPwd");
		Map<String,String> map = new HashMap<String,String>();
		map.put("Account_ID", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("FundsPassword", payPwd);
		map.put("UserLogin.AccountName", userName);
		map.put("UserLogin.AccountPassword", userPwd);
		
		String newUrl = url + "?isjson=true";
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				jsonObject = new JSONObject(result);
				
				resultStrs = new String[2];
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
					resultStrs[1] = jsonObject.getString("Message");
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

	/**
	 * Deletes a card through the same configured endpoint as addBankCar, with ProcessType "3"
	 * instead of "0". On success only the first element is set, so the second stays null.
	 */
	public String[] deleteBankCar(Context context, Integer bankcardManagementId) {
		String url = FileUtil.getConfigProperty(context, "addBankCar");
		Map<String,String> map = new HashMap<String,String>();
		// A null ID is sent as the text "null".
		map.put("BankcardManagement_ID", String.valueOf(bankcardManagementId));
		map.put("ProcessType", "3");
		
		String newUrl = url + "?isjson=true&userid=" + CommonConstant.MEMBER_INFO.getId() + "&username=" + CommonConstant.MEMBER_INFO.getUserName();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				resultStrs = new String[2];
				jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

	/**
	 * Moves money out of the deposit using the endpoint shared with depositsIn. The only
	 * differences are the Output flag, "true" here, and the fixed success text.
	 */
	public String[] depositsOut(Context context,String price) {
		String url = FileUtil.getConfigProperty(context, "depositsOutOrIn");
		Map<String,String> map = new HashMap<String,String>();
		map.put("Account_ID", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("Money", price);
		map.put("Output", "true");
		
		// The query string carries the member's sign tag and ID, both read from MEMBER_INFO.
		String newUrl = url + "?isjson=true&sign=" + CommonConstant.MEMBER_INFO.getSignTag() + "&userid=" + CommonConstant.MEMBER_INFO.getId();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				jsonObject = new JSONObject(result);
				
				resultStrs = new String[2];
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
					// On success the server's Message is ignored and replaced by this fixed local
					// text.
					resultStrs[1] = "保证金已成功转入到余额！";
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

	/**
	 * Mirrors depositsOut with Output "false" and its own fixed success text. It returns {"false",
	 * Message} on failure and null on an empty reply.
	 */
	public String[] depositsIn(Context context, String price) {
		String url = FileUtil.getConfigProperty(context, "depositsOutOrIn");
		Map<String,String> map = new HashMap<String,String>();
		map.put("Account_ID", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("Money", price);
		map.put("Output", "false");
		
		String newUrl = url + "?isjson=true&sign=" + CommonConstant.MEMBER_INFO.getSignTag() + "&userid=" + CommonConstant.MEMBER_INFO.getId();
		
		String result = HttpRequestUtil.parsedResponseData(newUrl,map);
		JSONObject jsonObject = null;
		String[] resultStrs = null;
		if(!StringUtil.isNull(result)){
			try{
				jsonObject = new JSONObject(result);
				
				resultStrs = new String[2];
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
					resultStrs[1] = "保证金转入成功！";
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = jsonObject.getString("Message");
				}
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		return resultStrs;
	}

}
