package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.Version;

/**
 * 站点管理
 * @ClassName: SiteService
 */
public interface SiteService {
	
	/**
	 * 查询版本信息
	 * @param context Context
	 * @param versionNo 当前版本号
	 * @return
	 */
	public Version queryVersionInfo(Context context,String versionNo);
	
	/**
	 * 添加意见反馈
	 * @param context Context
	 * @param content 反馈内容
	 * @return
	 */
	public boolean addFeedBack(Context context,String content);
}
