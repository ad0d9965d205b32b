package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.Dates;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.Order;

import java.util.List;

/**
 * 会员中心界面相关的
 * @ClassName: MemberCenterService
 */
public interface MemberCenterService {

	/**
	 * 加载会员体验数
	 * @param context
	 * @return
	 */
	public Integer queryMemberExperience(Context context);
	
	/**
	 * 查询会员订单红点数据
	 * @return 包含订单获取的基础数据
	 */
	public Order queryMemberOrderNumber(Context context);
	
	/**
	 * 查询会员钱包
	 * @param context Context
	 * @return 会员钱包数据
	 */
	public Member queryMemberMoney(Context context);

	/**
	 * 查询服务日期列表
	 * @param context Context
	 * @param jobId 服务ID
	 * @param memberId 会员ID
	 * @return 日期列表
	 */
	public List<Dates> queryJobDates(Context context,Integer jobId,Integer memberId);
	
	/**
	 * 更新会员服务(招聘)状态
	 * @param context Context
	 * @param memberId 会员Id
	 * @param jobId 服务Id
	 * @param list 服务日期
	 * @param memberState 设置的会员状态
	 * @return 是否更新成功 包括提示信息
	 */
	public String[] updateMemberJobState(Context context,Integer memberId, Integer jobId,List<Dates> list,String memberState);
}
