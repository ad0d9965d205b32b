/*
 * Fetches and updates data for the member centre: experience, order counts, wallet amounts, job
 * service dates and a job's recruiting state. Each method puts its arguments and fields of the
 * logged-in member, CommonConstant.MEMBER_INFO, into a parameter map. It sends the map to an
 * endpoint URL found in configuration under a key equal to the method's name, then parses the JSON
 * reply. The four reads use parsedResponseDataForGet, and the state update uses
 * parsedResponseData. Every method reads MEMBER_INFO, so it must be set before any call. On an
 * empty or unparseable reply, methods return their starting value: 0, null or a failure pair.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.Order;
import com.syvinia.service.MemberCenterService;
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
 * 会员中心界面相关的
 * @ClassName: MemberCenterServiceImpl
 */
public class MemberCenterServiceImpl implements MemberCenterService {
	
	@Override
	public Integer queryMemberExperience(Context context) {
		Integer experience = 0;
		//获取请求接口信息
		String url = FileUtil.getConfigProperty(context,"queryMemberExperience");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("shopid", String.valueOf(CommonConstant.MEMBER_INFO.getShopId()));
		//解析数据结果
		String repData = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if(!StringUtil.isNull(repData)){
			// Any exception, including a missing "Value" key, is swallowed, so the caller sees 0.
			try{
				JSONObject jsonO = new JSONObject(repData);
				experience = jsonO.getInt("Value");
			}catch(Exception e){
				
			}
		}
		return experience;
	}
	
	/**
	 * 查询会员订单红点
	 * @return
	 */
	@Override
	public Order queryMemberOrderNumber(Context context){
		Order order = null;
		//获取数据接口定义
		String url = FileUtil.getConfigProperty(context, "queryMemberOrderNumber");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("userid",String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		paramMap.put("isjson","true");
		//解析请求结果
		String resultStr = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if(!StringUtil.isNull(resultStr)){
			try {
				JSONObject jsonO = new JSONObject(resultStr);
				// The Order is created before the keys are read. If a later key is missing,
				// getString throws and the partly filled Order is still returned, e.g. with only
				// DaiJieDan set.
				order = new Order();
				order.setDaiJieDanNumber(jsonO.getString("DaiJieDan"));
				order.setJieDanNumber(jsonO.getString("JieDan"));
				order.setFuwuNumber(jsonO.getString("FuWu"));
				order.setWanChengNumber(jsonO.getString("WanCheng"));
				order.setDaifukuan(jsonO.getString("JobDaiFukuan"));
				order.setAllNumber(jsonO.getString("Zong"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}
	
	/**
	 * 查询会员钱包
	 * @return
	 */
	@Override
	public Member queryMemberMoney(Context context){
		Member member = null;
		//获取数据接口定义
		String url = FileUtil.getConfigProperty(context, "queryMemberMoney");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("userno",CommonConstant.MEMBER_INFO.getUserName());
		paramMap.put("isjson","true");
		//解析请求结果
		String resultStr = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理结果信息
		if(!StringUtil.isNull(resultStr)){
			try {
				JSONObject jsonO = new JSONObject(resultStr);
				// As with orders, a missing key after this line leaves a partly filled Member that
				// is still returned.
				member = new Member();
				member.setWithdrawDeposit(jsonO.getString("WithdrawDeposit"));//提现保证金
				member.setAccountUnusableAmount(jsonO.getString("AccountUnusableAmount"));//已提现金额
				member.setAccountUsableAmount(jsonO.getString("AccountUsableAmount"));//可提现金额
				member.setAccountAllAmount(jsonO.getString("AccountAllAmount"));//总金额
				member.setFundsMoneyIncome(jsonO.getString("FundsMoneyIncome"));//入账红点币  无限制
				member.setDeposits(jsonO.getString("Deposits"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return member;
	}
	
	/**
	 * 查询服务日期列表
	 * @param context
	 * @param jobId
	 * @param memberId
	 * @return
	 */
	@Override
	public List<Dates> queryJobDates(Context context,Integer jobId,Integer memberId){
		List<Dates> list = null;
		//获取请求地址
		String url = FileUtil.getConfigProperty(context, "queryJobDates");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("job_id", String.valueOf(jobId));
		paramMap.put("userid",String.valueOf(memberId));
		paramMap.put("shopid",String.valueOf(CommonConstant.MEMBER_INFO.getShopId()));
		paramMap.put("isjson","true");
		paramMap.put("sign", CommonConstant.MEMBER_INFO.getSignTag());
		//解析请求地址
		String repData = HttpRequestUtil.parsedResponseDataForGet(url, paramMap);
		//处理返回信息
		if(!StringUtil.isNull(repData)){
			try {
				JSONArray jsonArray = new JSONArray(repData);
				// An empty array "[]" leaves list null rather than empty, so callers must treat
				// null as no dates. Two objects give two Dates holding their SellDatePhone values.
				if(jsonArray != null && jsonArray.length() > 0){
					list = new ArrayList<Dates>();
					for(int i=0;i<jsonArray.length();i++){
						Dates queryDates = new Dates();
						queryDates.setDate(jsonArray.getJSONObject(i).getString("SellDatePhone"));
						list.add(queryDates);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	@Override
	public String[] updateMemberJobState(Context context,Integer memberId,Integer jobId,List<Dates> dateList,String jobState) {
		//获取请求地址
		String url = FileUtil.getConfigProperty(context, "updateMemberJobState");
		//封装请求参数
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("Account_Id", String.valueOf(memberId));
		paramMap.put("Job_ID", String.valueOf(jobId));
		paramMap.put("isJson", "true");
		paramMap.put("JsonProcessType", "1");
		paramMap.put("Shop_ID", String.valueOf(CommonConstant.MEMBER_INFO.getShopId()));
		
		// dateList must be non-null in every branch, since size() is called. "0" sends indexed
		// dates with ProcessType 2 and JobSelect true. "1" sends ProcessType 3. Any other value
		// sends indexed dates with ProcessType 2 and JobSelect false. For example, two dates give
		// JobDateAttributeLst[0].SellDate and JobDateAttributeLst[1].SellDate.
		if("0".equals(jobState)){//招聘
			for(int i=0;i<dateList.size();i++){
				paramMap.put("JobDateAttributeLst["+i+"].SellDate", dateList.get(i).getDate());
			}
			paramMap.put("SwitchLamp.ProcessType", "2");
			paramMap.put("SwitchLamp.SearchProductLst[0].JobSelect", "true");
			paramMap.put("SwitchLamp.SearchProductLst[0].Job_ID", String.valueOf(jobId));
		}else if("1".equals(jobState)){//暂停招聘
			// Each pass puts the same unindexed key with an empty value, so the map holds one such
			// entry for a non-empty list and none for an empty one.
			for(int i=0;i<dateList.size();i++){
				paramMap.put("JobDateAttributeLst[].SellDate", "");
			}
			paramMap.put("SwitchLamp.ProcessType", "3");
			paramMap.put("SwitchLamp.SearchProductLst[0].JobSelect", "true");
			paramMap.put("SwitchLamp.SearchProductLst[0].Job_ID", String.valueOf(jobId));
		}else{//修改
			for(int i=0;i<dateList.size();i++){
				paramMap.put("JobDateAttributeLst["+i+"].SellDate", dateList.get(i).getDate());
			}
			paramMap.put("SwitchLamp.ProcessType", "2");
			paramMap.put("SwitchLamp.SearchProductLst[0].JobSelect", "false");
			paramMap.put("SwitchLamp.SearchProductLst[0].Job_ID", String.valueOf(jobId));
		}
		
		// sign and userid go in the URL's query string, while the other values go in paramMap.
		String paramsUrl = url+"?sign="+CommonConstant.MEMBER_INFO.getSignTag()+"&userid="+memberId;
		String repData = HttpRequestUtil.parsedResponseData(paramsUrl,paramMap);
		// Index 0 is "true" or "false" and index 1 is the message. An empty reply, a "time_out"
		// reply and a JSON parse failure all return this same timeout pair.
		String[] returnSt = new String[]{"false","请求网络超时，请您重试!"};
		if(!StringUtil.isNull(repData)){
			if("time_out".equals(repData)){
				returnSt = new String[]{"false","请求网络超时，请您重试!"};
			}else{
				try {
					JSONObject repJson = new JSONObject(repData);
					returnSt = new String[2];
					//处理返回结果信息
					if(!StringUtil.isNull(repJson.getString("IsOk")) && "true".equals(repJson.getString("IsOk"))){
						// Success needs IsOk to be exactly "true". The server's Message is passed
						// back whether or not the update succeeded.
						returnSt[0] = "true";
						returnSt[1] = repJson.getString("Message");
					}else{
						returnSt[0] = "false";
						returnSt[1] = repJson.getString("Message");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					returnSt = new String[]{"false","请求网络超时，请您重试!"};
				}
			}
		}
		return returnSt;
	}
}
