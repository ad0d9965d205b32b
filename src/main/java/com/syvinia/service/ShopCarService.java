package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.JobInfo;
import com.syvinia.pojo.ShopCar;

import java.util.List;

/**
 * 加载充值
 * @ClassName: ShopCarService
 */
public interface ShopCarService {
	/**
	 * 加载会员的购物车信息
	 * @param context
	 * @return
	 */
	public List<ShopCar> queryShopCarList(Context context,Integer userId);
	
	/**
	 * 加载用户充值的产品
	 * @param context Context
	 * @param job  产品
	 * @return
	 */
	public ShopCar addShopCar(Context context,JobInfo job);
	
	/**
	 * 删除购物车信息 产品时间安排
	 * @param context
	 * @param shopCar  购物车信息
	 * @return
	 */
	public boolean deleteShopCar(Context context,ShopCar shopCar);
	
	/**
	 * 清空会员购物车
	 * @param context Context
	 * @return
	 */
	public boolean clearShopCar(Context context);
}
