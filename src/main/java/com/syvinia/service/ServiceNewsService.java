package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.PageBean;

import java.io.File;

/**
 * 服务相关业务service
 * @ClassName: ServiceNewsService
 */
public interface ServiceNewsService {
	
	/**
	 * 查询最新的招聘信息
	 * @param context Context
	 * @param memberId 当前登录用户的Id
	 * @return
	 */
	public JobInfo queryServiceNews(Context context,Integer serviceID,Integer memberId);
	
	/**
	 * 保存服务图片
	 * @param context  Context
	 * @param newFileName 新照片文件名称
	 * @param photoFile 修改照片的File
	 * @return
	 */
	public String submitServicePhoto(Context context,String newFileName,File photoFile);
	
	/**
	 * 发布或修改招聘
	 * @param context Context
	 * @param job 新工作对象
	 * @return
	 */
	public String[] publishOrUpdateServiceNews(Context context,JobInfo job);
	
	/**
	 * 查询兼职招聘实体对象
	 * @param context Context
	 * @param memberId 兼职ID
	 * @return
	 */
	public JobInfo queryMemberJobInfo(Context context,Integer memberId);
	
	/**
	 * 查询服务列表信息
	 * @param context Context
	 * @param userId 会员Id
	 * @param pageNumber 页数
	 * @param typeId 服务分类Id
	 * @param sortType 排序分类
	 * @return
	 */
	public PageBean queryServiceListInfo(Context context,Integer userId,Integer pageNumber,String typeId,String sortType,String address);
}
