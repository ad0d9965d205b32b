/*
 * Holds one order's data: identifiers, counters, people, addresses, work times, prices and
 * attached job and date lists. Every field is private and reachable only through a plain getter
 * and setter that stores or returns it unchanged, with no validation or derived values. Counters
 * and several amounts are Strings while other amounts are boxed Doubles, so callers parse or
 * null-check before arithmetic. The two boolean flags follow the JavaBeans is/set naming, and the
 * array and lists are shared by reference, not copied.
 */
package com.syvinia.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 *@param id
 *@param wanChengNumber
 *@param fuwuNumber
 *@param jieDanNumber
 *@param daiJieDanNumber
 *@param state                状态
 *@param jobName              职位名称/服务名称
 *@param jobId
 *@param welfare      		       福利
 *@param commission   	           佣金
 *@param userPhone     	       发布者电话
 *@param userName              发布者名字
 *@param businessPhone  	   商家电话
 *@param businessName          商家名字
 *@param interviewAddress      面试地址
 *@param workStartTime         工作开始时间
 *@param workEndTime           工作结束时间
 *@param workTime
 *@param serveAddr             服务地址
 *@param shopCarListId         购物车id（int[] shopCarListId 购物车id集合）
 *@param orderNumber           订单编号 
 */
public class Order implements Serializable{
	
	/**
	 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing
	 * or retyping a field changes it and older serialized forms fail to load. id is boxed and
	 * reads null, not 0, until setId is called.
	 */
	private Integer id;
	private String orderNumber;
	/**
	 * The four counters and allNumber are independent Strings; nothing checks that allNumber
	 * matches the others, and adding them as text, "2" + "3", concatenates to "23".
	 */
	private String wanChengNumber;
	private String fuwuNumber;
	private String jieDanNumber;
	private String daiJieDanNumber;
	private String allNumber;
	/**
	 * Binary floating point: 0.1 + 0.2 gives 0.30000000000000004, so round or format before
	 * showing or comparing totals.
	 */
	private Double totalPrice;
	private String orderTime;
	private String remark;
	private String state;
	private String jobName;
	private Integer jobId;
	private String daifukuan;
	private String shopName;
    private String jobAccountName;
    private String jobType;
    private String userPhotoName;
    private String userPhotoType;
	private String welfare;
	/**
	 * commission and welfare are text while royalties and welfares below are Double; the class
	 * keeps no relation between these fields.
	 */
	private String commission;
	private String userPhone;
	private String userName;
	private String businessPhone;
	private String businessName;
	private String interviewAddress;
	/**
	 * Times are free text and nothing orders them, so an end before the start is stored as given;
	 * compared as strings, "10:00" sorts before "9:00".
	 */
	private String workStartTime;
	private String workEndTime;
	private String workTime;
	private String serveAddr;
	private Integer userShopId;
	private Integer buyPeopleCount;
	private Integer jobTypeId;
	/**
	 * Coordinates kept as text: Double.parseDouble("31.2") gives 31.2, but a null value throws
	 * NullPointerException.
	 */
	private String myLat;
	private String myLng;
	private String uniqueMarkNumber;
	/**
	 * getMessgae and setMessgae keep this spelling, so the bean property is messgae; renaming only
	 * the field leaves that property name unchanged.
	 */
	private String messgae;           //订单留言
    private String aplicatioService;  //申请服务区别
	private String paymentAmount;
	private Double royalties;
	private Double welfares;
	private String businessPhotoName;
	private String businessPhotoType;
	/**
	 * Accessors are isCloseOrder() and setCloseOrder(), so JavaBeans introspection names the
	 * property closeOrder, while tools reading fields directly see isCloseOrder.
	 */
	private boolean isCloseOrder;     //是否关闭订单
	private String colseCause;        //关闭订单原因
	private String businessUserName;  //商家姓名
	private String studentUserName;   //学生姓名
	private String studentJobNumber;    //学生学号
	private String studentSchool;       //学生学校
	private String userSex;
	/**
	 * As with isCloseOrder, the bean property is healthCertificate; being a primitive it starts
	 * false, so an unset flag looks the same as an explicit false.
	 */
	private boolean isHealthCertificate;
	private String settlement;        
	private String businessEnterprise;        	
	private String jobDate;
	/**
	 * These four Doubles start null; unboxing, as in getFuwuPrice() + getTichengPrice() with
	 * either unset, throws NullPointerException.
	 */
	private Double updatePrice;
	private Double fuwuPrice;
	private Double tichengPrice;
	private Double dashangPrice;
	/**
	 * Stored and returned by reference: editing getShopCarListId()[0] changes this order's array
	 * too.
	 */
	private int[] shopCarListId;
	
	/**
	 * Both lists start null and are kept by reference; the getters return that same instance, so
	 * edits through it change this order.
	 */
	private List<JobInfo> jobInfoList;
	private List<Dates> dateList;
	
	public boolean isHealthCertificate() {
		return isHealthCertificate;
	}
	public void setHealthCertificate(boolean isHealthCertificate) {
		this.isHealthCertificate = isHealthCertificate;
	}
	public String getSettlement() {
		return settlement;
	}
	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}
	public String getBusinessEnterprise() {
		return businessEnterprise;
	}
	public void setBusinessEnterprise(String businessEnterprise) {
		this.businessEnterprise = businessEnterprise;
	}
	public String getStudentJobNumber() {
		return studentJobNumber;
	}
	public void setStudentJobNumber(String studentJobNumber) {
		this.studentJobNumber = studentJobNumber;
	}
	public String getStudentSchool() {
		return studentSchool;
	}
	public void setStudentSchool(String studentSchool) {
		this.studentSchool = studentSchool;
	}
	public String getStudentUserName() {
		return studentUserName;
	}
	public void setStudentUserName(String studentUserName) {
		this.studentUserName = studentUserName;
	}
	public boolean isCloseOrder() {
		return isCloseOrder;
	}
	public void setCloseOrder(boolean isCloseOrder) {
		this.isCloseOrder = isCloseOrder;
	}
	public String getColseCause() {
		return colseCause;
	}
	public void setColseCause(String colseCause) {
		this.colseCause = colseCause;
	}
	public String getBusinessPhotoName() {
		return businessPhotoName;
	}
	public void setBusinessPhotoName(String businessPhotoName) {
		this.businessPhotoName = businessPhotoName;
	}
	public String getBusinessPhotoType() {
		return businessPhotoType;
	}
	public void setBusinessPhotoType(String businessPhotoType) {
		this.businessPhotoType = businessPhotoType;
	}
	public String getMessgae() {
		return messgae;
	}
	public void setMessgae(String messgae) {
		this.messgae = messgae;
	}
	public String getAplicatioService() {
		return aplicatioService;
	}
	public void setAplicatioService(String aplicatioService) {
		this.aplicatioService = aplicatioService;
	}
	
	public String getUniqueMarkNumber() {
		return uniqueMarkNumber;
	}
	public void setUniqueMarkNumber(String uniqueMarkNumber) {
		this.uniqueMarkNumber = uniqueMarkNumber;
	}
	public String getMyLat() {
		return myLat;
	}
	public void setMyLat(String myLat) {
		this.myLat = myLat;
	}
	public String getMyLng() {
		return myLng;
	}
	public void setMyLng(String myLng) {
		this.myLng = myLng;
	}
	public Integer getJobTypeId() {
		return jobTypeId;
	}
	public void setJobTypeId(Integer jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
	public String getJobDate() {
		return jobDate;
	}
	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}
	/**
	 * Compare ids with equals: == on Integer tests identity, so two ids of 128 can be unequal
	 * under == while 127 matches.
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * No range is enforced, so zero, negative or null counts pass through unchanged.
	 */
	public Integer getBuyPeopleCount() {
		return buyPeopleCount;
	}
	public void setBuyPeopleCount(Integer buyPeopleCount) {
		this.buyPeopleCount = buyPeopleCount;
	}
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}
	public Integer getUserShopId() {
		return userShopId;
	}
	public void setUserShopId(Integer userShopId) {
		this.userShopId = userShopId;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public int[] getShopCarListId() {
		return shopCarListId;
	}
	/**
	 * Keeps the caller's array itself; null is accepted and later reads return null.
	 */
	public void setShopCarListId(int[] shopCarListId) {
		this.shopCarListId = shopCarListId;
	}
	public String getServeAddr() {
		return serveAddr;
	}
	public void setServeAddr(String serveAddr) {
		this.serveAddr = serveAddr;
	}
	public String getWorkTime() {
		return workTime;
	}
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	public String getWorkStartTime() {
		return workStartTime;
	}
	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}
	public String getWorkEndTime() {
		return workEndTime;
	}
	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}
	public String getInterviewAddress() {
		return interviewAddress;
	}
	public void setInterviewAddress(String interviewAddress) {
		this.interviewAddress = interviewAddress;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getBusinessPhone() {
		return businessPhone;
	}
	public void setBusinessPhone(String businessPhone) {
		this.businessPhone = businessPhone;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getCommission() {
		return commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public String getWelfare() {
		return welfare;
	}
	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDaiJieDanNumber() {
		return daiJieDanNumber;
	}
	public void setDaiJieDanNumber(String daiJieDanNumber) {
		this.daiJieDanNumber = daiJieDanNumber;
	}
	public String getJieDanNumber() {
		return jieDanNumber;
	}
	public void setJieDanNumber(String jieDanNumber) {
		this.jieDanNumber = jieDanNumber;
	}
	public String getFuwuNumber() {
		return fuwuNumber;
	}
	public void setFuwuNumber(String fuwuNumber) {
		this.fuwuNumber = fuwuNumber;
	}
	public String getWanChengNumber() {
		return wanChengNumber;
	}
	public void setWanChengNumber(String wanChengNumber) {
		this.wanChengNumber = wanChengNumber;
	}
	public String getAllNumber() {
		return allNumber;
	}
	public void setAllNumber(String allNumber) {
		this.allNumber = allNumber;
	}
	public Double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public List<Dates> getDateList() {
		return dateList;
	}
	public void setDateList(List<Dates> dateList) {
		this.dateList = dateList;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns null when setJobInfoList was never called, so iterating without a check throws
	 * NullPointerException.
	 */
	public List<JobInfo> getJobInfoList() {
		return jobInfoList;
	}
	public void setJobInfoList(List<JobInfo> jobInfoList) {
		this.jobInfoList = jobInfoList;
	}
	public String getDaifukuan() {
		return daifukuan;
	}
	public void setDaifukuan(String daifukuan) {
		this.daifukuan = daifukuan;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getJobAccountName() {
		return jobAccountName;
	}
	public void setJobAccountName(String jobAccountName) {
		this.jobAccountName = jobAccountName;
	}
	public String getJobType() {
		return jobType;
	}
	public void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public String getUserPhotoName() {
		return userPhotoName;
	}
	public void setUserPhotoName(String userPhotoName) {
		this.userPhotoName = userPhotoName;
	}
	public String getUserPhotoType() {
		return userPhotoType;
	}
	public void setUserPhotoType(String userPhotoType) {
		this.userPhotoType = userPhotoType;
	}
	/**
	 * Amount kept as text, unlike totalPrice; Double.parseDouble("15.5") yields 15.5, and
	 * non-numeric text throws NumberFormatException.
	 */
	public String getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public Double getRoyalties() {
		return royalties;
	}
	public void setRoyalties(Double royalties) {
		this.royalties = royalties;
	}
	public Double getWelfares() {
		return welfares;
	}
	public void setWelfares(Double welfares) {
		this.welfares = welfares;
	}
	public String getBusinessUserName() {
		return businessUserName;
	}
	public void setBusinessUserName(String businessUserName) {
		this.businessUserName = businessUserName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public Double getFuwuPrice() {
		return fuwuPrice;
	}
	public void setFuwuPrice(Double fuwuPrice) {
		this.fuwuPrice = fuwuPrice;
	}
	public Double getTichengPrice() {
		return tichengPrice;
	}
	public void setTichengPrice(Double tichengPrice) {
		this.tichengPrice = tichengPrice;
	}
	public Double getDashangPrice() {
		return dashangPrice;
	}
	public void setDashangPrice(Double dashangPrice) {
		this.dashangPrice = dashangPrice;
	}
	/**
	 * Returns whatever setUpdatePrice last stored, null by default; nothing here ties it to
	 * totalPrice or recomputes either.
	 */
	public Double getUpdatePrice() {
		return updatePrice;
	}
	public void setUpdatePrice(Double updatePrice) {
		this.updatePrice = updatePrice;
	}
}
