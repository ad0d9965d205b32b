/*
 * Serializable bean for one shopping-cart entry. It holds the cart and detail ids, the serving
 * member, the shop, and the booked job with its price and dates, plus an edit flag and a result
 * message. Fields are set and read directly; object fields start as null and isEdit starts as
 * false.
 */
package com.syvinia.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class ShopCar implements Serializable{
	
	private Integer id;		//购物车ID
	private Integer detailId;		//购物车明细ID
	private Integer memberId;		//服务者会员ID
	private String memberName;		//服务者名字
	private String memberPhotoName;		//服务者头像名字
	private String memberPhotoType;		//服务者头像类型
	private Integer shopId;		//店铺ID
	private String shopName;		//店铺名称
	private Integer jobId;		//服务ID
	private String jobName;		//服务名称
	/**
	 * Boxed Double, null until set. Passing a null price to StringUtil.formatPrice throws
	 * NumberFormatException, because String.valueOf turns it into the text "null".
	 */
	private Double jobPrice;		//服务价格
	private String jobTypeName;		//服务类别名称
	private String message;		//操作结果信息
	/**
	 * Primitive flag that defaults to false. Its accessors isEdit()/setEdit() form a JavaBean
	 * property named edit.
	 */
	private boolean isEdit;		//是否编辑状态
	/**
	 * Null until set. getDateList returns this same list reference, so changes made through it are
	 * seen by this object.
	 */
	private List<Dates> dateList;		//服务日期
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getDetailId() {
		return detailId;
	}
	public void setDetailId(Integer detailId) {
		this.detailId = detailId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getMemberPhotoName() {
		return memberPhotoName;
	}
	public void setMemberPhotoName(String memberPhotoName) {
		this.memberPhotoName = memberPhotoName;
	}
	public String getMemberPhotoType() {
		return memberPhotoType;
	}
	public void setMemberPhotoType(String memberPhotoType) {
		this.memberPhotoType = memberPhotoType;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public Integer getJobId() {
		return jobId;
	}
	public void setJobId(Integer jobId) {
		this.jobId = jobId;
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
	public String getJobTypeName() {
		return jobTypeName;
	}
	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public List<Dates> getDateList() {
		return dateList;
	}
	public void setDateList(List<Dates> dateList) {
		this.dateList = dateList;
	}
}
