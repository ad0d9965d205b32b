package com.syvinia.common;

import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;
import com.syvinia.util.loadImage.LoadImageCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量
 */
public class CommonConstant {

	//当前登录的会员 未登录时为null
	public static Member MEMBER_INFO = null;

	//登录会员的红点数
	public static HongdianNumber HONGDIANNUMBER = null;

	//图片加载，全局唯一
	public static LoadImageCache downloadImage = new LoadImageCache();

	//各个Activity已缓存的图片URL key：类名 value：URL集合
	public static Map<String, List<String>> cacheImgUrlList = new HashMap<String, List<String>>();

	//是否允许从网络获取图片
	public static boolean NET_FLAG = true;

	//内存中缓存图片的数量
	public static final int HARD_CACHE_CAPACITY = 30;

	//读取图片的缓冲区大小 单位KB
	public static final int IO_BUFFER_SIZE = 8;

	//图片超过该大小时压缩 单位KB
	public static final int IMAGE_SIZE_COMPRESS = 200;

	//新版本安装包下载地址
	public static final String UPDATE_APK_URL = "http://127.0.0.1:18080/download/syvinia.apk";
}
