/*
 * Serializable bean that carries one member's login state, profile, employer details and account
 * balances. It holds no logic. Fields are read and written through plain accessors with no
 * validation, so each field is null until it is assigned. Flags, identity codes, ages and money
 * amounts are all kept as text, so callers compare them with equals on exact strings and parse the
 * amounts before doing arithmetic.
 */
package com.syvinia.pojo;

import java.io.Serializable;

/**
 * 会员信息
 */
public class Member implements Serializable{
	
	/**
	 * Boxed Integer, so an unset id reads as null rather than 0, and unboxing it into an int
	 * before it is assigned throws NullPointerException.
	 */
	private Integer id;		//会员ID
	private String userName;		//登录名
	private String importName;		//登录时输入的名字
	private String pwd;		//登录密码
	private String signTag;		//登录标识
	/**
	 * Nothing here limits the value to the two documented states, so a null or misspelled value
	 * simply fails an equals check against either one.
	 */
	private String loginState;		//登录状态 login：已登录 loginOut：已退出
	/**
	 * Stored as text rather than boolean, so a check such as "true".equals(isSavePwd) treats null,
	 * "TRUE" and " true" as not set.
	 */
	private String isSavePwd;		//是否记住密码 true：记住
	private Integer shopId;		//店铺ID
	private String userPhone;		//电话
	/**
	 * The identity codes are strings, so compare with "2".equals(...) rather than against the
	 * number 2. Any other text is accepted without a check.
	 */
	private String userIdentity;		//身份 2：雇主 0：学生、兼职
	private String photoName;		//头像名字
	private String photoType;		//头像类型
	private String jobId;		//发布的服务ID
	private String jobState;		//服务状态
	private String message;		//登录、注册失败信息
	private String userTrueName;		//真实姓名
	/**
	 * Kept as the text "true" or "false" rather than a boolean, and null until set.
	 */
	private String userSex;		//性别 true：男 false：女
	private String userStature;		//身高
	private String userBirthday;		//生日
	private String userSchool;		//学校
	/**
	 * Age, like stature, is a string. Parse it, for example with Integer.parseInt, before
	 * comparing; that call throws NumberFormatException on null or non-numeric text.
	 */
	private String userAge;		//年龄
	private String userImageUrl;		//头像地址
	private String enterpriseName;		//企业名称
	private String enterpriseDescription;		//企业简介
	/**
	 * This and the money fields below are plain strings with no numeric check. Convert them, for
	 * example with new BigDecimal(text), which keeps the decimal digits exactly, before adding or
	 * comparing.
	 */
	private String withdrawDeposit;		//提现保证金
	private String accountUnusableAmount;		//已提现金额
	private String accountUsableAmount;		//可提现金额
	private String accountAllAmount;		//总金额
	private String fundsMoneyIncome;		//入账红点币
	private String deposits;		//保证金
	
	/**
	 * Every accessor below only reads or writes its field, and the setters accept null and any
	 * text.
	 */
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getImportName() {
		return importName;
	}
	public void setImportName(String importName) {
		this.importName = importName;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getSignTag() {
		return signTag;
	}
	public void setSignTag(String signTag) {
		this.signTag = signTag;
	}
	public String getLoginState() {
		return loginState;
	}
	public void setLoginState(String loginState) {
		this.loginState = loginState;
	}
	public String getIsSavePwd() {
		return isSavePwd;
	}
	public void setIsSavePwd(String isSavePwd) {
		this.isSavePwd = isSavePwd;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}
	public String getPhotoName() {
		return photoName;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public String getPhotoType() {
		return photoType;
	}
	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobState() {
		return jobState;
	}
	public void setJobState(String jobState) {
		this.jobState = jobState;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUserTrueName() {
		return userTrueName;
	}
	public void setUserTrueName(String userTrueName) {
		this.userTrueName = userTrueName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserStature() {
		return userStature;
	}
	public void setUserStature(String userStature) {
		this.userStature = userStature;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}
	public String getUserSchool() {
		return userSchool;
	}
	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}
	public String getUserAge() {
		return userAge;
	}
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public String getEnterpriseDescription() {
		return enterpriseDescription;
	}
	public void setEnterpriseDescription(String enterpriseDescription) {
		this.enterpriseDescription = enterpriseDescription;
	}
	public void setWithdrawDeposit(String withdrawDeposit) {
		this.withdrawDeposit = withdrawDeposit;
	}
	public void setAccountUnusableAmount(String accountUnusableAmount) {
		this.accountUnusableAmount = accountUnusableAmount;
	}
	public String getAccountUsableAmount() {
		return accountUsableAmount;
	}
	public void setAccountUsableAmount(String accountUsableAmount) {
		this.accountUsableAmount = accountUsableAmount;
	}
	public String getAccountAllAmount() {
		return accountAllAmount;
	}
	public void setAccountAllAmount(String accountAllAmount) {
		this.accountAllAmount = accountAllAmount;
	}
	public String getFundsMoneyIncome() {
		return fundsMoneyIncome;
	}
	public void setFundsMoneyIncome(String fundsMoneyIncome) {
		this.fundsMoneyIncome = fundsMoneyIncome;
	}
	public String getDeposits() {
		return deposits;
	}
	public void setDeposits(String deposits) {
		this.deposits = deposits;
	}
}
