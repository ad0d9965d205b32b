/*
 * Builds requests for service listings, the detail of a single service, creating or updating a
 * service, the member's own service, and photo uploads, then maps the JSON replies onto PageBean,
 * JobInfo, Dates or plain strings. Every method reads its endpoint from config through
 * FileUtil.getConfigProperty and fills a map of string parameters. It sends that map through
 * HttpRequestUtil and parses the reply with org.json. queryMemberJobInfo and submitServicePhoto
 * read CommonConstant.MEMBER_INFO, so it must be set before they are called. A JSONException is
 * printed and swallowed, so callers get null or a partly filled result rather than an exception.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.ServiceNewsService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.HttpRequest.HttpRequestUtil;
import com.syvinia.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNewsServiceImpl implements ServiceNewsService {

	
	/**
	 * Fetches one page of listings for a classification. jobDate, mapLat and mapLng are sent only
	 * when StringUtil.isNull rejects them, while IsHealthCertificate and UserSex are always sent
	 * with fixed values. Returns null for an empty reply, and otherwise a PageBean.
	 */
	@Override
	public PageBean queryServiceListInfo(Context context,Integer currentPage,
			Integer classifyList_id, String jobDate, String mapLat,String mapLng) {
		String url = FileUtil.getConfigProperty(context, "getServiceListInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("NowPage", String.valueOf(currentPage));
		map.put("isJson", "true");
		map.put("ClassifyList_ID",String.valueOf(classifyList_id));
		if(!StringUtil.isNull(jobDate)){
			map.put("jobDate", jobDate);
		}
		if(!StringUtil.isNull(mapLat)){
			map.put("mapLat", mapLat);
		}
		if(!StringUtil.isNull(mapLng)){
			map.put("mapLng", mapLng);
		}
		map.put("IsHealthCertificate", "false");
		map.put("UserSex", "2");
		
		String result = HttpRequestUtil.parsedResponseData(url, map);
		PageBean pageBean = null;
		if(!StringUtil.isNull(result)){
			pageBean = new PageBean();
			try {
				// A missing key or a wrong type in the reply throws a JSONException, which is
				// caught below, and the PageBean already created is still returned with whatever
				// was set before the failure.
				JSONObject jsonObject = new JSONObject(result);
				pageBean.setCurrentPage(jsonObject.getInt("NowPage"));
				pageBean.setTotalPage(jsonObject.getInt("TotalPage"));
				JSONArray jsonArray = jsonObject.getJSONArray("JobLst");
				List<JobInfo> voList = null;
				if(jsonArray != null && jsonArray.length() > 0){
					voList = new ArrayList<JobInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JobInfo jobInfo = new JobInfo();
						JSONObject jsObject = jsonArray.getJSONObject(i);
						jobInfo.setUserName(jsObject.getString("userName"));
						jobInfo.setShopName(jsObject.getString("ShopName"));
						jobInfo.setShopId(jsObject.getInt("Shop_ID"));
						jobInfo.setImageName(jsObject.getString("ImageName"));
						jobInfo.setImageType(jsObject.getString("ImageType"));
						jobInfo.setJobId(jsObject.getInt("Job_ID"));
						jobInfo.setJobName(jsObject.getString("JobName"));
						jobInfo.setJobPrice(jsObject.getDouble("JobPrice"));
						jobInfo.setSoldNumber(jsObject.getInt("SoldNumber"));
						jobInfo.setJoinTypeName(jsObject.getString("ClassifyName"));
						jobInfo.setDeposits(jsObject.getString("Deposits"));
						jobInfo.setLat(jsObject.getDouble("mapLat"));
						jobInfo.setLng(jsObject.getDouble("mapLng"));
						jobInfo.setHaveHealthCertificate(jsObject.getBoolean("IsHealthCertificate"));
						// Every listing from this query starts with JoinCar false, and no value
						// for it is read from the reply.
						jobInfo.setJoinCar(false);
						voList.add(jobInfo);
					}
				}
				// setList is called only for a non-empty list, so an empty JobLst leaves the
				// PageBean's list unset.
				if(voList != null && voList.size() > 0){
					pageBean.setList(voList);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pageBean;
	}

	/**
	 * Loads one service's detail. An empty Message means success, and the full JobInfo is built. A
	 * non-empty Message yields a JobInfo that carries only that text, so callers must check
	 * getMessage before they use any other field. Returns null for an empty reply.
	 */
	@Override
	public JobInfo queryServiceNews(Context context, Integer jobId,
			Integer classifyList_id) {
		String url = FileUtil.getConfigProperty(context, "getServiceInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Job_ID", String.valueOf(jobId));
		map.put("classify_id", String.valueOf(classifyList_id));
		map.put("isJson", "true");
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		JobInfo jobInfo = null;
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(StringUtil.isNull(jsonObject.getString("Message"))){
					jobInfo = new JobInfo();
					jobInfo.setJobId(jsonObject.getInt("Job_ID"));
					jobInfo.setJobName(jsonObject.getString("JobName"));
					jobInfo.setMemberId(jsonObject.getInt("Account_ID"));
					jobInfo.setUserName(jsonObject.getString("AccountName"));
					jobInfo.setImageName(jsonObject.getString("ImageName"));
					jobInfo.setImageType(jsonObject.getString("ImageType"));
					jobInfo.setShopId(jsonObject.getInt("Shop_ID"));
					jobInfo.setMemberTrueName(jsonObject.getString("UserTrueName"));
					jobInfo.setMemberSex(jsonObject.getString("UserSex"));
					jobInfo.setMemberStature(jsonObject.getString("UserStature"));
					jobInfo.setMemberBirthday(jsonObject.getString("UserBirthday"));
					jobInfo.setMemberSchool(jsonObject.getString("UserSchool"));
					jobInfo.setDeposits(jsonObject.getString("Deposits"));
					jobInfo.setHaveHealthCertificate(jsonObject.getBoolean("IsHealthCertificate"));
					jobInfo.setLablePhoneContent(jsonObject.getString("LablePhoneContent"));
					jobInfo.setJoinTypeName(jsonObject.getString("ClassifyName"));
					jobInfo.setJobState(jsonObject.getString("JobState"));
					JSONArray jsonArray = jsonObject.getJSONArray("JobDateAttributeLst");
					if(jsonArray != null && jsonArray.length() > 0){
						List<Dates> datesList = new ArrayList<Dates>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							Dates dates = new Dates();
							// Only entries whose IsSell is exactly the string "false" are kept.
							// For example, entries with IsSell "true", "false" and "false" give a
							// list of two SellDate values.
							if(!StringUtil.isNull(object.getString("IsSell"))
									&&"false".equals(object.getString("IsSell"))){
								dates.setDate(object.getString("SellDate"));
								datesList.add(dates);
							}
						}
						// The list is set even when every entry was filtered out, so it can be
						// empty but not null once JobDateAttributeLst has entries.
						jobInfo.setJobDateList(datesList);
					}
				}else{
					jobInfo = new JobInfo();
					jobInfo.setMessage(jsonObject.getString("Message"));
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
		return jobInfo;
	}

	/**
	 * Returns a two-element array. Index 0 is "true" or "false", and index 1 is the reply's Job_ID
	 * on success or "0" otherwise. An empty reply, a reply without IsOk "true", or a parse error
	 * all give {"false", "0"}.
	 */
	@Override
	public String[] publishOrUpdateServiceNews(Context context, JobInfo jobInfo) {
		String url = FileUtil.getConfigProperty(context, "publishService");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Account_ID", String.valueOf(jobInfo.getMemberId()));
		// A null or non-positive id leaves the key out of the request.
		if(jobInfo.getJobId() != null && jobInfo.getJobId() > 0){
			//更新传递Job_ID
			map.put("Job_ID", String.valueOf(jobInfo.getJobId()));
		}
		map.put("Shop_ID", String.valueOf(jobInfo.getShopId()));
		map.put("JobName", jobInfo.getJobName());
		map.put("JobState", "0");
		map.put("JobClassifyFirstID", "7");
		map.put("JobClassifyThirdID", "-2");
		map.put("BuyWay", "2");
		map.put("Valid", "true");
		map.put("ImageURL", jobInfo.getImageUrl());
		if(jobInfo.isHaveHealthCertificate()){
			map.put("IsHealthCertificate", "true");
		}else{
			map.put("IsHealthCertificate", "false");
		}
		//商圈
		List<String> busienssCircle = jobInfo.getBusinesCircle();
		if(busienssCircle != null && busienssCircle.size() > 0){
			// Each business circle adds a pair of indexed keys sharing the same City_ID. For
			// circles ["11", "12"], the map gets JobCityLst[0].BusinessCircle_ID=11 and
			// JobCityLst[1].BusinessCircle_ID=12.
			for (int i = 0; i < busienssCircle.size(); i++) {
				map.put("JobCityLst["+i+"].City_ID", "130100");
				map.put("JobCityLst["+i+"].BusinessCircle_ID", busienssCircle.get(i));
			}
		}
		
		map.put("JobDateAttributeLst[]", "");
		
		//手机宣传内容
		map.put("JobLableLst[0].ClassifyLableList_ID", "0");
		map.put("JobLableLst[0].LableContent", jobInfo.getLablePhoneContent());//手机宣传内容
		
		List<JobInfo> jobInfoList = jobInfo.getJobInfoList();
		// JobClassifySecondID comes from the first entry only, while every entry adds its own
		// indexed jobClassify_ID and JobPrice. With no entries, neither key is sent.
		if(jobInfoList != null && jobInfoList.size() > 0){
			//所属服务分类Id
			map.put("JobClassifySecondID", String.valueOf(jobInfoList.get(0).getJoinTypeId()));
			for (int i = 0; i < jobInfoList.size(); i++) {
				map.put("JobClassifyAttributeLst["+i+"].jobClassify_ID", String.valueOf(jobInfoList.get(i).getJoinTypeId()));
				map.put("JobClassifyAttributeLst["+i+"].JobPrice", String.valueOf(jobInfoList.get(i).getJobPrice()));
			}
		}
		//位置和服务半径
		map.put("mapLat", String.valueOf(jobInfo.getLat()));
		map.put("mapLng", String.valueOf(jobInfo.getLng()));
		map.put("serviceRadius", "20000");
		map.put("mapAddress", jobInfo.getJobAddr());
		map.put("isJson", "true");
		map.put("JsonProcessType", "1");
		
		String result = HttpRequestUtil.parsedResponseData(url, map);
		String[] resultStrs = new String[]{"false", "0"};
		if(!StringUtil.isNull(result)){
			resultStrs = new String[2];
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					resultStrs[0] = "true";
					resultStrs[1] = jsonObject.getString("Job_ID");
				}else{
					resultStrs[0] = "false";
					resultStrs[1] = "0";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The reset is needed because the array from new String[2] may still hold nulls
				// when parsing fails.
				resultStrs = new String[]{"false", "0"};
			}
		}
		return resultStrs;
	}

	/**
	 * Loads the job tied to memberId and to the shop id in CommonConstant.MEMBER_INFO, always
	 * sending job_id 0. Returns null for an empty reply or when IsOk is not "true". On success it
	 * also fills the sale dates and a list of per-classification prices.
	 */
	@Override
	public JobInfo queryMemberJobInfo(Context context, Integer memberId) {
		String url = FileUtil.getConfigProperty(context, "queryMemberJobInfo");
		Map<String, String> map = new HashMap<String, String>();
		map.put("job_id", "0");
		map.put("userid", String.valueOf(memberId));
		map.put("shopid", String.valueOf(CommonConstant.MEMBER_INFO.getShopId()));
		map.put("isjson", "true");
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		JobInfo jobInfo = null;
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					jobInfo = new JobInfo();
					// This value is replaced below by Account_ID from the reply, so the returned
					// member id is the server's.
					jobInfo.setMemberId(memberId);
					jobInfo.setJobId(jsonObject.getInt("Job_ID"));
					jobInfo.setShopId(jsonObject.getInt("Shop_ID"));
					jobInfo.setMemberId(jsonObject.getInt("Account_ID"));
					jobInfo.setJobName(jsonObject.getString("JobName"));
					jobInfo.setImageUrl(jsonObject.getString("ImageURL"));
					jobInfo.setLat(jsonObject.getDouble("mapLat"));
					jobInfo.setLng(jsonObject.getDouble("mapLng"));
					jobInfo.setServiceRadius(jsonObject.getString("serviceRadius"));
					jobInfo.setJobAddr(jsonObject.getString("mapAddress"));
					jobInfo.setLablePhoneContent(jsonObject.getString("LablePhoneContent"));
					jobInfo.setHaveHealthCertificate(jsonObject.getBoolean("IsHealthCertificate"));
					JSONArray dateArray = jsonObject.getJSONArray("JobDateAttributeLst");
					if(dateArray != null && dateArray.length() > 0){
						List<Dates> datesList = new ArrayList<Dates>();
						for (int i = 0; i < dateArray.length(); i++) {
							JSONObject dateObject = dateArray.getJSONObject(i);
							Dates dates = new Dates();
							// Dates come from SellDatePhone with no IsSell filter, unlike
							// queryServiceNews.
							dates.setDate(dateObject.getString("SellDatePhone"));
							datesList.add(dates);
						}
						if(datesList != null && datesList.size() > 0){
							jobInfo.setJobDateList(datesList);
						}
					}//end if
					JSONArray jobNameArray = jsonObject.getJSONArray("JobClassifyAttributeLst");
					if(jobNameArray != null && jobNameArray.length() > 0){
						List<JobInfo> jobInfoList = new ArrayList<JobInfo>();
						for (int i = 0; i < jobNameArray.length(); i++) {
							JSONObject jobInfObject = jobNameArray.getJSONObject(i);
							// Each classification is a separate JobInfo holding only ClassifyName,
							// jobClassify_ID and JobPrice. publishOrUpdateServiceNews reads the
							// same list back through getJoinTypeId and getJobPrice.
							JobInfo jobTypeInfo = new JobInfo();
							jobTypeInfo.setJoinTypeName(jobInfObject.getString("ClassifyName"));
							jobTypeInfo.setJoinTypeId(jobInfObject.getInt("jobClassify_ID"));
							jobTypeInfo.setJobPrice(jobInfObject.getDouble("JobPrice"));
							jobInfoList.add(jobTypeInfo);
						}
						if(jobInfoList != null && jobInfoList.size() > 0){
							jobInfo.setJobInfoList(jobInfoList);
						}
					}//end if
				}//end if	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return jobInfo;
	}

	/**
	 * Uploads one file under the form field inputName. It returns the reply's url only when error
	 * is "0". Any other error value, an empty reply or a parse error gives null.
	 */
	@Override
	public String submitServicePhoto(Context context, String inputName, File file) {
		String url = FileUtil.getConfigProperty(context, "submitServicePhoto");
		
		Map<String, String> map = new HashMap<String, String>();
		File[] files = {file};
		// The member values go into the query string rather than the map, which is sent empty.
		url = url + "?isjson=true&sign="+CommonConstant.MEMBER_INFO.getSignTag()+"&ShopID="+CommonConstant.MEMBER_INFO.getShopId()+"&userid="+CommonConstant.MEMBER_INFO.getId();
		String result = HttpRequestUtil.uploadFile(url, inputName, files, map);
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("error"))
						&& "0".equals(jsonObject.getString("error"))){
					return jsonObject.getString("url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
