/*
 * Serializable bean for one bound bank card, with its owner and the inputs and outcome of a
 * withdrawal on it. It only holds values. The accessors read and write fields directly; object
 * fields start as null and the selection flag starts as false.
 */
package com.syvinia.pojo;

import java.io.Serializable;

/**
 * 会员银行卡
 */
public class MemberBankCar implements Serializable{
	
	private String bankcardManagementId;		//绑定银行卡ID
	private Integer bankId;		//银行ID
	private String bankName;		//银行名称
	private String bankLogo;		//银行图标
	/**
	 * The card number stays a String so every digit, including any leading zero, is kept. A
	 * numeric type would drop leading zeros, and a 19-digit number can exceed the range of long.
	 */
	private String bankCarNumber;		//银行卡号
	private String bankUsername;		//持卡人姓名
	private Integer userId;		//会员ID
	private String userName;		//会员登录名
	/**
	 * The withdrawal amount is text, so parse it before comparing it with a balance.
	 */
	private String withDrawPrice;		//提现金额
	private String withDrawPwd;		//提现密码
	private String resultMessage;		//操作结果信息
	/**
	 * Primitive boolean, so it defaults to false. The accessor pair isCheck()/setCheck() follows
	 * the JavaBean boolean pattern, which gives a property named check rather than isCheck.
	 */
	private boolean isCheck;		//是否选中
	
	public String getBankcardManagementId() {
		return bankcardManagementId;
	}
	public void setBankcardManagementId(String bankcardManagementId) {
		this.bankcardManagementId = bankcardManagementId;
	}
	public Integer getBankId() {
		return bankId;
	}
	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankLogo() {
		return bankLogo;
	}
	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}
	public String getBankCarNumber() {
		return bankCarNumber;
	}
	public void setBankCarNumber(String bankCarNumber) {
		this.bankCarNumber = bankCarNumber;
	}
	public String getBankUsername() {
		return bankUsername;
	}
	public void setBankUsername(String bankUsername) {
		this.bankUsername = bankUsername;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWithDrawPrice() {
		return withDrawPrice;
	}
	public void setWithDrawPrice(String withDrawPrice) {
		this.withDrawPrice = withDrawPrice;
	}
	public String getWithDrawPwd() {
		return withDrawPwd;
	}
	public void setWithDrawPwd(String withDrawPwd) {
		this.withDrawPwd = withDrawPwd;
	}
	public String getResultMessage() {
		return resultMessage;
	}
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
