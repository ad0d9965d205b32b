/*
 * Serializable carrier for a service listing. It holds the service's own details, its publisher
 * and shop, an image, a location, a sales count and a few flags, plus nested lists of business
 * circles, selectable dates and further JobInfo entries. It has only getters and setters, with no
 * validation or derived values. Every reference field, including the numeric wrappers, starts
 * null, and the two boolean flags start false. Because it is Serializable, it can be passed
 * through putSerializable, which also needs the List instances it holds to be serializable.
 */
package com.syvinia.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 服务信息
 */
public class JobInfo implements Serializable{
	
	/**
	 * Integer wrappers such as this one start null. Compare two ids with equals, because == on
	 * Integer compares references outside the small cached range.
	 */
	private Integer jobId;		//服务ID
	private String jobName;		//服务名称
	/**
	 * Null until set. Unboxing a null Double into a double throws NullPointerException, so
	 * formatting code must allow for it.
	 */
	private Double jobPrice;		//服务价格
	private String jobPriceUnitStr;		//价格单位
	private String jobDate;		//服务时间段
	private String jobState;		//服务状态
	private String jobAddr;		//服务地址
	private Integer joinTypeId;		//服务类别ID
	private String joinTypeName;		//服务类别名称
	private Integer memberId;		//发布者会员ID
	private String userName;		//发布者登录名
	private String memberTrueName;		//发布者真实姓名
	private String memberSex;		//发布者性别
	private String memberStature;		//发布者身高
	private String memberBirthday;		//发布者生日
	private String memberSchool;		//发布者学校
	private Integer shopId;		//店铺ID
	private String shopName;		//店铺名称
	private String imageName;		//图片名字
	private String imageType;		//图片类型
	private String imageUrl;		//图片地址
	/**
	 * A wrapper, so null (not set) stays distinct from zero.
	 */
	private Integer soldNumber;		//已服务单数
	/**
	 * Held as text, not as a flag, so test it with a string comparison.
	 */
	private String deposits;		//保证金 1：已交
	/**
	 * lat and lng are wrappers and are both null until set, so check them before using them as
	 * numbers.
	 */
	private Double lat;		//纬度
	private Double lng;		//经度
	private String serviceRadius;		//服务半径
	private String lablePhoneContent;		//服务介绍
	private String message;		//查询失败信息
	/**
	 * Primitive flags start false and can never be null, unlike the wrapper fields.
	 */
	private boolean isHaveHealthCertificate;		//是否有健康证
	private boolean isJoinCar;		//是否已加入购物车
	/**
	 * Plain strings, each one the name of a business circle.
	 */
	private List<String> businesCircle;		//商圈
	private List<Dates> jobDateList;		//服务日期
	/**
	 * Same type as the holder, so one JobInfo can nest others, and serializing it walks into them
	 * as well.
	 */
	private List<JobInfo> jobInfoList;		//服务类别列表
	
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public Double getJobPrice() {
		return jobPrice;
	}
	public void setJobPrice(Double jobPrice) {
		this.jobPrice = jobPrice;
	}
	public String getJobPriceUnitStr() {
		return jobPriceUnitStr;
	}
	public void setJobPriceUnitStr(String jobPriceUnitStr) {
		this.jobPriceUnitStr = jobPriceUnitStr;
	}
	public String getJobDate() {
		return jobDate;
	}
	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}
	public String getJobState() {
		return jobState;
	}
	public void setJobState(String jobState) {
		this.jobState = jobState;
	}
	public String getJobAddr() {
		return jobAddr;
	}
	public void setJobAddr(String jobAddr) {
		this.jobAddr = jobAddr;
	}
	public Integer getJoinTypeId() {
		return joinTypeId;
	}
	public void setJoinTypeId(Integer joinTypeId) {
		this.joinTypeId = joinTypeId;
	}
	public String getJoinTypeName() {
		return joinTypeName;
	}
	public void setJoinTypeName(String joinTypeName) {
		this.joinTypeName = joinTypeName;
	}
	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMemberTrueName() {
		return memberTrueName;
	}
	public void setMemberTrueName(String memberTrueName) {
		this.memberTrueName = memberTrueName;
	}
	public String getMemberSex() {
		return memberSex;
	}
	public void setMemberSex(String memberSex) {
		this.memberSex = memberSex;
	}
	public String getMemberStature() {
		return memberStature;
	}
	public void setMemberStature(String memberStature) {
		this.memberStature = memberStature;
	}
	public String getMemberBirthday() {
		return memberBirthday;
	}
	public void setMemberBirthday(String memberBirthday) {
		this.memberBirthday = memberBirthday;
	}
	public String getMemberSchool() {
		return memberSchool;
	}
	public void setMemberSchool(String memberSchool) {
		this.memberSchool = memberSchool;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getImageType() {
		return imageType;
	}
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Integer getSoldNumber() {
		return soldNumber;
	}
	public void setSoldNumber(Integer soldNumber) {
		this.soldNumber = soldNumber;
	}
	public String getDeposits() {
		return deposits;
	}
	public void setDeposits(String deposits) {
		this.deposits = deposits;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public void setServiceRadius(String serviceRadius) {
		this.serviceRadius = serviceRadius;
	}
	public String getLablePhoneContent() {
		return lablePhoneContent;
	}
	public void setLablePhoneContent(String lablePhoneContent) {
		this.lablePhoneContent = lablePhoneContent;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isHaveHealthCertificate() {
		return isHaveHealthCertificate;
	}
	/**
	 * The pair follows the JavaBean boolean pattern: the getter is isHaveHealthCertificate and the
	 * setter drops the is prefix.
	 */
	public void setHaveHealthCertificate(boolean isHaveHealthCertificate) {
		this.isHaveHealthCertificate = isHaveHealthCertificate;
	}
	public boolean isJoinCar() {
		return isJoinCar;
	}
	public void setJoinCar(boolean isJoinCar) {
		this.isJoinCar = isJoinCar;
	}
	public List<String> getBusinesCircle() {
		return businesCircle;
	}
	public void setBusinesCircle(List<String> businesCircle) {
		this.businesCircle = businesCircle;
	}
	public List<Dates> getJobDateList() {
		return jobDateList;
	}
	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through here.
	 */
	public void setJobDateList(List<Dates> jobDateList) {
		this.jobDateList = jobDateList;
	}
	public List<JobInfo> getJobInfoList() {
		return jobInfoList;
	}
	public void setJobInfoList(List<JobInfo> jobInfoList) {
		this.jobInfoList = jobInfoList;
	}
}
