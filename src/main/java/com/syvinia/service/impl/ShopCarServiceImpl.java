/*
 * Keeps a member's cart on the server: it lists entries, adds a job on chosen dates, removes one
 * entry and empties the whole cart. Each method reads its endpoint from config, sends string
 * parameters through HttpRequestUtil and reads the JSON reply with org.json, printing and
 * swallowing any JSONException. deleteShopCar and clearShopCar take the user from
 * CommonConstant.MEMBER_INFO, so it must be set before they run.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.ShopCarService;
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
 * 购物车的具体实现
 */
public class ShopCarServiceImpl implements ShopCarService {

	/**
	 * Returns null for an empty reply, when IsOk is not "true", or when ShoppingCartList has no
	 * entries. Otherwise it returns one ShopCar per entry. A JSONException midway returns the
	 * entries parsed so far.
	 */
	@Override
	public List<ShopCar> queryShopCarList(Context context, Integer memberId) {
		String url = FileUtil.getConfigProperty(context, "queryShopCar");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", String.valueOf(memberId));
		map.put("isjson", "true");
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		List<ShopCar> shopCarList = null;
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					shopCarList = new ArrayList<ShopCar>();
					JSONArray jsonArray = jsonObject.getJSONArray("ShoppingCartList");
					if(jsonArray != null && jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							ShopCar shopCar = new ShopCar();
							shopCar.setId(jObject.getInt("ShoppingCartList_ID"));
							shopCar.setMemberId(jObject.getInt("JobAccount_ID"));
							shopCar.setMemberName(jObject.getString("SellerUserName"));
							shopCar.setShopId(jObject.getInt("Shop_ID"));
							shopCar.setShopName(jObject.getString("ShopName"));
							JSONArray jArray = jObject.getJSONArray("ShoppingCartDetail");
							if(jArray != null && jArray.length() > 0){
								// Only the first ShoppingCartDetail is read, so an entry with
								// several details shows just one job. An entry with no details is
								// still added with only its list-level fields.
								JSONObject object = jArray.getJSONObject(0);
								shopCar.setDetailId(object.getInt("ShoppingCartDetail_ID"));
								shopCar.setJobTypeName(object.getString("ClassifyName"));
								shopCar.setMemberPhotoName(object.getString("ImageName"));
								shopCar.setMemberPhotoType(object.getString("ImageType"));
								shopCar.setJobId(object.getInt("Job_ID"));
								shopCar.setJobName(object.getString("JobName"));
								shopCar.setJobPrice(object.getDouble("JobPrice"));
								JSONArray dateArray = object.getJSONArray("ShoppingCartDateLst");
								List<Dates> datesList = null;
								if(dateArray != null && dateArray.length() > 0){
									datesList = new ArrayList<Dates>();
									for (int j = 0; j < dateArray.length(); j++) {
										JSONObject dateObject = dateArray.getJSONObject(j);
										Dates dates = new Dates();
										dates.setDate(dateObject.getString("SellDate"));
										datesList.add(dates);
									}
								}
								// dateList stays null rather than empty when ShoppingCartDateLst
								// has no entries.
								shopCar.setDateList(datesList);
								shopCar.setEdit(false);
							}
							shopCarList.add(shopCar);
						}
					}else{
						return null;
					}
				}//end if
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shopCarList;
	}

	/**
	 * Adds jobInfo's job for the dates in getJobDate. On an IsOK of "true" (capital K here), the
	 * result holds the new list and detail ids. Otherwise it holds only the server's Message.
	 * Returns null for an empty reply.
	 */
	@Override
	public ShopCar addShopCar(Context context, JobInfo jobInfo) {
		String url = FileUtil.getConfigProperty(context, "addShopCar");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Job_ID", String.valueOf(jobInfo.getJobId()));
		map.put("BuyWay", "2");
		map.put("ProcessType", "2");
		map.put("JobDateAttributeApp", jobInfo.getJobDate());
		map.put("RecruitmentAccount_ID", String.valueOf(jobInfo.getMemberId()));
		map.put("ClassifyList_ID", String.valueOf(jobInfo.getJoinTypeId()));
		map.put("isJson", "true");
		
		String result = HttpRequestUtil.parsedResponseData(url, map);
		ShopCar shopCar = null;
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A parse error after the ShopCar is created returns it partly filled.
				if(!StringUtil.isNull(jsonObject.getString("IsOK"))
						&& "true".equals(jsonObject.getString("IsOK"))){
					shopCar = new ShopCar();
					shopCar.setId(jsonObject.getInt("ShoppingCartList_ID"));
					shopCar.setDetailId(jsonObject.getInt("ShoppingCartDetail_ID"));
				}else{
					shopCar = new ShopCar();
					shopCar.setMessage(jsonObject.getString("Message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shopCar;
	}

	/**
	 * The entry is identified by both the list id and the detail id, as filled by addShopCar or
	 * queryShopCarList. Returns true only when IsOk is "true", and false for an empty reply or a
	 * parse error.
	 */
	@Override
	public boolean deleteShopCar(Context context, ShopCar shopCar) {
		boolean flag = false;
		String url = FileUtil.getConfigProperty(context, "deleteShopCar");
		Map<String, String> map = new HashMap<String, String>();
		map.put("ShoppingCartList_ID", String.valueOf(shopCar.getId()));
		map.put("ShoppingCartDetail_ID", String.valueOf(shopCar.getDetailId()));
		map.put("ProcessType", "1");
		map.put("UserID", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("isJson", "true");
		
		String result = HttpRequestUtil.parsedResponseData(url, map);
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Sends the id and sign tag of the member in CommonConstant.MEMBER_INFO, and returns true only
	 * when IsOk is "true".
	 */
	@Override
	public boolean clearShopCar(Context context) {
		boolean flag = false;
		String url = FileUtil.getConfigProperty(context, "clearShopCar");
		Map<String, String> map = new HashMap<String, String>();
		map.put("isjson", "true");
		map.put("userId", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		map.put("sign", CommonConstant.MEMBER_INFO.getSignTag());
		
		String result = HttpRequestUtil.parsedResponseDataForGet(url, map);
		if(!StringUtil.isNull(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))
						&& "true".equals(jsonObject.getString("IsOk"))){
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

}
