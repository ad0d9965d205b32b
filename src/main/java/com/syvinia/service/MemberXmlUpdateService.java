package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.Member;

import java.util.List;

/**
 * 备份会员登录过的信息
 * @ClassName: MemberXmlUpdateService
 */
public interface MemberXmlUpdateService {

	/**
	 * 将用户登录信息保存到XML文件中
	 * @param context Context
	 * @param member 会员信息
	 * @return
	 */
	public boolean addMemberToXml(Context context,Member member);
	
	/**
	 * 查询XML文件存储的数据
	 * @param context Context
	 * @return 所有缓存备份的数据
	 */
	public List<Member> queryMemberListInfo(Context context);
	
	/**
	 * 修改缓存备份的数据
	 * @param context
	 * @param member
	 * @return
	 */
	public boolean updateMemberXml(Context context,Member member);
}
