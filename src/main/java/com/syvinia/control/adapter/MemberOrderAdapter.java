/*
 * Binds a list of orders to list rows and handles the actions on each row, for either a student
 * ("0") or a business ("2") user. getView fills each row from one Order: the user identity and the
 * order state pick the label, which buttons show, and which click listener and tag values each
 * button carries. Button clicks start worker threads that call OrderService; each result goes back
 * to a Handler, which edits orderList, tells the host activity through the listener interface, and
 * shows a toast or opens another screen. The cancel flow runs in order: the click stores the
 * order, a thread fetches the reasons, a handler opens the dialog, and submit sends the update.
 * The dialogs, the progress dialog and the service are created on first use and then reused.
 */
package com.syvinia.control.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.activity.BusinessPayActivity;
import com.syvinia.control.activity.MemberOrderDetailActivity;
import com.syvinia.control.activity.ServiceInfoActivity;
import com.syvinia.control.listener.OrderAdapterNotifichangeListener;
import com.syvinia.control.view.CancleCauseDialog;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.control.view.TextViewDialog;
import com.syvinia.control.view.UpdateOrderPirceDialog;
import com.syvinia.pojo.Cause;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.Order;
import com.syvinia.pojo.ShopCar;
import com.syvinia.service.OrderService;
import com.syvinia.service.impl.OrderServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.util.List;

/**
 * The Activity passed to the constructor must implement
 * OrderAdapterNotifichangeListener.AdapterNotifichangeListener, because the update and price
 * handlers cast it to that type when a call succeeds; otherwise the cast throws
 * ClassCastException.
 */
public class MemberOrderAdapter extends BaseAdapter{

	private Context context;
	private List<Order> orderList;
	private String userIdentity;
	/**
	 * Only read on its own for a student row in state "0", where 1 and 2 pick different buttons;
	 * it is also passed to the listener callback and to the order detail screen.
	 */
	private int currentIndex;// 表示是哪个菜单下的ListItem

	/**
	 * Created on first use by whichever worker thread runs first, then shared by all later worker
	 * threads.
	 */
	private OrderService orderService;
	
	/**
	 * One progress dialog shared by the price change and payment flows; the click shows it and the
	 * matching handler dismisses it.
	 */
	private ProgressDialog dialog;

	private Activity activity;

	/**
	 * Left null until a handler first needs it, then filled by casting the activity.
	 */
	private OrderAdapterNotifichangeListener.AdapterNotifichangeListener adapterNotifichangeListener;
	
	private LayoutInflater inflater; 
	private TextViewDialog textViewDialog;
	private UpdateOrderPirceDialog updateOrderPirceDialog;

	/**
	 * Written by changeOrderStateListener for states "6" and "11" before the cause list is
	 * fetched, and read later by submitOnclick; a second cancel click before submit replaces the
	 * first order.
	 */
	private Order cancleOrder;
	private String cancleOrderState;
	private CancleCauseDialog cancleCauseDialog;
	/**
	 * Written on a worker thread by GetCloseCauseRunnable and read on the handler thread when the
	 * cause dialog is built.
	 */
	private List<Cause> causeList;

	/**
	 * orderList is kept by reference, so the removals and price edits made by the handlers change
	 * the caller's list as well.
	 */
	public MemberOrderAdapter(Context context, List<Order> orderList, String userIdentity, int currentIndex, Activity activity){
		this.context = context;
		this.orderList = orderList;
		this.userIdentity = userIdentity;
		this.currentIndex = currentIndex;
		this.activity = activity;
		
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so getView is never asked for a row.
		return orderList != null && orderList.size() > 0 ? orderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; otherwise an out-of-range position
		// throws from List.get.
		return orderList != null && orderList.size() > 0 ? orderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the order id, so ids shift when the handlers remove
		// orders.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Order order;
		
		// 每次都重新创建列表项视图
		if(true){
			viewHolder = new ViewHolder();
			// A new row is inflated for every position and convertView is not reused, so every
			// view starts from the layout's default text and visibility.
			convertView = inflater.inflate(R.layout.adapter_memberorder, null);
			viewHolder.adapter_memberorder_username = (TextView)convertView.findViewById(R.id.adapter_memberorder_username);
			viewHolder.adapter_memberorder_userphoto = (RoundImageView)convertView.findViewById(R.id.adapter_memberorder_userphoto);
			viewHolder.adapter_memberorder_jobtime = (TextView)convertView.findViewById(R.id.adapter_memberorder_jobtime);
			viewHolder.adapter_memberorder_orderprice = (TextView)convertView.findViewById(R.id.adapter_memberorder_orderprice);
			viewHolder.adapter_memberorder_updateprice_tv = (TextView)convertView.findViewById(R.id.adapter_memberorder_updateprice_tv);
			viewHolder.adapter_memberorder_gaijia_btn = (Button)convertView.findViewById(R.id.adapter_memberorder_gaijia_btn);
			viewHolder.adapter_memberorder_usertruename = (TextView)convertView.findViewById(R.id.adapter_memberorder_usertruename);
			viewHolder.adapter_memberorder_userphone = (TextView)convertView.findViewById(R.id.adapter_memberorder_userphone);
			viewHolder.adapter_memberorder_jobtype = (TextView)convertView.findViewById(R.id.adapter_memberorder_jobtype);
			viewHolder.adapter_memberorder_jobaddr = (TextView)convertView.findViewById(R.id.adapter_memberorder_jobaddr);
			viewHolder.adapter_memberorder_orderstate = (TextView)convertView.findViewById(R.id.adapter_memberorder_orderstate);
			viewHolder.adapter_memberorder_confirm = (Button)convertView.findViewById(R.id.adapter_memberorder_confirm);
			viewHolder.adapter_memberorder_cancle = (Button)convertView.findViewById(R.id.adapter_memberorder_cancle);
			viewHolder.adapter_memberorder_contact = (Button)convertView.findViewById(R.id.adapter_memberorder_contact);
			viewHolder.adapter_memberorder_li = (LinearLayout)convertView.findViewById(R.id.adapter_memberorder_li);
			// Stores the holder on the row so that later code can get the child views back from
			// the row.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
			order = orderList.get(position);
			if(order.getUpdatePrice() != null && order.getUpdatePrice() > 0 &&
					order.getUpdatePrice() != order.getTotalPrice()){
				viewHolder.adapter_memberorder_orderprice.setText(context.getResources().getColor(R.color.common_gray));
				viewHolder.adapter_memberorder_orderprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.adapter_memberorder_updateprice_tv.setVisibility(View.VISIBLE);
			}
		}
		
		// Read here so that order is set on every path through the block above.
		order = orderList.get(position);
		// The name field shows the other side of the order: a student sees the business name, a
		// business sees the job account name. Any other identity leaves the layout text in place.
		if("0".equals(userIdentity)){// 用户身份是学生
			if(StringUtil.isNull(order.getBusinessName())){
				viewHolder.adapter_memberorder_username.setText("未填写");
			}else{
				viewHolder.adapter_memberorder_username.setText(order.getBusinessName());
			}
			
		}else if("2".equals(userIdentity)){// 用户身份是商家
			if(StringUtil.isNull(order.getJobAccountName())){
				viewHolder.adapter_memberorder_username.setText("未填写");
			}else{
				viewHolder.adapter_memberorder_username.setText(order.getJobAccountName());
			}
		}
		
		// The photo URL is built differently for each role. A placeholder is set and a download
		// queued only when the view's tag differs from url + ",true"; since the row is new, its
		// tag starts out null and the download is queued on each bind.
		if("0".equals(userIdentity)){// 用户身份是学生
			String url = ActivityUtil.changePhotoImageUrl(context,
					context.getClass(), order.getBusinessPhotoName(), order.getBusinessPhotoType(), CommonConstant.MEMBER_INFO.getSignTag());
			String tagUrl = url + ",true";
			if(!tagUrl.equals(String.valueOf(viewHolder.adapter_memberorder_userphoto.getTag()))){
				viewHolder.adapter_memberorder_userphoto.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(url, viewHolder.adapter_memberorder_userphoto);
			}
			// doTask is given the context's class name and runs after the queue check whether or
			// not a task was added.
			CommonConstant.downloadImage.doTask(context.getClass().getName());
		}else if("2".equals(userIdentity)){// 用户身份是商家
			String url = ActivityUtil.changeImageUrl(context,
					context.getClass(), order.getUserShopId(), order.getUserPhotoName(), order.getUserPhotoType());
			String tagUrl = url + ",true";
			if(!tagUrl.equals(String.valueOf(viewHolder.adapter_memberorder_userphoto.getTag()))){
				viewHolder.adapter_memberorder_userphoto.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(url, viewHolder.adapter_memberorder_userphoto);
			}
			CommonConstant.downloadImage.doTask(context.getClass().getName());
		}
		
		// For a business the photo tag is replaced with the position, which
		// adapter_memberorder_userphoto_listener casts back to Integer.
		if("2".equals(userIdentity)){// 商家才可以点击头像
			viewHolder.adapter_memberorder_userphoto.setTag(position);
			viewHolder.adapter_memberorder_userphoto.setOnClickListener(adapter_memberorder_userphoto_listener);
		}
		
		// The contact name also shows the other side; a blank name is shown as not yet set.
		if("0".equals(userIdentity)){// 用户身份是学生
			if(!StringUtil.isNull(order.getBusinessUserName())){
				viewHolder.adapter_memberorder_usertruename.setText("联系人：" + order.getBusinessUserName());
			}else{
				viewHolder.adapter_memberorder_usertruename.setText("联系人：暂未设置");
			}
		}else if("2".equals(userIdentity)){// 商家用户
			if(!StringUtil.isNull(order.getStudentUserName())){
				viewHolder.adapter_memberorder_usertruename.setText("联系人：" + order.getStudentUserName());
			}else{
				viewHolder.adapter_memberorder_usertruename.setText("联系人：暂未设置");
			}
		}
		// The total is always shown. The struck-through gray style and the second price appear
		// only when updatePrice is non-null, above 0 and not equal to the total. Example: total
		// 100.0 and update 80.0 show both prices with 100 struck through; an update of 100.0 shows
		// only the plain total.
		viewHolder.adapter_memberorder_orderprice.setText("￥" + StringUtil.formatPrice(order.getTotalPrice(), 1));
		if(order.getUpdatePrice() != null && order.getUpdatePrice() > 0 &&
				!order.getUpdatePrice().equals(order.getTotalPrice())){
			viewHolder.adapter_memberorder_orderprice.setTextColor(context.getResources().getColor(R.color.common_gray));
			viewHolder.adapter_memberorder_orderprice.getPaint().setFlags(viewHolder.adapter_memberorder_orderprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.adapter_memberorder_updateprice_tv.setVisibility(View.VISIBLE);
			viewHolder.adapter_memberorder_updateprice_tv.setText("￥" + StringUtil.formatPrice(order.getUpdatePrice(), 1));
		}
		viewHolder.adapter_memberorder_jobaddr.setText(order.getServeAddr());
		
		// Joins the work dates with "、" and no leading separator. Example: three dates give
		// "d1、d2、d3". With no dates the job time keeps its layout text.
		List<Dates> dateList = order.getDateList();
		if(dateList != null && dateList.size() > 0){
			String workTime = "";
			for(int i = 0; i < dateList.size(); i++){
				if(i == 0){
					workTime += DateUtil.ToStringTime(10, DateUtil.ToDateTime(dateList.get(i).getDate(), 7));
				}else{
					workTime += "、" + DateUtil.ToStringTime(10, DateUtil.ToDateTime(dateList.get(i).getDate(), 7));
				}
			}
			viewHolder.adapter_memberorder_jobtime.setText(workTime);
		}
		viewHolder.adapter_memberorder_jobtype.setText(order.getJobType());
		
		// getState() must be non-null, or equals throws. Each state branch sets the label and the
		// visibility of the buttons. An action button carries two keyed tags: under
		// R.id.adapter_memberorder_confirm the target state string, and under
		// R.id.adapter_memberorder_usertruename the Order, and changeOrderStateListener reads
		// both. A state that matches no branch leaves the buttons as inflated.
		if(order.getState().equals("-1")){ 
			// 订单状态=-1，报名中
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("报名中");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_confirm.setText("立即报名");
				// Target state "8" is not "6", "-2" or "11", so the click sends the update at
				// once, with no dialog.
				viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_confirm, "8");
				viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_confirm.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_cancle.setText("拒绝");
				// Target "-2" makes the listener ask for confirmation in textViewDialog before it
				// updates.
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_confirm, "-2");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_cancle.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("报名中");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_cancle.setText("关闭订单");
				// Target "11" makes the listener fetch the cause list and open the cause dialog
				// first.
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_confirm, "11");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_cancle.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
			}
			
		}else if(order.getState().equals("-2")){ 
			// 订单状态=-2，已拒绝
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("已拒绝");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("已拒绝");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
			}
			
		}else if(order.getState().equals("8")){// 订单状态为8，待商家确认雇佣
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("报名审核中");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_cancle.setText("取消报名");
				// The same "11" path is used here for a student withdrawing a sign-up.
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_confirm, "11");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_cancle.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_contact.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_contact.setText("联系雇主");
				viewHolder.adapter_memberorder_contact.setTag(position);
				viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
				
				viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_userphone.setText("联系电话：" +  order.getBusinessPhone());
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("已报名");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_confirm.setText("确认雇佣");
				// Confirming the hire sends "0" at once; on success the handler's "0" branch shows
				// the business a toast about the payment tab.
				viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_confirm, "0");
				viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_confirm.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_cancle.setText("关闭订单");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_confirm, "11");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_cancle.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_contact.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_contact.setText("联系学生");
				viewHolder.adapter_memberorder_contact.setTag(position);
				viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
				
				viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getUserPhone());
			}
			
		}else if(order.getState().equals("0")){// 订单状态为0，即待兼职
			if("0".equals(userIdentity)){// 用户身份是学生
				// For state "0" the student's row depends on the tab: index 1 offers leave and a
				// price change, index 2 offers confirming payment. Any other index leaves the
				// buttons as inflated.
				if(currentIndex == 1){// 代表待兼职
					viewHolder.adapter_memberorder_orderstate.setText("待兼职");
					viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
					
					viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
					
					viewHolder.adapter_memberorder_contact.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_contact.setText("请假");
					viewHolder.adapter_memberorder_contact.setTag(position);
					// The leave button also dials the business, through callPhoneListener.
					viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
					
					viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getBusinessPhone());
					
					// The price-change button is shown only in these two student branches; no
					// other branch touches it, so elsewhere it keeps its layout visibility.
					viewHolder.adapter_memberorder_gaijia_btn.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_gaijia_btn.setTag(position);
					viewHolder.adapter_memberorder_gaijia_btn.setOnClickListener(gaijia_listener);
					
				}else if(currentIndex == 2){// 待付款
					viewHolder.adapter_memberorder_orderstate.setText("待付款");
					viewHolder.adapter_memberorder_confirm.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_confirm.setText("确认已付款");
					// Target "2" does not match any dialog case, so it is sent at once; the
					// success toast is then the generic one.
					viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_confirm, "2");
					viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
					viewHolder.adapter_memberorder_confirm.setOnClickListener(changeOrderStateListener);
					
					viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
					
					viewHolder.adapter_memberorder_contact.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_contact.setText("联系雇主");
					viewHolder.adapter_memberorder_contact.setTag(position);
					viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
					
					viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getBusinessPhone());
					
					viewHolder.adapter_memberorder_gaijia_btn.setVisibility(View.VISIBLE);
					viewHolder.adapter_memberorder_gaijia_btn.setTag(position);
					viewHolder.adapter_memberorder_gaijia_btn.setOnClickListener(gaijia_listener);
				}
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("待付款");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_confirm.setText("付款");
				// This button gets only the Order tag and no state tag, because payListener starts
				// the payment flow instead of a state change.
				viewHolder.adapter_memberorder_confirm.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_confirm.setOnClickListener(payListener);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_cancle.setText("取消订单");
				// Target "6" goes through the cancel-cause dialog like "11".
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_confirm, "6");
				viewHolder.adapter_memberorder_cancle.setTag(R.id.adapter_memberorder_usertruename, orderList.get(position));
				viewHolder.adapter_memberorder_cancle.setOnClickListener(changeOrderStateListener);
				
				viewHolder.adapter_memberorder_contact.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_contact.setText("联系学生");
				viewHolder.adapter_memberorder_contact.setTag(position);
				viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
				
				viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getUserPhone());
			}
			
		}else if(order.getState().equals("2")){// 订单状态为2，代表已完成
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("已完成");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getBusinessPhone());
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("已完成");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.VISIBLE);
				viewHolder.adapter_memberorder_userphone.setText("联系电话：" + order.getUserPhone());
			}
			
		}else if(order.getState().equals("6")){ // 取消订单
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("订单已取消");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("订单已取消");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
			}
			
		}else if(order.getState().equals("11")){ // 关闭订单
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("订单已关闭");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				viewHolder.adapter_memberorder_orderstate.setText("订单已关闭");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
			}
			
		}else if(order.getState().equals("10")){
			if("0".equals(userIdentity)){// 用户身份是学生
				viewHolder.adapter_memberorder_orderstate.setText("订单已取消");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				// State "10" shows a different label for a business than for a student; neither
				// side gets any action.
				viewHolder.adapter_memberorder_orderstate.setText("对方已取消");
				viewHolder.adapter_memberorder_confirm.setVisibility(View.GONE);
				
				viewHolder.adapter_memberorder_cancle.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_contact.setVisibility(View.GONE);
				viewHolder.adapter_memberorder_userphone.setVisibility(View.GONE);
			}
			
		}
		// The contact tag and listener are set again for every row, including rows where the
		// contact button is hidden, so it always holds the current position.
		viewHolder.adapter_memberorder_contact.setTag(position);
		viewHolder.adapter_memberorder_contact.setOnClickListener(callPhoneListener);
		
		// 点击各个列表项时，具体我的订单列表
		viewHolder.adapter_memberorder_li.setTag(position);
		// A tap anywhere on the row opens the order detail for this position.
		viewHolder.adapter_memberorder_li.setOnClickListener(adapterMemberorderLiListener);
		
		return convertView;
	}
	
	/**
	 * 按钮点击时，切换订单状态
	 */
	private OnClickListener changeOrderStateListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Both tags were set by getView under the keys of two view ids. Example: a business
			// taps confirm hire on a state "8" row, so orderState is "0", no case matches, and
			// UpdateOrderState is started with value 0.
			String orderState = (String) view.getTag(R.id.adapter_memberorder_confirm);
			Order pastOrder = (Order) view.getTag(R.id.adapter_memberorder_usertruename);
			
			if("6".equals(orderState)){
				// 6=取消订单
				cancleOrder = pastOrder;
				// Both fields stay set until the next cancel click; submitOnclick reads them after
				// the cause fetch finishes.
				cancleOrderState = orderState;
				
				// 订单取消时，取消理由的选择
				Thread thread = new Thread(new GetCloseCauseRunnable());
				thread.start();
				
			}else if("-2".equals(orderState)){// 学生用户点击不报名
				if(textViewDialog == null){
					// Created once and reused; the order and state are set on it each time, and
					// textViewSubmitClick reads them back.
					textViewDialog = new TextViewDialog(context, R.style.dialog);
				}
				textViewDialog.show();
				textViewDialog.setOrder(pastOrder);
				textViewDialog.setOrderState(orderState);
				
				textViewDialog.setText("您确定不报名这份兼职吗？");
				textViewDialog.setSubmitClick(textViewSubmitClick);
				textViewDialog.setCancleClick(textViewCancleClick);
				
			}else if("11".equals(orderState)){ // 关闭订单或取消报名
				cancleOrder = pastOrder;
				cancleOrderState = orderState;
				
				// 订单取消时，取消理由的选择
				Thread thread = new Thread(new GetCloseCauseRunnable());
				thread.start();
				
			}else{// 其他状态，直接更新订单状态
				Thread thread = new Thread(
						new UpdateOrderState(context, pastOrder.getId(), orderState, userIdentity, 0));
				thread.start();
			}
		}
	};
	
	/**
	 * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
	 * creates the adapter. Only a "success" result opens the dialog; "noResult" shows nothing to
	 * the user.
	 */
	private Handler sendCauseHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			
			String result = data.getString("result");
			if((!StringUtil.isNull(result)) && "success".equals(result)){
				// 获取到取消理由，弹出对话框
				if(cancleCauseDialog == null){
					// The dialog gets causeList only when it is created. Submit and cancel both
					// set it back to null, so the next opening builds a new dialog with the newest
					// list.
					cancleCauseDialog = new CancleCauseDialog(context, R.style.dialog, causeList);
				}
				cancleCauseDialog.show();
				cancleCauseDialog.setSubmitClick(submitOnclick);
				cancleCauseDialog.setCancleClick(cancleOnclick);
			}
		}
	};
	
	/**
	 * 取消订单时，理由对话框选择，确定取消订单按扭
	 */
	private OnClickListener submitOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// A null or non-positive cause id keeps the dialog open and shows a toast asking for a
			// reason.
			Integer causeId = cancleCauseDialog.getSelectCause();
			if(causeId != null && causeId > 0){
				Thread thread = new Thread(
						new UpdateOrderState(context, cancleOrder.getId(), cancleOrderState, userIdentity, causeId));
				thread.start();
				
				// 对话框关闭
				if(cancleCauseDialog != null && cancleCauseDialog.isShowing()){
					cancleCauseDialog.dismiss();
				}
				// Set to null after closing so the next cancel builds a new dialog from the newest
				// causeList.
				cancleCauseDialog = null;
				
			}else{
				ToastUtil.showToast(context, "请选择取消订单的原因", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * 取消订单时，理由对话框选择，取消按钮事件
	 */
	private OnClickListener cancleOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(cancleCauseDialog != null && cancleCauseDialog.isShowing()){
				cancleCauseDialog.dismiss();
			}
			cancleCauseDialog = null;
		}
	};
	
	/**
	 * 接口返回，改变订单状态
	 */
	private Handler sendUpdateOrderMessage = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			
			boolean result = data.getBoolean("result");
			// getInt returns 0 when the key is missing; the result is boxed so equals can compare
			// it with each Order's Integer id.
			Integer orderId = data.getInt("orderId");
			String orderState = data.getString("orderState");
			// Read from the message, so this shadows the field and the toast follows the identity
			// sent with the request.
			String userIdentity = data.getString("userIdentity");// 学生：0，商家：2
			// On success every entry whose id matches is taken out of orderList, and then the
			// activity is called with false to show this was a state change and not a price edit.
			if(result){// 订单修改成功，orderList里将会删除这条数据
				for(int i = 0; i < orderList.size(); i++){
					if(orderId.equals(orderList.get(i).getId())){
						orderList.remove(i);
					}
				}
				
				// 订单修改后，自定义adapter通知ListView刷新
				if(adapterNotifichangeListener == null){
					adapterNotifichangeListener = (OrderAdapterNotifichangeListener.AdapterNotifichangeListener) activity;
				}
				adapterNotifichangeListener.adapterNotifichangeView(orderId, currentIndex, orderState, false);
				
				// 订单修改成功，提示信息，学生用户和商家用户账户的变化提示信息不一样
				if(orderState.equals("0")){// 待兼职
					if("0".equals(userIdentity)){// 用户身份是学生
						
						ToastUtil.showToast(context, "处理订单成功！", Toast.LENGTH_LONG);
					}else if("2".equals(userIdentity)){// 用户身份是商家
						ToastUtil.showToast(context, "订单处理成功，请切换到待付款项查看订单！", Toast.LENGTH_LONG);
					}
				}else if(orderState.equals("-2")){// 订单被拒绝，-2
					if("0".equals(userIdentity)){// 用户身份是学生
						ToastUtil.showToast(context, "处理订单成功，请切换到已完成项查看订单", Toast.LENGTH_LONG);
					}else if("2".equals(userIdentity)){// 用户身份是商家
						ToastUtil.showToast(context, "处理订单成功！", Toast.LENGTH_LONG);
					}
				}else if(orderState.equals("6")){// 取消订单6
					if("0".equals(userIdentity)){// 用户身份是学生
						ToastUtil.showToast(context, "处理订单成功！", Toast.LENGTH_LONG);
					}else if("2".equals(userIdentity)){// 用户身份是商家
						ToastUtil.showToast(context, "取消订单处理成功，请切换到已完成项查看订单！", Toast.LENGTH_LONG);
					}
				}else if(orderState.equals("8")){// 报名审核中8
					if("0".equals(userIdentity)){// 用户身份是学生
						ToastUtil.showToast(context, "您已成功报名！", Toast.LENGTH_LONG);
					}
				}else{
					ToastUtil.showToast(context, "处理订单成功！", Toast.LENGTH_LONG);
				}
			}else{
				ToastUtil.showToast(context, "处理订单失败！", Toast.LENGTH_LONG);
			}
		}
	};
	
	/**
	 * 学生用户拒绝兼职
	 */
	private OnClickListener textViewSubmitClick = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Reads the order and state that changeOrderStateListener put on the dialog before it
			// was shown.
			Order pastOrder = textViewDialog.getOrder();
			String orderState = textViewDialog.getOrderState();
			
			Thread thread = new Thread(
					new UpdateOrderState(context, pastOrder.getId(), orderState, userIdentity, 0));
			thread.start();
			
			// 对话框关闭
			if(textViewDialog != null && textViewDialog.isShowing()){
				textViewDialog.dismiss();
			}
		}
	};
	
	/**
	 * 学生用户拒绝兼职对话框，取消按钮事件
	 */
	private OnClickListener textViewCancleClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 对话框关闭
			if(textViewDialog != null && textViewDialog.isShowing()){
				textViewDialog.dismiss();
			}
		}
	};
	
	/**
	 * Runs off the UI thread. value is 0 for a plain state change or a cause id for a cancel. The
	 * outcome is posted to sendUpdateOrderMessage together with the id, state and identity.
	 */
	private class UpdateOrderState implements Runnable{
		
		private Context context;
		private Integer orderId;
		private String orderState;
		private String userIdentity;
		private Integer value;
		
		public UpdateOrderState(Context context, Integer orderId,
				String orderState, String userIdentity, Integer value) {
			this.context = context;
			this.orderId = orderId;
			this.orderState = orderState;
			this.userIdentity = userIdentity;
			this.value = value;
		}

		@Override
		public void run() {
			if(orderService == null){
				orderService = new OrderServiceImpl();
			}
			
			boolean result = false;
			// An identity other than "0" or "2" calls no service and sends result false, so the
			// handler shows the failure toast.
			if("0".equals(userIdentity)){// 用户身份是学生
				result = orderService.updateOrderByStudent(context, orderId, orderState, value);
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				result = orderService.updateOrderByBusiness(context, orderId, orderState, value);
			}
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("result", result);
			bundle.putInt("orderId", orderId);
			bundle.putString("orderState", orderState);
			bundle.putString("userIdentity", userIdentity);
			message.setData(bundle);
			
			sendUpdateOrderMessage.sendMessage(message);
		}
	}
	
	/**
	 * Fetches the cancel causes for the current identity, stores them in causeList, and tells
	 * sendCauseHandler whether the list has any entries.
	 */
	private class GetCloseCauseRunnable implements Runnable{

		@Override
		public void run() {
			if(orderService == null){
				orderService = new OrderServiceImpl();
			}
			
			causeList = orderService.queryCauseList(context, userIdentity);
			
			Message message = new Message();
			Bundle bundle = new Bundle();
			
			if(causeList != null && causeList.size() > 0){
				bundle.putString("result", "success");
			}else{
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			
			sendCauseHandler.sendMessage(message);
		}
	}
	
	/**
	 * 学生用户自行改价
	 */
	private OnClickListener gaijia_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is read through String.valueOf, so both an Integer tag and a numeric string
			// parse.
			int position = Integer.parseInt(String.valueOf(v.getTag()));
			Order pastOrder = orderList.get(position);
			
			if(updateOrderPirceDialog == null){
				updateOrderPirceDialog = new UpdateOrderPirceDialog(context, R.style.dialog);
			}
			updateOrderPirceDialog.show();
			// The order is set after show() on the reused dialog; updatePriceClick reads it back.
			updateOrderPirceDialog.setOrder(pastOrder);
			
			updateOrderPirceDialog.setSubmitOnclick(updatePriceClick);
			updateOrderPirceDialog.setCancleOnclick(canclePriceClick);
			
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's window use the soft keyboard for
			// the price input.
			updateOrderPirceDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			
		}
	};
	
	private OnClickListener updatePriceClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The entered text must parse as a double; otherwise Double.parseDouble throws before
			// the thread or the progress dialog start.
			Double updatePrice = Double.parseDouble(updateOrderPirceDialog.getUpdatePrice());
			// Only the id, state and new price are sent. The row in orderList changes only when
			// sendGaijiaHandler gets "true".
			Order order = new Order();//改价成功后才修改列表中的订单
			order.setId(updateOrderPirceDialog.getOrder().getId());
			order.setState(updateOrderPirceDialog.getOrder().getState());
			order.setUpdatePrice(updatePrice);
			
			Thread gaijiaThread = new Thread(
					new GaiJiaRunnable(context, order));
			gaijiaThread.start();
			
			if(dialog == null){
				dialog = new ProgressDialog(context, R.style.dialog);
			}
			dialog.setMessage("请求数据中...");
			dialog.show();
			
			// 清空价格内容
			updateOrderPirceDialog.resetPriceEt();
			
			if(updateOrderPirceDialog != null && updateOrderPirceDialog.isShowing()){
				updateOrderPirceDialog.dismiss();
			}
			
		}
	};
	
	private OnClickListener canclePriceClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			updateOrderPirceDialog.resetPriceEt();
			
			if(updateOrderPirceDialog != null && updateOrderPirceDialog.isShowing()){
				updateOrderPirceDialog.dismiss();
			}
		}
	};
	
	/**
	 * Runs the price update off the UI thread. The service result is read as a pair: element 0 is
	 * "true" or "false" and element 1 is the message.
	 */
	private class GaiJiaRunnable implements Runnable{
		
		private Context context;
		private Order order;

		public GaiJiaRunnable(Context context, Order order) {
			this.context = context;
			this.order = order;
		}

		@Override
		public void run() {
			if(orderService == null){
				orderService = new OrderServiceImpl();
			}
			
			String[] resultStrs = orderService.updateOrderPrice(context, order);
			
			Bundle bundle = new Bundle();
			Message message = new Message();
			// When the service returns null or an empty array, no result key is put, and the
			// handler then only dismisses the progress dialog.
			if(resultStrs != null && resultStrs.length > 0){
				bundle.putString("result", resultStrs[0]);
				bundle.putString("message", resultStrs[1]);
			}
			// The request Order is sent back so the handler knows which id and price to apply.
			bundle.putSerializable("order", order);
			message.setData(bundle);
			
			sendGaijiaHandler.sendMessage(message);
		}
	}
	
	/**
	 * Dismisses the progress dialog first. On "true" it copies updatePrice onto the matching
	 * entries and calls the activity with true to mark a price edit; the server message is shown
	 * whether the result is "true" or "false".
	 */
	private Handler sendGaijiaHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			
			Bundle data = msg.getData();
			String result = data.getString("result");
			String message = data.getString("message");
			Order currentOrder = (Order) data.getSerializable("order");
			
			if(!StringUtil.isNull(result)){
				if("true".equals(result)){
					if(orderList != null && orderList.size() > 0){
						for(int i = 0; i < orderList.size(); i++){
							if(currentOrder.getId().equals(orderList.get(i).getId())){
								orderList.get(i).setUpdatePrice(currentOrder.getUpdatePrice());
							}
						}
						
						if(adapterNotifichangeListener == null){
							adapterNotifichangeListener = (OrderAdapterNotifichangeListener.AdapterNotifichangeListener) activity;
						}
						adapterNotifichangeListener.adapterNotifichangeView(
							currentOrder.getId(), currentIndex, currentOrder.getState(), true);
					}
					ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
				}else if("false".equals(result)){
					ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
				}
			}
			
		}
	};
	
	//------------------------------------ 商家点击头像，进入企业服务界面
	
	private OnClickListener adapter_memberorder_userphoto_listener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The tag was set to the position in getView; only business rows get this listener.
			int position = (Integer) view.getTag();
			Order dataBean = orderList.get(position);
			
			// 进入企业服务界面查看服务内容
			Intent intent = new Intent(context, ServiceInfoActivity.class);
			Bundle bundle = new Bundle();
			// Opens the service screen with an empty choose date, a new empty ShopCar and
			// isJoinShopCar false.
			bundle.putString("activityFrom", "memberOrder");
			
			bundle.putInt("job_id", dataBean.getJobId());// 兼职id
			bundle.putString("chooseDate", "");// 兼职参与日期
			bundle.putInt("classifyList_id", dataBean.getJobTypeId());// 兼职类型id
			bundle.putBoolean("isJoinShopCar", false);
			ShopCar shopCar = new ShopCar();
			bundle.putSerializable("shopCar", shopCar);
			
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	
	//---------------------------------- 点击各个列表项时，具体我的订单
	
	private OnClickListener adapterMemberorderLiListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag();
			Order selectOrder = orderList.get(position);
			
			Intent intent = new Intent(context, MemberOrderDetailActivity.class);
			Bundle bundle = new Bundle();
			// Passes the order id and the current tab index to the detail screen.
			bundle.putInt("orderId", selectOrder.getId());
			bundle.putInt("currentIndex", currentIndex);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	};
	
	/**
	 * 电话联系listener,调用打电话的页面
	 */
	private OnClickListener callPhoneListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer position = Integer.parseInt(String.valueOf(v.getTag()));
			Order order = orderList.get(position);
			
			// The number dialled is always the other party's: the business phone for a student,
			// the user phone for a business. Any other identity passes an empty string.
			String tel = "";
			if("0".equals(userIdentity)){// 用户身份是学生
				tel = order.getBusinessPhone();
				
			}else if("2".equals(userIdentity)){// 用户身份是商家
				tel = order.getUserPhone();
			}
			
			ActivityUtil.showCallPhoneActivity(context, tel);
		}
	};
	
	/**
	 * 商家付款时，获取订单支付信息
	 */
	private OnClickListener payListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads the Order from the keyed tag that getView set for the pay button.
			Order order = (Order) v.getTag(R.id.adapter_memberorder_usertruename);
			
			Thread thread = new Thread(
					new AddOrderPayHistoryOne(context, order));
			thread.start();
			
			if(dialog == null){
				dialog = new ProgressDialog(context, R.style.dialog);
			}
			dialog.setMessage("正在获取支付信息，请稍后...");
			dialog.show();
		}
	};
	
	/**
	 * Sends the order to the service to create the payment record, replaces order with the
	 * service's result, and posts that result to sendAddOrderPayHistoryOneMessage.
	 */
	private class AddOrderPayHistoryOne implements Runnable{
		
		private Context context;
		private Order order;
		
		public AddOrderPayHistoryOne(Context context, Order order) {
			this.context = context;
			this.order = order;
		}

		@Override
		public void run() {
			if(orderService == null){
				orderService = new OrderServiceImpl();
			}
			
			order = orderService.addOrderPayHistoryOne(context, order);
			
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putSerializable("order", order);
			message.setData(bundle);
			
			sendAddOrderPayHistoryOneMessage.sendMessage(message);
		}
	}
	
	private Handler sendAddOrderPayHistoryOneMessage = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			
			Bundle data = msg.getData();
			Order order = (Order) data.getSerializable("order");
			
			// The pay screen opens only when the returned order is non-null and has a non-empty
			// uniqueMarkNumber; any other result shows the server busy toast.
			if(order != null){
				if(!StringUtil.isNull(order.getUniqueMarkNumber())){
					Intent intent = new Intent(context, BusinessPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{
					ToastUtil.showToast(context, "服务器繁忙，请您稍后重试！", Toast.LENGTH_SHORT);
				}
			}else{
				ToastUtil.showToast(context, "服务器繁忙，请您稍后重试！", Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * Holds the row's child views, found once in getView and kept as the row's tag.
	 */
	class ViewHolder{
		
		/**
		 * 用户名或商家名
		 */
		private TextView adapter_memberorder_username;
		
		/**
		 * 用户头像，与用户名一一对应
		 */
		private RoundImageView adapter_memberorder_userphoto;
		
		/**
		 * 兼职时间
		 */
		private TextView adapter_memberorder_jobtime;
		
		/**
		 * 订单价格
		 */
		private TextView adapter_memberorder_orderprice;
		
		/**
		 * 修改后的订单价格，学生自行修改的
		 */
		private TextView adapter_memberorder_updateprice_tv;
		
		/**
		 * 修改价格按钮
		 */
		private Button adapter_memberorder_gaijia_btn;
		
		/**
		 * 联系人
		 */
		private TextView adapter_memberorder_usertruename;
		
		/**
		 * 联系电话
		 */
		private TextView adapter_memberorder_userphone;
		
		/**
		 * 兼职类型
		 */
		private TextView adapter_memberorder_jobtype;
		
		/**
		 * 兼职地点
		 */
		private TextView adapter_memberorder_jobaddr;
		
		/**
		 * 订单状态
		 */
		private TextView adapter_memberorder_orderstate;
		
		/**
		 * 确认按钮，随订单状态和用户身份变化
		 */
		private Button adapter_memberorder_confirm;
		
		/**
		 * 取消或关闭订单按钮，随订单状态和用户身份变化
		 */
		private Button adapter_memberorder_cancle;
		
		/**
		 * 底部联系按钮，点击拨打对方电话
		 */
		private Button adapter_memberorder_contact;
		
		/**
		 * 列表整体
		 */
		private LinearLayout adapter_memberorder_li;
	}

}
