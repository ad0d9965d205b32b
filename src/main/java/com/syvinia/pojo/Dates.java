/*
 * Serializable service date that holds the full date and its month, day and weekday as separate
 * strings, plus a selection flag that starts false. Nothing checks that the parts agree with the
 * date.
 */
package com.syvinia.pojo;

import java.io.Serializable;

/**
 * 服务日期
 */
public class Dates implements Serializable{
	
	private String date;		//日期
	private String month;		//月
	private String day;		//日
	private String week;		//星期
	private boolean isChoose;		//是否选中
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}
