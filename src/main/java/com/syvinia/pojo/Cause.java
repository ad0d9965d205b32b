/*
 * Serializable cancel-order reason with an id, its text and a selection flag that starts false. It
 * has only plain getters and setters, so it can travel in a Bundle.
 */
package com.syvinia.pojo;

import java.io.Serializable;

/**
 * 取消订单原因
 */
public class Cause implements Serializable{
	
	private Integer value;		//原因ID
	private String text;		//原因内容
	private boolean isCheck;		//是否选中
	
	public Integer getValue() {
		return value;
	}
	public void setValue(Integer value) {
		this.value = value;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
