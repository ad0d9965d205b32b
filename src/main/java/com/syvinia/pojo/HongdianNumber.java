/*
 * Holds seven nullable Integer counters, each exposed through a plain getter and setter with no
 * checks or defaults. It is Serializable, so it can pass through Java serialization as it is.
 */
package com.syvinia.pojo;

import java.io.Serializable;

public class HongdianNumber implements Serializable{
	private Integer daiJieDan;
    private Integer fuWu;
    private Integer jobDaiFukuan;
    private Integer jieDan;
    private Integer wanCheng;
    private Integer memberId;
    /**
     * zong is stored on its own: no setter derives it from the other counters, so it changes only
     * when setZong is called.
     */
    private Integer zong;
	/**
	 * Returns null until set; unboxing it, as in getDaiJieDan() + 1, then throws
	 * NullPointerException.
	 */
	public Integer getDaiJieDan() {
		return daiJieDan;
	}
	public void setDaiJieDan(Integer daiJieDan) {
		this.daiJieDan = daiJieDan;
	}
	public Integer getJieDan() {
		return jieDan;
	}
	public void setJieDan(Integer jieDan) {
		this.jieDan = jieDan;
	}
	public Integer getFuWu() {
		return fuWu;
	}
	public void setFuWu(Integer fuWu) {
		this.fuWu = fuWu;
	}
	public Integer getJobDaiFukuan() {
		return jobDaiFukuan;
	}
	public void setJobDaiFukuan(Integer jobDaiFukuan) {
		this.jobDaiFukuan = jobDaiFukuan;
	}
	public Integer getWanCheng() {
		return wanCheng;
	}
	public void setWanCheng(Integer wanCheng) {
		this.wanCheng = wanCheng;
	}
	public Integer getZong() {
		return zong;
	}
	public void setZong(Integer zong) {
		this.zong = zong;
	}
	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
}
