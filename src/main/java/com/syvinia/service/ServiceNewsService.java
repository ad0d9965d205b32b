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
	 * @param classifyList_id 服务分类Id
	 * @return
	 */
	public JobInfo queryServiceNews(Context context,Integer serviceID,Integer classifyList_id);
	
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
	 * @param currentPage 页数
	 * @param classifyList_id 服务分类Id
	 * @param jobDate 服务日期
	 * @param mapLat 定位纬度
	 * @param mapLng 定位经度
	 * @return
	 */
	public PageBean queryServiceListInfo(Context context,Integer currentPage,Integer classifyList_id,String jobDate,String mapLat,String mapLng);
}
