package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.MemberBankCar;
import com.syvinia.pojo.PageBean;

import java.util.List;

/**
 * 配置会员钱包界面controller
 * @ClassName: MemberPurseService
 */
public interface MemberPurseService {
	/**
	 * 加载用户钱包明细信息
	 * @param context Context
	 * @param memberName 会员登录名
	 * @param state 明细类型
	 * @param currentPage 页码
	 * @return 一页数据信息以及其他分页信息
	 */
	public PageBean queryMemberBillDetailList(Context context,String memberName,String state,Integer currentPage);

	/**
	 *会员进行提现操作处理
	 * @param context Context
	 * @param memberBankCar 提现信息对象
	 * @return
	 */
	public String[] memberWithDraw(Context context,MemberBankCar memberBankCar);
	/**
	 * 根据用户名
	 * @param context
	 * @param userName
	 * @return
	 */
	public List<MemberBankCar> queryMemberBankCarList(Context context,String userName);
	/**
	 * 会员充值
	 * @param context Context
	 * @param money 金额
	 * @return
	 */
	public String[] chargeMoney(Context context,Double money);
	
	/**
	 * 保证金和红点币转入操作
	 * @param context Context
	 * @param price 金额
	 * @return
	 */
	public String[] depositsIn(Context context,String price);
	
	/**
	 * 保证金和红点币转出操作
	 * @param context
	 * @param price 金额
	 * @return
	 */
	public String[] depositsOut(Context context,String price);
	/**
	 * 查询该用户的银行卡信息
	 * @param context
	 * @return
	 */
	public List<MemberBankCar> queryBankCarList(Context context);
	
	/**
	 * 添加银行卡
	 * @param context
	 * @return
	 */
	public MemberBankCar addBankCar(Context context,MemberBankCar memberBankCar);
	/**
	 * 删除银行卡
	 * @param context
	 * @return
	 */
	public String[] deleteBankCar(Context context,Integer carId);
	/**
	 * 重置支付密码
	 * @param context
	 * @param userName
	 * @param userPwd
	 * @param payPwd
	 * @return
	 */
	public String[] resetPayPwd(Context context,String userName,String userPwd,String payPwd);
}
