/*
 * Client side of the order workflow. Each method reads an endpoint path from configuration by key,
 * builds a string map of request fields, sends it through HttpRequestUtil and maps the JSON reply
 * onto Order, PageBean, Cause or JobInfo objects. Most methods also read the logged-in member from
 * CommonConstant.MEMBER_INFO, so it has to be set before they are called. Payment runs in two
 * calls: addOrderPayHistoryOne copies the server's mark number, amount and service fields onto the
 * order, and addOrderPayHistoryTwo sends those same fields back. JSONExceptions are caught and
 * printed, never rethrown.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Cause;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.Order;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.OrderService;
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
 * 订单服务类
 *
 */
public class OrderServiceImpl implements OrderService {
	/**
	 * 添加订单
	 */
	@Override
	public boolean addOrder(Context context, Order order) {
		// Stays false unless the reply parses and its IsOk field is exactly the string "true". An
		// empty reply, a reply without IsOk or any other IsOk value all yield false.
		boolean result = false;
		String path = FileUtil.getConfigProperty(context, "addOrder");
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserCellPhone", order.getUserPhone());
		params.put("UserName", order.getUserName());
		// The member id comes from the shared CommonConstant.MEMBER_INFO, not from the order, so
		// placing an order requires that member info to be set.
		params.put("user_id", String.valueOf(CommonConstant.MEMBER_INFO.getId()));
		params.put("BuyPeopleCount", String.valueOf(order.getBuyPeopleCount()));
		params.put("WorkTime", order.getWorkTime());
		// Commission is optional. The isCommission flag tells the server whether a Commission
		// field follows, and Commission is sent only when the order's commission string is
		// non-empty.
		if (!StringUtil.isNull(order.getCommission())) {
			params.put("isCommission", "true");
			params.put("Commission", order.getCommission());
		} else {
			params.put("isCommission", "false");
		}
		params.put("BusinessName", order.getBusinessName());
		params.put("interviewAddress", order.getInterviewAddress());
		// The interview address is sent twice, under interviewAddress and under Address.
		params.put("Address", order.getInterviewAddress());
		params.put("serveAddress", order.getServeAddr());//叫号地址
		params.put("UserSex", order.getUserSex());//性别要求
		params.put("Settlement", order.getSettlement());//结算方式
		params.put("BuyerUserSay", order.getRemark());//商家备注
		// The boolean is sent as the literal text "true" or "false". The same flag is repeated
		// below with the SearchJob prefix.
		if (order.isHealthCertificate()) {
			params.put("IsHealthCertificate", "true");//是否需要健康证
		} else {
			params.put("IsHealthCertificate", "false");
		}
		params.put("isJson", "true");
		// Cart ids go out as indexed keys, so ids {7, 9} become ShoppingCartList_ID_Lst[0]=7 and
		// ShoppingCartList_ID_Lst[1]=9. With a null or empty id array, a single empty
		// ShoppingCartList_ID_Lst[] entry is sent instead.
		if (order.getShopCarListId() != null && order.getShopCarListId().length > 0) {
			for (int i = 0; i < order.getShopCarListId().length; i++) {
				params.put("ShoppingCartList_ID_Lst[" + i + "]", String.valueOf(order.getShopCarListId()[i]));
			}
		} else {
			params.put("ShoppingCartList_ID_Lst[]", "");
		}
		// 岗位查询条件
		if(order.getJobTypeId()!=null && order.getJobTypeId().intValue() > 0){
			params.put("SearchJob.ClassifyList_ID", String.valueOf(order.getJobTypeId()));//岗位ID
		}
		if(!StringUtil.isNull(order.getJobDate())){
			params.put("SearchJob.jobDate", order.getJobDate());//查询时间，表示购买订单的查询条件
		}
		params.put("SearchJob.UserSex", order.getUserSex());//性别要求
		params.put("SearchJob.Settlement", order.getSettlement());//结算方式
		params.put("SearchJob.BuyerUserSay", order.getRemark());//备注事项
		if (order.isHealthCertificate()) {
			params.put("SearchJob.IsHealthCertificate", "true");//是否需要健康证
		} else {
			params.put("SearchJob.IsHealthCertificate", "false");
		}
		String response = HttpRequestUtil.parsedResponseData(path, params);
		if (!StringUtil.isNull(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getString throws JSONException when IsOk is absent, and the catch below then
				// leaves result false.
				if (!StringUtil.isNull(jsonObject.getString("IsOk"))) {// 下单结果
					if ("true".equals(jsonObject.getString("IsOk"))) {
						result = true;
					} else {
						result = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * 查询订单列表
	 */
	@SuppressWarnings("unused")
	@Override
	public PageBean queryOrderList(Context context,Integer userId,String orderState,Integer currentPage) {
		// Fetches one page of the member's orders filtered by SoldState. Returns null when the
		// reply is empty or any required field is missing; otherwise returns a PageBean whose list
		// is set only when SoldLst has entries.
		String path = FileUtil.getConfigProperty(context, "getOrderList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", String.valueOf(userId));
		params.put("SoldState", orderState);
		params.put("SoldStateBool", "true");
		params.put("isjson", "true");
		params.put("nowpage", String.valueOf(currentPage));
		String response = HttpRequestUtil.parsedResponseDataForGet(path, params);
		PageBean pageBean = null;
		if(!StringUtil.isNull(response)){
			try {
				pageBean = new PageBean();
				JSONObject jsonObject = new JSONObject(response);
				pageBean.setCurrentPage(jsonObject.getInt("NowPage"));//当前页
				pageBean.setTotalPage(jsonObject.getInt("TotalPage"));//总页数
				// 订单列表下属岗位信息
				JSONArray jsonArray = jsonObject.getJSONArray("SoldLst");
				List<Order> list = null;
				if(jsonArray != null && jsonArray.length() > 0){
					list = new ArrayList<Order>();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jobInfoObject = jsonArray.getJSONObject(i);
						Order order = new Order();
						order.setId(jobInfoObject.getInt("Sold_ID"));//订单ID
						order.setOrderNumber(jobInfoObject.getString("SoldNumber"));//订单编号
						order.setBusinessName(jobInfoObject.getString("BusinessName"));//负责人用户名
						order.setBusinessUserName(jobInfoObject.getString("RecruitmentUserName"));//联系人昵称
						order.setServeAddr(jobInfoObject.getString("ServeAddress"));//叫号地址
						order.setState(jobInfoObject.getString("SoldState"));//订单状态
						order.setTotalPrice(jobInfoObject.getDouble("OriginalPrice"));//下单价格
						order.setUpdatePrice(jobInfoObject.getDouble("RealCollection"));//要求交付价格
						order.setBusinessPhone(jobInfoObject.getString("UserCellPhone"));//商家号码
						order.setStudentUserName(jobInfoObject.getString("JobUserTrueName"));//学生姓名
						order.setUserPhone(jobInfoObject.getString("JobUserCellPhone"));//学生号码
						order.setShopName(jobInfoObject.getString("ShopName"));//商家店铺名称
						// JobAccountName is optional in the reply, so has() guards it. Every other
						// field read here with getString, getInt or getDouble is required, and a
						// missing one aborts the whole page.
						if(jobInfoObject.has("JobAccountName")){
							order.setJobAccountName(jobInfoObject.getString("JobAccountName"));//兼职模式 伯乐模式（5） 自己模式为空
						}
						// 岗位信息
						JSONArray array = jobInfoObject.getJSONArray("SoldDetailLst");
						if(array != null && array.length() > 0){
							JSONObject object = array.getJSONObject(0);
							order.setJobId(object.getInt("Job_ID"));//岗位ID
							order.setJobName(object.getString("JobName"));//岗位名称
							order.setJobType(object.getString("ClassifyName"));//岗位类型
							order.setJobTypeId(object.getInt("ClassifyList_ID"));//岗位类型ID
							order.setUserPhotoName(object.getString("ImageName"));//学生图片名称
							order.setUserPhotoType(object.getString("ImageType"));//学生图片类型
							order.setUserShopId(object.getInt("Shop_ID"));//商家ID
							order.setBusinessPhotoName(object.getString("HeadName"));//商家图片名称
							order.setBusinessPhotoType(object.getString("HeadImageType"));//商家图片类型
						}
						// 岗位日期集合
						JSONArray dateArray = jobInfoObject.getJSONArray("JobDateAttributeResume");
						// Each SellDate becomes a Dates entry. An empty JobDateAttributeResume
						// leaves the order's date list null rather than empty.
						List<Dates> dateList = null;
						if(dateArray != null && dateArray.length() > 0){
							dateList = new ArrayList<Dates>();
							for(int j=0;j<dateArray.length();j++){
								JSONObject object = dateArray.getJSONObject(j);
								Dates dates = new Dates();
								dates.setDate(object.getString("SellDate"));//岗位日期
								dateList.add(dates);
							}
						}
						
						order.setDateList(dateList);
						list.add(order);
					}
				}
					if(list!= null && list.size() > 0){
						pageBean.setList(list);
					}
			} catch (JSONException e) {
				e.printStackTrace();
				// Discards the half-filled PageBean, so callers get null for a malformed reply
				// instead of a page with partial orders.
				pageBean = null;
			}
		}
		return pageBean;
	}
	
	/**
	 * 更新学生处订单状态（终止[5]）/（处理终止状态[-5]）
	 */
	@Override
	public boolean updateOrderByStudent(Context context, Integer sold_id,String soldState,Integer reaseonID) {
		boolean result = false;
		// updateOrderByStudent and updateOrderByBusiness share this shape. The order id, target
		// state and close reason go in the params map with ProcessType 101, and the caller's
		// identity is appended to the configured path as a query string.
		String path = FileUtil.getConfigProperty(context, "updateOrderByStudent");
		Map<String, String> params = new HashMap<String, String>();
		params.put("sold_id", String.valueOf(sold_id));
		params.put("SoldState", soldState);
		params.put("ProcessType", "101");
		// String.valueOf on a null reason id sends the text "null".
		params.put("CloseReason", String.valueOf(reaseonID));
		// The query is appended directly, so the configured path must not already carry a query
		// string. For example, a path /x for member 42 becomes /x?isjson=true&userid=42.
		path+="?isjson=true&";
		path+="userid="+CommonConstant.MEMBER_INFO.getId();
		String response = HttpRequestUtil.parsedResponseData(path, params);
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))){
					if("true".equals(jsonObject.getString("IsOk"))){
						result = true;
					}else{
						result = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 更新商家处订单状态（终止[5]）/（处理终止状态[-5]）
	 */
	@Override
	public boolean updateOrderByBusiness(Context context, Integer sold_id, String soldState,Integer reaseonID) {
		boolean result = false;
		String path = FileUtil.getConfigProperty(context, "updateOrderByBusiness");
		Map<String, String> params = new HashMap<String, String>();
		params.put("sold_id", String.valueOf(sold_id));
		params.put("SoldState", soldState);
		params.put("ProcessType", "101");
		params.put("CloseReason", String.valueOf(reaseonID));
		path+="?isjson=true&";
		// Unlike the student variant, the business call also puts the member's user name in the
		// query string.
		path+="userid="+CommonConstant.MEMBER_INFO.getId()+"&";
		path+="username="+CommonConstant.MEMBER_INFO.getUserName();
		String response = HttpRequestUtil.parsedResponseData(path, params);
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))){
					if("true".equals(jsonObject.getString("IsOk"))){
						result = true;
					}else{
						result = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	@Override
	public Order queryMemberOrderDetail(Context context, Integer sold_id,Integer userID) {
		String path = FileUtil.getConfigProperty(context, "queryMemberOrderDetail");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Sold_ID", String.valueOf(sold_id));
		params.put("backwhich", "2");
		params.put("isjson", "true");
		params.put("userid", String.valueOf(userID));
		// An Order is built only when IsOk is "true"; otherwise, or when the reply is empty, null
		// is returned.
		String response = HttpRequestUtil.parsedResponseDataForGet(path, params);
		Order order = null;
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))){
					if("true".equals(jsonObject.getString("IsOk"))){
						order = new Order();
						order.setId(jsonObject.getInt("Sold_ID"));//订单ID
						order.setOrderNumber(jsonObject.getString("SoldNumber"));//订单编号
						order.setState(jsonObject.getString("SoldState"));//订单状态
						order.setTotalPrice(jsonObject.getDouble("OriginalPrice"));//下单价格
						order.setUpdatePrice(jsonObject.getDouble("RealCollection"));//要求交付价格
						order.setOrderTime(jsonObject.getString("SoldCreatorDate"));//下单日期
						order.setBusinessUserName(jsonObject.getString("SoldBatchUserName"));//用户名
						order.setBusinessPhone(jsonObject.getString("SoldBatchUserCellPhone"));//电话号码
						order.setBusinessName(jsonObject.getString("BusinessName"));//负责人姓名
						order.setBusinessEnterprise(jsonObject.getString("EnterpriseDescription"));//企业名称
						order.setStudentUserName(jsonObject.getString("JobAccountTrueName"));// 学生账号
						order.setUserSex(jsonObject.getString("JobUserSex"));// 学生性别
						order.setStudentJobNumber(jsonObject.getString("JobSoldNumber"));// 学生订单编号
						order.setUserPhone(jsonObject.getString("JobAccountCellPhone"));// 学生手机号码
						order.setStudentSchool(jsonObject.getString("JobUserSchool"));// 学生学校
						order.setWorkTime(jsonObject.getString("WorkTime"));
						order.setServeAddr(jsonObject.getString("ServeAddress"));
						order.setCommission(jsonObject.getString("Commission"));
						order.setWelfare(jsonObject.getString("WelFare"));
						order.setInterviewAddress(jsonObject.getString("InterviewAddress"));
						order.setRemark(jsonObject.getString("Memo"));
						// 费用
						JSONObject object = jsonObject.getJSONObject("FundsMoneyRecords");
						order.setTichengPrice(object.getDouble("FundsRoyalties"));
						order.setDashangPrice(object.getDouble("FundsWelfare"));
						order.setFuwuPrice(object.getDouble("FundsServiceMoney"));
						order.setHealthCertificate(jsonObject.getBoolean("IsHealthCertificate"));
						order.setSettlement(jsonObject.getString("SettlementModes"));// 结算方式
						// 岗位信息
						JSONArray jobInfoArray = jsonObject.getJSONArray("SoldDetailLst");
						List<JobInfo> jobInfoList = null;
						if(jobInfoArray != null && jobInfoArray.length() > 0){
							// Only the first SoldDetailLst entry is read. Its ByTimeJobLst time
							// slots become JobInfo items carrying the time section, price, job
							// name and price unit.
							JSONObject obj = jobInfoArray.getJSONObject(0);
							JSONArray infoArray = obj.getJSONArray("ByTimeJobLst");
							if(infoArray != null && infoArray.length() > 0){
								jobInfoList = new ArrayList<JobInfo>();
								for(int i=0;i<infoArray.length();i++){
									JSONObject jobObj = infoArray.getJSONObject(i);
									JobInfo jobInfo = new JobInfo();
									jobInfo.setJobDate(jobObj.getString("JobTimeSection"));
									jobInfo.setJobPrice(jobObj.getDouble("JobPrice"));
									jobInfo.setJobName(jobObj.getString("JobName"));
									jobInfo.setJobPriceUnitStr(jobObj.getString("JobPriceUnitStr"));
									jobInfoList.add(jobInfo);
								}
							}
						}
						
						// 订单操作记录，操作类型为2时表示订单已终止
						JSONArray typeArray = jsonObject.getJSONArray("SoldCTRLLst");
						// Every record with OperationType "2" marks the order closed and
						// overwrites the cause, so the last such record's OperationInf wins. For
						// example, records typed 1, 2 (A) and 2 (B) leave closed=true with cause
						// B.
						if(typeArray != null && typeArray.length() > 0){
							for(int i=0;i<typeArray.length();i++){
								if(typeArray.getJSONObject(i).getString("OperationType").equals("2")){
									order.setCloseOrder(true);
									order.setColseCause(typeArray.getJSONObject(i).getString("OperationInf"));
								}
							}
						}
							
						if(jobInfoList != null && jobInfoList.size() >0 ){
							order.setJobInfoList(jobInfoList);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}

	@SuppressWarnings("unused")
	@Override
	public List<Cause> queryCauseList(Context context,String userType) {
		
		// The reason list depends on the user type, with "0" and "2" each mapped to its own
		// configured endpoint.
		String path = null;
		if("0".equals(userType)){
			path = FileUtil.getConfigProperty(context, "queryStudentCauseList");
		}else if("2".equals(userType)){
			path = FileUtil.getConfigProperty(context, "queryCauseList");
		}
		Map<String, String> params = new HashMap<String, String>();
		String response = HttpRequestUtil.parsedResponseDataForGet(path, params);
		List<Cause> list = null;
		if(!StringUtil.isNull(response)){
			try {
				// The reply is a bare JSON array of Text/Value pairs, not an object.
				JSONArray jsonArray = new JSONArray(response);
				if(jsonArray != null && jsonArray.length() > 0){
					list = new ArrayList<Cause>();
					for(int i=0;i<jsonArray.length();i++){
						Cause cause = new Cause();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Entries with Value 0 or below are dropped, so values 0, 3 and 5 give two
						// causes, and each kept cause starts unchecked. If every entry is dropped
						// the result is an empty list, whereas an empty array yields null.
						if(jsonObject.getInt("Value") >0){
							cause.setText(jsonObject.getString("Text"));
							cause.setValue(jsonObject.getInt("Value"));
							cause.setCheck(false);
							list.add(cause);
						}
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 历史订单
	 */
	@SuppressWarnings("unused")
	@Override
	public List<Order> queryHistoryOrderList(Context context, Integer userID) {
		// History arrives as an object wrapping SoldBatchInfo_Lst. Each batch maps to an Order
		// carrying only its form fields (addresses, times, contact, commission, welfare, remark,
		// settlement, health flag), with no id or price.
		String path = FileUtil.getConfigProperty(context, "queryHistoryOrderList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("CreateUserID", String.valueOf(userID));
		String response = HttpRequestUtil.parsedResponseDataForGet(path, params);
		List<Order> list = null;
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = jsonObject.getJSONArray("SoldBatchInfo_Lst");
				if(jsonArray != null && jsonArray.length() > 0){
					list = new ArrayList<Order>();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject object = jsonArray.getJSONObject(i);
						Order order = new Order();
						order.setOrderTime(object.getString("indate"));
						order.setServeAddr(object.getString("serveAddress"));
						order.setWorkTime(object.getString("WorkTime"));
						order.setInterviewAddress(object.getString("interviewAddress"));
						order.setBusinessName(object.getString("BusinessName"));
						order.setUserName(object.getString("UserName"));
						order.setUserPhone(object.getString("UserCellPhone"));
						order.setCommission(object.getString("Commission"));
						order.setWelfare(object.getString("welfare"));
						order.setRemark(object.getString("BuyerUserSay"));
						order.setSettlement(object.getString("Settlement"));
						order.setHealthCertificate(object.getBoolean("IsHealthCertificate"));
						list.add(order);
					}
					// An empty SoldBatchInfo_Lst skips this return and falls through to return
					// null.
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 保存第二步的支付记录
	 */
	@SuppressWarnings("unused")
	@Override
	public String[] addOrderPayHistoryTwo(Context context, Order order) {
		// Second payment step. It sends back the mark number, amount and service that
		// addOrderPayHistoryOne stored on the order, plus the royalty, welfare and service fee
		// breakdown, with PayWay fixed to 2.
		String path = FileUtil.getConfigProperty(context, "addOrderPayHistoryTwo");
		Map<String, String> params = new HashMap<String, String>();
		params.put("FundsAccountUserName", CommonConstant.MEMBER_INFO.getUserName());//操作人账号
		params.put("paymentAmount", order.getPaymentAmount());//充值金额
		params.put("UniqueMarkNumber", order.getUniqueMarkNumber());//标识订单号码
		params.put("ApplicatioService", order.getAplicatioService());
		params.put("sold_id", String.valueOf(order.getId()));//订单ID
		params.put("PayWay", "2");//充值方式
		params.put("Royalties", String.valueOf(order.getRoyalties()));// 提成费用
		params.put("Welfare", String.valueOf(order.getWelfares()));// 打赏费用
		params.put("ServiceMoney", String.valueOf(order.getFuwuPrice()));// 服务费
		path+="?isjson=true&";
		path+="username="+CommonConstant.MEMBER_INFO.getUserName()+"&";
		path+="userid="+CommonConstant.MEMBER_INFO.getId();
		String response = HttpRequestUtil.parsedResponseData(path, params);
		String[] objStrings = null;
		if(!StringUtil.isNull(response)){
			try {
				// Returns null for an empty or unparsable reply. Otherwise index 0 is "true" or
				// "false", and index 1 holds the out_trade_no on success or "0" on failure.
				objStrings = new String[2];
				JSONObject jsonObject = new JSONObject(response);
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					objStrings[0] = "true";
					objStrings[1] = jsonObject.getString("out_trade_no");
				}else{
					objStrings[0] = "false";
					objStrings[1] = "0";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				objStrings = null;
			}
		}
		return objStrings;
	}

	/**
	 * 保存第一步的支付记录
	 */
	@SuppressWarnings("unused")
	@Override
	public Order addOrderPayHistoryOne(Context context, Order order) {
		
		// First payment step, with ProcessType 1. When IsOk is "true", the server's
		// UniqueMarkNumber, paymentAmount and ApplicatioService are copied onto the passed order;
		// the same order object is always returned, unchanged when IsOk is not "true".
		String path = FileUtil.getConfigProperty(context, "addOrderPayHistoryOne");
		Map<String, String> params = new HashMap<String, String>();
		params.put("sold_id", String.valueOf(order.getId()));
		params.put("ProcessType", "1");
		path+="?isjson=true&";
		path+="userid="+String.valueOf(CommonConstant.MEMBER_INFO.getId())+"&";
		path+="username="+CommonConstant.MEMBER_INFO.getUserName();
		String response = HttpRequestUtil.parsedResponseData(path, params);
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				if(!StringUtil.isNull(jsonObject.getString("IsOk"))){
					if("true".equals(jsonObject.getString("IsOk"))){
						order.setUniqueMarkNumber(jsonObject.getString("UniqueMarkNumber"));
						order.setPaymentAmount(jsonObject.getString("paymentAmount"));
						order.setAplicatioService(jsonObject.getString("ApplicatioService"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}
	
	/**
	 * 订单改价
	 */
	@SuppressWarnings("unused")
	@Override
	public String[] updateOrderPrice(Context context, Order order) {
		// The price change uses ProcessType 0 and sends the new RealCollection. Unlike the other
		// updates, the query string carries the member's sign tag along with the user id.
		String path = FileUtil.getConfigProperty(context, "updateOrderPrice");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Sold_ID", String.valueOf(order.getId()));
		params.put("RealCollection", String.valueOf(order.getUpdatePrice()));
		params.put("ProcessType", "0");
		path+="?isjson=true&";
		path+="sign="+CommonConstant.MEMBER_INFO.getSignTag()+"&";
		path+="userid="+CommonConstant.MEMBER_INFO.getId();
		String response = HttpRequestUtil.parsedResponseData(path, params);
		String[] result = null;
		if(!StringUtil.isNull(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Null for an empty or unparsable reply. On success, index 1 is a fixed
				// confirmation message; on failure, it is the server's Message text.
				result = new String[2];
				if(!StringUtil.isNull(jsonObject.getString("IsOk")) && "true".equals(jsonObject.getString("IsOk"))){
					result[0] = "true";
					result[1] = "改价成功，及时联系商家付款哦！";
				}else{
					result[0] = "false";
					result[1] =jsonObject.getString("Message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	
}
