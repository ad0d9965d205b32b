package com.syvinia.service;

import android.content.Context;

/**
 * 文件保存 用户搜索数据
 * @ClassName: SearchContentService
 */
public interface SearchContentService {
	/**
	 * 将用户搜索内容保存到文件中
	 * @param context Context
	 * @param type 文件保存对象 0：服务搜索内容  1：城市选择
	 * @param content 搜索内容
	 */
	public void addSearchContent(Context context,int type,String content);
	/**
	 * 查询文件中保存的用户搜索内容
	 * @param context Context
	 * @param type 文件保存对象 0：服务搜索内容  1：城市选择
	 * @return 保存所有搜索内容的字符串
	 */
	public String readSearchContent(Context context,int type);
	
	/**
	 * 查询输入内容是否在搜索内容中
	 * @param context Context
	 * @param type 文件保存对象 0：服务搜索内容  1：城市选择
	 * @param content 搜索内容
	 * @return 是否在搜索数据中
	 */
	public boolean hasResult(Context context,int type,String content);
	
	/**
	 * 清空搜索记录
	 */
	public void emptySearchContent(Context context,int type,String content);
}
