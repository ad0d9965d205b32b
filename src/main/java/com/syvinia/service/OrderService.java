package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.Cause;
import com.syvinia.pojo.Order;
import com.syvinia.pojo.PageBean;

import java.util.List;

/**
 * 处理订单相关service接口
 * @ClassName: OrderService
 */
public interface OrderService {
	/**
	 * 订单详情数据加载
	 * @param context Context
	 * @param orderId
	 * @param memberId
	 * @return
	 */
	public Order queryMemberOrderDetail(Context context,Integer orderId,Integer memberId);
	/**
	 * 查询会员已经接单的数据
	 * @param context Context
	 * @param memberId 会员编号
	 * @return 订单相关数据包括 保证金、总工资、服务时间
	 */
	public List<Order> queryHistoryOrderList(Context context,Integer memberId);
	
	/**
	 * 查询该会员所有的订单信息
	 * @param context Context
	 * @param memberId 会员编号
	 * @param orderState 订单状态
	 * @param currentPage 页数
	 * @return
	 */
	public PageBean queryOrderList(Context context,Integer memberId,String orderState,Integer currentPage);
	
	/**
	 * 添加订单
	 * @param context Context
	 * @param order 订单实体对象
	 * @return 返回订单ID
	 */
	public boolean addOrder(Context context,Order order);
	
	/**
	 * 修改订单状态(兼职操作)
	 * @param context Context
	 * @param orderId 订单Id
	 * @param orderState 修改后订单状态ID
	 * @param reasonId 取消原因ID
	 * @return 是否修改成功
	 */
	public boolean updateOrderByStudent(Context context,Integer orderId,String orderState,Integer reasonId);
	
	/**
	 * 修改订单状态(雇主操作)
	 * @param context Context
	 * @param orderId 订单Id
	 * @param orderState 修改后订单状态ID
	 * @param reasonId 取消原因ID
	 * @return 是否修改成功
	 */
	public boolean updateOrderByBusiness(Context context,Integer orderId,String orderState,Integer reasonId);
	
	/**
	 * 两种支付订单的添加
	 * 第一步：加载订单、保证金及服务者是否为投诉者的判断
	 * @param context
	 * @param order
	 * @return
	 */
	public Order addOrderPayHistoryOne(Context context,Order order);
	
	/**
	 * 两种订单添加
	 * 第二步：订单添加 包括红点币支付和微信支付
	 * @param context  Context
	 * @param order 订单对象
	 * @return
	 */
	public String[] addOrderPayHistoryTwo(Context context,Order order);
	
	/**
	 * 加载黑名单列表信息
	 * @param context
	 * @param userIdentity
	 * @return
	 */
	public List<Cause> queryCauseList(Context context,String userIdentity);
	
	/**
	 * 穿搭支付的时候提交竞报价
	 * @param context
	 * @param order
	 * @return
	 */
	public String[] updateOrderPrice(Context context,Order order);
}
