/*
 * Holds one bill row as eleven String fields with plain getters and setters, so amounts, dates and
 * states all stay as text. Nothing here parses or checks them; any arithmetic, ordering or
 * comparison needs the caller to convert the strings first.
 */
package com.syvinia.pojo;

import java.io.Serializable;

public class MemberBill implements Serializable{
	
	private String billNumber;
	private String billDate;
	/**
	 * Price-like fields are text, so "9.5".equals("9.50") is false even though the amounts match;
	 * parse them before comparing or summing.
	 */
	private String billPrice;
	private String billTiCheng;
	private String billFuli;
	private String userName;
	private String opperType;
	/**
	 * Stored separately from opperType; setting one never updates the other, so the two can
	 * disagree.
	 */
	private String opperTypeStr;
	private String paymentUserName;
	private String state;
	private String tiXianState;
	
	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	public String getBillPrice() {
		return billPrice;
	}
	public void setBillPrice(String billPrice) {
		this.billPrice = billPrice;
	}
	public String getBillTiCheng() {
		return billTiCheng;
	}
	public void setBillTiCheng(String billTiCheng) {
		this.billTiCheng = billTiCheng;
	}
	public String getBillFuli() {
		return billFuli;
	}
	public void setBillFuli(String billFuli) {
		this.billFuli = billFuli;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getOpperType() {
		return opperType;
	}
	public void setOpperType(String opperType) {
		this.opperType = opperType;
	}
	public String getOpperTypeStr() {
		return opperTypeStr;
	}
	public void setOpperTypeStr(String opperTypeStr) {
		this.opperTypeStr = opperTypeStr;
	}
	public String getPaymentUserName() {
		return paymentUserName;
	}
	public void setPaymentUserName(String paymentUserName) {
		this.paymentUserName = paymentUserName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTiXianState() {
		return tiXianState;
	}
	public void setTiXianState(String tiXianState) {
		this.tiXianState = tiXianState;
	}
}
