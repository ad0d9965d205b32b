package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.HongdianNumber;

/**
 * 登录状态的会员 红点数操作类接口
 * @ClassName: MemberXmlHongdianService
 */
public interface MemberXmlHongdianService {
	
	/**
	 * 查询保存的会员红点数 若无内容 则重新查询
	 * @param context Context
	 * @param memberId 会员ID
	 * @return
	 */
	public HongdianNumber queryHongdianNumber(Context context,Integer memberId);
	
	/**
	 * 添加红点数据
	 * @param context Context
	 * @param model 红点数据
	 * @return
	 */
	public boolean addHongdian(Context context,HongdianNumber model);
	
	/**
	 * 对象修改
	 * @param context
	 * @param hongdian
	 * @return
	 */
	public boolean updateHongdian(Context context,HongdianNumber hongdian);

}
