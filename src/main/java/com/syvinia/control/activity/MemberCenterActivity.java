/*
 * Shows the logged-in member's centre screen: avatar, name, order counters, money, experience and
 * a switch for accepting jobs with a seven-day work-date picker. onCreate finds the views and
 * binds the listeners, then initView lays out the screen for the member's identity and loadView
 * starts worker threads that query MemberCenterService. The workers post their results to Handlers
 * that update the views on the main thread. Job-state changes go through updateJobDateRunnable
 * with code "0" (open), "1" (rest) or "2" (dates only), and sendJobDateHandler stores the outcome
 * in CommonConstant.MEMBER_INFO, member.xml and jobDateList. The fields dialog, chooseDateView,
 * chooseJobDates, jobDateList and memberCenterService are shared by listeners, workers and
 * handlers. onRestart runs initView and loadView again, so the screen refreshes each time the user
 * comes back.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.ChooseDateView;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.pojo.Dates;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.Order;
import com.syvinia.service.MemberCenterService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MemberCenterActivity extends BaseActivity {

	/**
	 * Set to this in onCreate and passed to the services, dialogs and runnables; it stays null
	 * until onCreate runs.
	 */
	private Context context;
	private RoundImageView memeber_center_member_photo;// 用户图像
	private TextView memeber_center_member_name;// 用户名称
	private LinearLayout membercenter_update_membedata_li,membercenter_order_li,membercenter_money,membercenter_waitconfirm_li,membercenter_waitservice_li,
	membercenter_waitpay_li,membercenter_success_li,membercenter_experience_li,membercenter_site_li;//修改用户资料li,用户订单li,用户资金li,待确认订单
	private RelativeLayout membercenter_publish_service_rl,membercenter_safesite_rl,membercenter_helpandback_rl,membercenter_versionupdate_rl,
	membercenter_about_rl;//发布或修改服务信息,安全设置,帮助与回馈,版本更新,关于
	private Button member_center_site_btn,membercenter_service_worktime,loginout_btn;//发布或修改我的服务信息,设置工作时间,注销登录
	private CheckBox membercenter_service_iswork;//工作状态
	private LinearLayout membercenter_service_li;//兼职的li
	private TextView membercenter_yue_tv,membercenter_waitconfirm_tv,membercenter_waitservice_tv,membercenter_waitpay_tv,membercenter_success_tv,//账户余额,未确认,未服务,未支付,未成功
	membercenter_shouru_tv,membercenter_member_deposits,membercenter_experience_tv;//账户收入,用户押金
	private TextView membercenter_waitconfirm_number,membercenter_waitservice_number,membercenter_waitpay_number,membercenter_success_number;//待确认订单数量,待服务订单数量,待支付订单数量,已成功订单数量
	private ProgressDialog dialog;
	private ImageView membercenter_waitconfirm_iv,membercenter_waitservice_iv,membercenter_waitpay_iv,membercenter_success_iv;
	private MemberCenterService memberCenterService;
	/**
	 * Written only by GetMemberMoneyRunnable, from queryMemberMoney, and handed on as-is to the
	 * wallet screen. loadView starts that query only for identity "0". A failed query sets the
	 * field back to null.
	 */
	private Member member;
	private MemberXmlUpdateService memberXmlUpdateService;
	/**
	 * Holds only the dates the user ticked in the picker and is rebuilt on each submit. The rest
	 * switch sends whatever it holds, and creates it empty if it was never set.
	 */
	private List<Dates> chooseJobDates;//用户选择的可兼职时间
	/**
	 * Filled by GetMemberJobDate when initView finds job state "0", and replaced by
	 * sendJobDateHandler after a successful open or date change. initMemberJobDate reads it to
	 * pre-tick days in the picker.
	 */
	private List<Dates> jobDateList;//查询用户设置的可兼职时间
	/**
	 * Created when the switch or the work-time button opens the picker. sendJobDateHandler sets it
	 * back to null after every reply, so the next opening builds a new picker.
	 */
	private ChooseDateView chooseDateView;
	private Integer memberExperience;//用户的经验值
	
	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread and may touch views. The worker passes the value in the bundle key
	 * "memberExperience".
	 */
	private Handler sendMemberExperienceHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Bundle.getInt gives 0 when the key is missing.
			Integer memberExperience = msg.getData().getInt("memberExperience");
			membercenter_experience_tv.setText(String.valueOf(memberExperience));
			
		}
		
	};
	
	/**
	 * Receives GetMemberOrderNumberRunnable's result. "success" comes with a serialized Order; any
	 * other result value sets all four counters to "(0)".
	 */
	private Handler sendMemberOrderNumberHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			String result = msg.getData().getString("result");//获得结果类型
			Order order = (Order)msg.getData().getSerializable("order");
			if(StringUtil.isNull(result) || !"success".equals(result)){
				//未查询到结果
				
				membercenter_waitconfirm_number.setText("(0)");
				membercenter_waitservice_number.setText("(0)");
				membercenter_waitpay_number.setText("(0)");
				membercenter_success_number.setText("(0)");
				
			}else{
				
				// On success the counters are written only when the cached member exists and has
				// an identity. For an identity other than "0" or "2", the labels keep what they
				// showed before.
				if(CommonConstant.MEMBER_INFO != null && !StringUtil.isNull(CommonConstant.MEMBER_INFO.getUserIdentity())){
					
					String user_identity = CommonConstant.MEMBER_INFO.getUserIdentity();//获得用户的身份信息判断
					// Identities "0" and "2" read different Order getters into the same four
					// labels, matching the label texts initView sets for each identity. For
					// example, the second label shows getFuwuNumber under "0" but getJieDanNumber
					// under "2".
					if("0".equals(user_identity)){
						
						//获得是兼职用户数据
						membercenter_waitconfirm_number.setText("("+order.getDaiJieDanNumber()+")");//获得待接单的订单数量
						membercenter_waitservice_number.setText("("+order.getFuwuNumber()+")");//获得待服务的订单数量
						membercenter_waitpay_number.setText("("+order.getDaifukuan()+")");//获得待支付的订单数量
						membercenter_success_number.setText("("+order.getWanChengNumber()+")");//获得已完成的订单数量
						
					}else if("2".equals(user_identity)){
						
						//招兼职用户数据
						membercenter_waitconfirm_number.setText("("+order.getDaiJieDanNumber()+")");//获得待接单等于拉到人的订单数量
						membercenter_waitservice_number.setText("("+order.getJieDanNumber()+")");//获得已接单的订单数量
						membercenter_waitpay_number.setText("("+order.getFuwuNumber()+")");//获得服务中的订单数量
						membercenter_success_number.setText("("+order.getWanChengNumber()+")");//获得已完成的订单数量
						
					}
					
				}
				
			}
			
		}
		
	};
	
	/**
	 * Receives GetMemberMoneyRunnable's result. On any result other than "success" nothing is
	 * written, so the three money labels keep their earlier text.
	 */
	private Handler sendMemberMoneyHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			String result = msg.getData().getString("result");//获得结果类型
			Member member = (Member)msg.getData().getSerializable("member");
			
			if(StringUtil.isNull(result) || !"success".equals(result)){
				//未查询到结果
				
				
				
			}else{
				
				//查询到结果
				if(!StringUtil.isNull(member.getFundsMoneyIncome())){
					
					//不为空
					membercenter_shouru_tv.setText(member.getFundsMoneyIncome() + "元");
					
					
				}else{
					
					membercenter_shouru_tv.setText("0元");
					
				}
				
				if(!StringUtil.isNull(member.getDeposits())){
					
					//不为空
					membercenter_member_deposits.setText(member.getDeposits() + "元");
					
					
				}else{
					
					membercenter_member_deposits.setText("0元");
					
				}
				
				if(!StringUtil.isNull(member.getAccountUsableAmount())){
					
					//不为空
					membercenter_yue_tv.setText(member.getAccountUsableAmount() + "元");
					
					
				}else{
					
					membercenter_yue_tv.setText("0元");
					
				}
				
			}
			
		}
		
	};
	
	/**
	 * Receives updateJobDateRunnable's reply: the result, a message, the jobState code that was
	 * sent and the date list that was sent.
	 */
	private Handler sendJobDateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Closed first because every sender shows this progress dialog with cancel turned off,
			// so the screen stays blocked until a reply arrives.
			if(dialog != null && dialog.isShowing()){
				
				//关闭进度框
				dialog.dismiss();
				
			}
			
			String result = msg.getData().getString("result");
			String message = msg.getData().getString("message");
			String jobState = msg.getData().getString("jobState");//获得用户选择的新的状态
			
			@SuppressWarnings("unchecked")
			List<Dates> chooseDate = (List<Dates>)msg.getData().getSerializable("dateList");
			// An empty result skips every branch and leaves the switch as it is; only
			// chooseDateView is reset at the end.
			if(!StringUtil.isNull(result)){
				
				// "true" is the success value returned as result[0] by updateMemberJobState.
				if("true".equals(result)){
					
					if(memberXmlUpdateService == null){
						
						//初始化member.xml数据修改对象
						memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
						
					}
					
					// Code "2" changes dates only, so the stored job state is left alone. For "0"
					// and "1" the new state goes both into MEMBER_INFO and through
					// updateMemberXml, so later screens and later launches see it.
					if(!"2".equals(jobState)){
						
						CommonConstant.MEMBER_INFO.setJobState(jobState);//修改当前xml中的用户信息的是否接单状态
						memberXmlUpdateService.updateMemberXml(context, CommonConstant.MEMBER_INFO);//更新用户的信息
						
					}
					
					// Opening replaces jobDateList with the sent dates and shows the work-time
					// button, which is the only way into the date-change path.
					if("0".equals(jobState)){
						
						//开启接单状态
						
						if(jobDateList != null && jobDateList.size() > 0){
							
							//原有用户设置的接单时间数据不为空
							jobDateList.clear();//清空原有的时间设置
							
						}else{
							
							//原有用户接单时间设置为空
							jobDateList = new ArrayList<Dates>();
							
						}
						
						// Each date string is parsed with format code 4, printed with code 1,
						// parsed again with code 1 and stored with code 2. initMemberJobDate later
						// parses these strings with code 2, so the two format codes must stay in
						// step.
						for (int i = 0; i < chooseDate.size(); i++) {
							
							//遍历新的可兼职时间,转换日期格式后保存到jobDateList中
							Dates date = new Dates();
							date = chooseDate.get(i);
							
							String month = "";
							Date dateTime = DateUtil.ToDateTime(date.getDate(), 4);
							month = DateUtil.ToStringTime(1, dateTime);
							Date realDateTime = DateUtil.ToDateTime(month, 1);
							date.setDate(DateUtil.ToStringTime(2, realDateTime));
							jobDateList.add(date);
							
						}
						
						ToastUtil.showToast(context, "您的当前状态已改为接单状态！", Toast.LENGTH_SHORT);
						membercenter_service_worktime.setVisibility(View.VISIBLE);//显示修改我的工作时间按钮
						
					}else if("1".equals(jobState)){
						
						//关闭接单状态
						if(jobDateList != null){
							// Going to rest empties the saved dates but keeps the list object, so
							// the next opening of the picker shows no day ticked.
							jobDateList.clear();//清空原有的时间设置
						}
						ToastUtil.showToast(context, "您的当前状态已改为休息状态！", Toast.LENGTH_SHORT);
						// Hiding the button means dates can be changed only while the member is in
						// state "0".
						membercenter_service_worktime.setVisibility(View.GONE);//隐藏修改我的工作时间按钮
						
					}else if("2".equals(jobState)){
						
						//修改了工作时间
						if(jobDateList != null && jobDateList.size() > 0){
							
							//原有用户设置的接单时间数据不为空
							jobDateList.clear();//清空原有的时间设置
							
						}else{
							
							//原有用户接单时间设置为空
							jobDateList = new ArrayList<Dates>();
							
						}
						// Same conversion as in the open branch, so jobDateList keeps one format
						// whichever path filled it.
						for (int i = 0; i < chooseDate.size(); i++) {
							
							//遍历新的可兼职时间,转换日期格式后保存到jobDateList中
							Dates date = new Dates();
							date = chooseDate.get(i);
							String month = "";
							Date dateTime = DateUtil.ToDateTime(date.getDate(), 4);
							month = DateUtil.ToStringTime(1, dateTime);
							Date realDateTime = DateUtil.ToDateTime(month, 1);
							date.setDate(DateUtil.ToStringTime(2, realDateTime));
							jobDateList.add(date);
						}
						ToastUtil.showToast(context, "您的工作时间修改成功！", Toast.LENGTH_SHORT);
						
					}
					
				}else{
					
					// On refusal the switch, which the click has already flipped, is flipped back
					// to match the unchanged state. For code "2" there is nothing to undo, because
					// the switch was not involved.
					if("0".equals(jobState)){
						
						//要开启接单状态时
						membercenter_service_iswork.setChecked(false);
						
					}else if("1".equals(jobState)){
						
						//要关闭接单状态时
						membercenter_service_iswork.setChecked(true);
						
					}
					
					// The message is result[1] from the service.
					ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
					
				}
				
			}
			// Cleared after every reply, so the next switch or work-time click builds a new
			// ChooseDateView.
			chooseDateView = null;
			
		}
		
	};
	
	private OnClickListener member_center_site_btn_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, SiteActivity.class);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * A CheckBox has already changed its checked state when onClick runs, so isChecked tells the
	 * state the user asked for.
	 */
	private OnClickListener membercenter_service_iswork_changelistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(membercenter_service_iswork.isChecked()){
				
				//设置为开启接单状态
				Member member = CommonConstant.MEMBER_INFO;
				
				// Opening needs a numeric job id above zero; a job id of "0" fails the test,
				// unticks the box again and asks the member to publish a job first.
				if(!StringUtil.isNull(member.getJobId()) && Integer.parseInt(member.getJobId()) > 0){
					
					//该用户设有兼职内容
					if(chooseDateView == null){
						
						//初始化
						chooseDateView = new ChooseDateView(context, R.style.dialog);
						
					}
					
					//设置为开启接单状态，让用户选择时间
					chooseDateView.show();
					// The picker is filled with a new seven-day list in which previously saved
					// dates are pre-ticked.
					chooseDateView.initView(initMemberJobDate());
					// Not cancelable, so the picker closes only through the submit or cancel
					// listener, and both keep the switch consistent with the real state.
					chooseDateView.setCancelable(false);
					chooseDateView.setSubmitClick(submit_listener);
					chooseDateView.setCancleClick(cancle_listener);
					
					
				}else{
					
					//该用户还没有发布过兼职信息
					membercenter_service_iswork.setChecked(false);
					
					ToastUtil.showToast(context, "请您先发布想做的兼职！", Toast.LENGTH_SHORT);
					
				}
				
				
			}else{
				
				//设置为关闭接单状态
				Member member = CommonConstant.MEMBER_INFO;
				// Going to rest shows no picker; it sends code "1" with chooseJobDates, which is
				// an empty list if nothing was ever chosen.
				if(chooseJobDates == null){
					
					chooseJobDates = new ArrayList<Dates>();
					
				}
				
				
				// Runs on a worker thread so the service call stays off the UI thread. The reply
				// arrives in sendJobDateHandler, which also closes the dialog shown below.
				Thread thread = new Thread(new updateJobDateRunnable(context, member.getId(), Integer.parseInt(member.getJobId()), chooseJobDates, "1"));
				thread.start();
				if(dialog == null){
					
					//初始化dialog
					dialog = new ProgressDialog(context, R.style.dialog);
					
				}
				
				dialog.setMessage("正在关闭工作状态！");
				dialog.setCancelable(false);
				dialog.show();
				
			}
			
		}
		
	};
	
	/**
	 * 接单时间选择提交监听器
	 */
	private OnClickListener submit_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// getChooseDateList returns the whole picker list, and only entries whose isChoose is
			// true are copied. If the list is null or empty, a toast is shown and the picker stays
			// open.
			List<Dates> jobDates = chooseDateView.getChooseDateList();//获得用户选择的时间
			
			if(jobDates != null && jobDates.size() > 0){
				
				//选择了接单时间
				if(chooseJobDates == null){
					
					//还没有接单时间
					chooseJobDates = new ArrayList<Dates>();
					
				}else{
					
					//有接单时间，但不是当前选择的接单时间
					chooseJobDates.clear();
					
				}
				
				for (int i = 0; i < jobDates.size(); i++) {
					
					Dates dates = new Dates();
					if(jobDates.get(i).isChoose()){
						
						dates = jobDates.get(i);
						chooseJobDates.add(dates);
						
					}
					
				}
				
				//提交接单时间，开启接单状态
				Member member = CommonConstant.MEMBER_INFO;
				// Sends code "0". The box stays ticked while waiting, and sendJobDateHandler
				// unticks it if the result is not "true".
				Thread thread = new Thread(new updateJobDateRunnable(context, member.getId(), Integer.parseInt(member.getJobId()), chooseJobDates, "0"));
				thread.start();
				if(dialog == null){
					
					//初始化dialog
					dialog = new ProgressDialog(context, R.style.dialog);
					
				}
				
				dialog.setMessage("正在开启工作状态！");
				dialog.setCancelable(false);
				dialog.show();
				
				// The picker closes only after the request has started and the blocking progress
				// dialog is showing.
				chooseDateView.dismiss();
				
			}else{
				
				ToastUtil.showToast(context, "请选择工作的时间！", Toast.LENGTH_SHORT);
				
			}
			
		}
		
	};
	
	/**
	 * 接单时间选择取消监听器
	 */
	private OnClickListener cancle_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(chooseDateView != null && chooseDateView.isShowing()){
				
				chooseDateView.dismiss();
				
			}
			// No request was sent, so the box is unticked to match the unchanged resting state.
			membercenter_service_iswork.setChecked(false);
			
		}
		
	};
	
	/**
	 * Reopens the picker to change dates while in state "0". It wires the work-time submit and
	 * cancel listeners, so this flow never changes the switch.
	 */
	private OnClickListener membercenter_service_worktime_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(chooseDateView == null){
				
				//初始化
				chooseDateView = new ChooseDateView(context, R.style.dialog);
				
			}
			
			//让用户重新选择工作时间
			chooseDateView.show();
			chooseDateView.initView(initMemberJobDate());
			chooseDateView.setCancelable(false);
			chooseDateView.setTitleText("修改工作时间");
			chooseDateView.setSubmitClick(worktime_submit_listener);
			chooseDateView.setCancleClick(worktime_cancle_listener);
			
		}
		
	};
	
	private OnClickListener worktime_submit_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// A request is sent only when the picker reports a change; otherwise the picker just
			// closes. If the selection changed but the list is null or empty, nothing happens and
			// the picker stays open.
			boolean isChangeDate = chooseDateView.isChangeDate();//用户是否修改过日期
			if(isChangeDate){
				
				List<Dates> jobDates = chooseDateView.getChooseDateList();//获得用户选择的时间
				
				if(jobDates != null && jobDates.size() > 0){
					
					//选择了接单时间
					if(chooseJobDates == null){
						
						//还没有接单时间
						chooseJobDates = new ArrayList<Dates>();
						
					}else{
						
						//有接单时间，但不是当前选择的接单时间
						chooseJobDates.clear();
						
					}
					
					for (int i = 0; i < jobDates.size(); i++) {
						
						Dates dates = new Dates();
						if(jobDates.get(i).isChoose()){
							
							dates = jobDates.get(i);
							chooseJobDates.add(dates);
							
						}
						
					}
					
					//提交修改后的接单时间
					Member member = CommonConstant.MEMBER_INFO;
					// Sends code "2", so the handler replaces jobDateList without changing the
					// stored job state.
					Thread thread = new Thread(new updateJobDateRunnable(context, member.getId(), Integer.parseInt(member.getJobId()), chooseJobDates, "2"));
					thread.start();
					if(dialog == null){
						
						//初始化dialog
						dialog = new ProgressDialog(context, R.style.dialog);
						
					}
					
					dialog.setMessage("正在修改工作的时间！");
					dialog.setCancelable(false);
					dialog.show();
					
					chooseDateView.dismiss();
					
				}
				
			}else{	
				
				//没有改变日期
				if(chooseDateView != null && chooseDateView.isShowing()){
					
					//选择时间dialog正在显示
					chooseDateView.dismiss();
					
				}
				
			}
			
		}
		
	};
	
	/**
	 * Only closes the picker and leaves the switch as it is, because the member stays in state
	 * "0".
	 */
	private OnClickListener worktime_cancle_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(chooseDateView != null && chooseDateView.isShowing()){
				
				chooseDateView.dismiss();
				
			}
			
		}
		
	};
	
    /**
     * 初始化用户设置的时间
     */
    private List<Dates> initMemberJobDate(){
    	
    	// Builds a new seven-day list and ticks each day that matches a saved date. A saved date
    	// is parsed with code 2 and printed with code 6, the same code getDateList uses for
    	// setDate, so equal days give equal strings. Saved dates outside the seven-day window
    	// match nothing. Both branches return the same list.
    	List<Dates> newJobDates = getDateList();
    	if(jobDateList != null && jobDateList.size() > 0){
    		
    		//用户曾经设置过工作时间
    		for (int i = 0; i < jobDateList.size(); i++) {
				
    			for (int j = newJobDates.size() - 1; j >= 0; j--) {
    				
					// The converted string depends only on i but is computed again on every pass
					// of the inner loop.
					String jobDate = DateUtil.ToStringTime(6, DateUtil.ToDateTime(jobDateList.get(i).getDate(), 2));
					if(jobDate.equals(newJobDates.get(j).getDate())){
						
						//找到已设置的时间，设成选中状态
						newJobDates.get(j).setChoose(true);
						
					}
					
    			}
				
			}
    		
    		return newJobDates;
    		
    	}else{
    		
    		//原先用户没有设置过工作时间
    		return newJobDates;
    		
    	}
    	
    }
    
    /**
     * 获得可选接单日期数据
     */
    private List<Dates> getDateList(){
    	
    	// Returns seven entries, today first and then one day more on each pass, all unticked. The
    	// Calendar starts at now: pass 0 formats nowDate directly, and each later pass first adds
    	// one day, so pass i is today plus i days.
    	List<Dates> dateList = new ArrayList<Dates>();
    	Date nowDate = new Date();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(nowDate);
    	
    	for (int i = 0; i < 7; i++) {
			
    		Dates dates = new Dates();
    		int week = 0;//周期
    		String newDate = "";
    		String newMonth = "";
    		String newDay = "";
    		
    		if(i == 0){
    			//获得当天日期
    			newDate = DateUtil.ToStringTime(6, nowDate);//格式化日期
        		newMonth = DateUtil.ToStringTime(8, nowDate);//格式化月份
        		newDay = DateUtil.ToStringTime(9, nowDate);//格式化日
    			// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so week - 1 maps Sunday to 0
    			// and Monday to 1. For example, a Wednesday gives 4, and 4 - 1 = 3 selects "周三".
    			week = calendar.get(Calendar.DAY_OF_WEEK);
    			
    		}else{
    			
    			//获得以后的日期
    			calendar.add(Calendar.DAY_OF_YEAR, 1);
        		newDate = DateUtil.ToStringTime(6, calendar.getTime());//格式化日期
        		newMonth = DateUtil.ToStringTime(8, calendar.getTime());//格式化月份
        		newDay = DateUtil.ToStringTime(9, calendar.getTime());//格式化日
        		week = calendar.get(Calendar.DAY_OF_WEEK);
        		
    		}
    		
    		
    		dates.setDate(newDate);
    		// Month is printed with format code 9's neighbour, code 8, and gets "月" added; day
    		// uses code 9 as it is.
    		dates.setMonth(newMonth + "月");
    		dates.setDay(newDay);
    		dates.setChoose(false);
    		// Each of the values 0 to 6 matches one branch, so every entry gets a weekday label.
    		if(week - 1 == 1){
    			
    			//星期一
    			dates.setWeek("周一");
    			
    		}else if(week - 1 == 2){
    			
    			//星期二
    			dates.setWeek("周二");
    			
    		}else if(week - 1 == 3){
    			
    			//星期三
    			dates.setWeek("周三");
    			
    		}else if(week - 1 == 4){
    			
    			//星期四
    			dates.setWeek("周四");
    			
    		}else if(week - 1 == 5){
    			
    			//星期五
    			dates.setWeek("周五");
    			
    		}else if(week - 1 == 6){
    			
    			//星期六
    			dates.setWeek("周六");
    			
    		}else if(week - 1 == 0){
    			
    			//星期日
    			dates.setWeek("周日");
    			
    		}
    		
    		dateList.add(dates);
    		
		}
    	
    	return dateList;
    	
    }

	private OnClickListener membercenter_publish_service_rl_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, PublishOrUpdateServiceActivity.class);
			Bundle bundle = new Bundle();
			Member member = CommonConstant.MEMBER_INFO;
			
			// "isPublish" is "no" only when job state is "1" and job id is "0". Any other pair,
			// including an empty job state, counts as already published.
			if("1".equals(member.getJobState()) && "0".equals(member.getJobId())){
				
				//用户没有发布任何兼职
				bundle.putString("isPublish", "no");
				
			}else{
				
				//用户曾经发布过兼职
				bundle.putString("isPublish", "yes");
				
			}
			
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	};
	
	private OnClickListener membercenter_order_li_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberCenterOrderListActivity.class);
			Bundle bundle = new Bundle();
			// The whole-order row and the first counter both open tab 0. The other counters open
			// tabs 1, 2 and 3, in the same order as the four labels.
			bundle.putInt("currentIndex", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	};
	
	/**
	 * 待确认按钮被点击
	 */
	private OnClickListener membercenter_waitconfirm_li_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberCenterOrderListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("currentIndex", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 待服务按钮被点击
	 */
	private OnClickListener membercenter_waitservice_li_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberCenterOrderListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("currentIndex", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 待支付按钮被点击
	 */
	private OnClickListener membercenter_waitpay_li_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberCenterOrderListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("currentIndex", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 已成功按钮被点击
	 */
	private OnClickListener membercenter_success_li_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberCenterOrderListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("currentIndex", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 用户资金li被点击
	 */
	private OnClickListener membercenter_money_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, MemberPurseActivity.class);
			Bundle bundle = new Bundle();
			// Forwards the member read by GetMemberMoneyRunnable, so this carries null until that
			// query has succeeded.
			bundle.putSerializable("member", member);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	};
	
	private OnClickListener membercenter_safesite_rl_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, FindPwdActivity.class);
			Bundle bundle = new Bundle();
			// activityFrom "safesite" tells FindPwdActivity which screen opened it.
			bundle.putString("activityFrom", "safesite");
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	};
	
	/**
	 * 帮助与回馈被点击
	 */
	private OnClickListener membercenter_helpandback_rl_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, HelpAndBackActivity.class);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 版本更新被点击
	 */
	private OnClickListener membercenter_versionupdate_rl_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, VersionUpdateActivity.class);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 关于我们被点击
	 */
	private OnClickListener membercenter_about_rl_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			
		}
		
	};
	
	/**
	 * 注销登录被点击
	 */
	private OnClickListener loginout_btn_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The logout runs on the UI thread: the cached member is marked "loginOut" and written
			// through updateMemberXml. Only when that write reports success is MEMBER_INFO cleared
			// and the index screen started.
			if(dialog == null){
				
				dialog = new ProgressDialog(context, R.style.dialog);
				
			}
			
			dialog.setMessage("注销登录中...");
			dialog.setCancelable(false);
			dialog.show();
			
			if(CommonConstant.MEMBER_INFO != null){
				
				if(memberXmlUpdateService == null){
					
					memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
					
				}
				Member member = CommonConstant.MEMBER_INFO;
				member.setLoginState("loginOut");
				
				boolean result = memberXmlUpdateService.updateMemberXml(context, member);
				if(result){
					
					//标识注销登陆成功
					if(dialog != null && dialog.isShowing()){
						
						//dialog正显示
						dialog.dismiss();
						
					}
					
					// Cleared only after a successful write, so from here on any screen reading
					// MEMBER_INFO finds no member.
					CommonConstant.MEMBER_INFO = null;//清空所有用户信息
					Intent intent = new Intent();
					intent.setClass(context, IndexActivity.class);
					startActivity(intent);
					// Same zoom transition as the one onKeyDown uses for the back key.
					overridePendingTransition(R.anim.zoom_out_enter,R.anim.zoom_out_exit);
					
				}else{
					
					//注销登录失败
					dialog.dismiss();
					ToastUtil.showToast(context, "注销登录失败，请您重试！", Toast.LENGTH_SHORT);
					
				}
				
			}
			
		}
		
	};
	
	/**
	 * 用户头像被点击
	 */
	private OnClickListener memeber_center_member_photo_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Identity "0" opens the student data screen and "2" opens the business data screen;
			// any other identity does nothing. bindListener attaches this listener to the photo,
			// the name, the data row and the experience row.
			String userIdentity = CommonConstant.MEMBER_INFO.getUserIdentity();
			if("0".equals(userIdentity)){
				
				//学生用户，跳转到学生用户修改资料界面
				Intent intent = new Intent(context, StudentMemberDataActivity.class);
				startActivity(intent);
				
			}else if("2".equals(userIdentity)){
				
				//商家用户，跳转到商家用户修改资料界面
				Intent intent = new Intent(context, BusinessMemberDataActivity.class);
				startActivity(intent);
				
			}
			
		}
		
	};
	
	/**
	 * 获得用户的经验值
	 */
	private class GetMemberExperienceRunnable implements Runnable{

		//获得用户的经验值
		@Override
		public void run() {
			
			// Each runnable creates the shared service if it is missing; loadView can start
			// several of them at once.
			if(memberCenterService == null){
				
				//初始化
				memberCenterService = new MemberCenterServiceImpl();
				
			}
			
			// The result is kept in the field and also sent through the bundle, which is what the
			// handler reads.
			memberExperience = memberCenterService.queryMemberExperience(context);
			Bundle bundle = new Bundle();
			Message message = new Message();
			
			bundle.putInt("memberExperience", memberExperience);
			message.setData(bundle);
			sendMemberExperienceHandler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * 查询用户的订单状态数量
	 */
	private class GetMemberOrderNumberRunnable implements Runnable{

		//查询用户各种订单数量
		@Override
		public void run() {
			
			if(memberCenterService == null){
				
				//初始化
				memberCenterService = new MemberCenterServiceImpl();
				
			}
			
			// A null Order is sent as "noResult", which the handler shows as four zero counters.
			Order order = memberCenterService.queryMemberOrderNumber(context);
			Message message = new Message();
			Bundle bundle = new Bundle();
			if(order != null){
				
				//找到结果
				bundle.putString("result", "success");
				bundle.putSerializable("order", order);
				
				
			}else{
				
				//没找到结果
				bundle.putString("result", "noResult");
				
			}
			
			message.setData(bundle);
			sendMemberOrderNumberHandler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * 查询用户的资金
	 */
	private class GetMemberMoneyRunnable implements Runnable{

		//查询用户的资金
		@Override
		public void run() {
			
			if(memberCenterService == null){
				
				//初始化并赋值
				memberCenterService = new MemberCenterServiceImpl();
				
			}
			
			// Writes the activity field, so the wallet listener forwards the latest query result
			// or null.
			member = memberCenterService.queryMemberMoney(context);
			Message message = new Message();
			Bundle bundle = new Bundle();
			if(member != null){
				
				//用户查询数据成功
				bundle.putString("result", "success");
				bundle.putSerializable("member", member);
				
			}else{
				
				//用户查询数据失败
				bundle.putString("result", "noResult");
				
			}
			
			message.setData(bundle);
			sendMemberMoneyHandler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * 修改用户的可兼职时间
	 */
	private class updateJobDateRunnable implements Runnable{

		/**
		 * Holds the arguments given at click time, so the thread sends the ids, list and state
		 * code chosen then.
		 */
		private Context context;
		private Integer memberId;
		private Integer jobId;
		private List<Dates> dateList;
		private String jobState;
		
		public updateJobDateRunnable(Context context,Integer memberId,Integer jobId,List<Dates> dateList,String jobState){
			
			this.context = context;
			this.memberId = memberId;
			this.jobId = jobId;
			this.dateList = dateList;
			this.jobState = jobState;
			
		}
		
		//更改用户的可兼职时间
		@Override
		public void run() {
			
			if(memberCenterService == null){
				
				//初始化，并执行修改操作
				memberCenterService = new MemberCenterServiceImpl();
				
			}
			
			// The handler compares result[0] with "true" and shows result[1] as a toast when it
			// does not match.
			String result[] = memberCenterService.updateMemberJobState(context, memberId, jobId, dateList, jobState);//保存后的结果
			Bundle bundle = new Bundle();
			bundle.putString("result", result[0]);
			bundle.putString("message", result[1]);
			bundle.putString("jobState", jobState);
			// The cast is needed for putSerializable. Every caller passes chooseJobDates, which is
			// always created as an ArrayList and so is Serializable.
			bundle.putSerializable("dateList", (Serializable)dateList);
			Message message = new Message();
			message.setData(bundle);
			sendJobDateHandler.sendMessage(message);
			
		}
		
	}
	
	/**
	 * 查询用户的可兼职时间
	 */
	private class GetMemberJobDate implements Runnable{

		private Context context;
		private Integer jobId;
		private Integer memberId;
		
		public GetMemberJobDate(Context context,Integer jobId,Integer memberId){
			
			this.context = context;
			this.jobId = jobId;
			this.memberId = memberId;
			
		}
		
		//查询用户的可兼职时间
		@Override
		public void run() {
			
			if(memberCenterService == null){
				
				//初始化，并执行查询操作
				memberCenterService = new MemberCenterServiceImpl();
				
			}
			// Sends no message: the result goes straight into jobDateList, which is read only
			// later, when the picker opens.
			jobDateList = memberCenterService.queryJobDates(context, jobId, memberId);
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are found before listeners are bound, and both come before initView and loadView,
		// because those read the view fields that registView sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_center);
		context = this;
		// Registered with ExitUtil here and removed again in onDestroy.
		ExitUtil.getInstance().addActivity(this);
		
		//把要跳转的activity显示红点进行注册
		tabRegisterView(this);
		//改变tab
		changeTable("memberCenter", this);
		//检测是否显示红点
		if (ActivityUtil.isLogin(context)) {
			// The red dot is checked only for a logged-in member; for anyone else neither
			// showHongdian nor hideHongdian runs.
			if (ActivityUtil.isHaveHongdian(context)) {
				showHongdian(this);
			} else {
				hideHongdian(this);
			}
		}
		
		//注册
		registView();
		
		//绑定事件监听器
		bindListener();
		
		initView();
		loadView();//加载数据
		
	}
	
	@Override
	protected void onDestroy() {
		
		ExitUtil.getInstance().deleteActivity(this);
		// The list of image urls is keyed by this class's name. Each memory-cache key is the class
		// name, "-" and the url, and every such key is removed before the activity is destroyed.
		List<String> urlList = CommonConstant.cacheImgUrlList.get(MemberCenterActivity.class.getName());//获得当前activity全线程的图像集合
		if(urlList != null && urlList.size() > 0){
			
			for (int i = 0; i < urlList.size(); i++) {
				
				String url = MemberCenterActivity.class.getName() + "-" + urlList.get(i);
				CommonConstant.downloadImage.deleteImageMemoryCache(url);//清空当前activity中所有图片缓存
				
			}
			
		}
		System.gc();
		super.onDestroy();
		
	}
	
	@Override
	protected void onRestart() {
		
		// Runs initView and loadView again, so counters, money, experience and job state refresh
		// after returning from another screen.
		initView();
		loadView();//加载数据
		
		Member member = CommonConstant.MEMBER_INFO;
		// MEMBER_INFO is null after logout, and this check keeps the avatar code from running
		// then.
		if(member != null){
			
			//注销登录后没有会员信息
			String photo_url = ActivityUtil.changePhotoImageUrl(context, context.getClass(), member.getPhotoName(), member.getPhotoType(), CommonConstant.MEMBER_INFO.getSignTag());//获得图片的正确路径
			// The tag string is the url followed by ",true". The image is reset to the default and
			// queued again only when the view's current tag differs from this string.
			String tag = photo_url + "," + true;
			if(!tag.equals(String.valueOf(memeber_center_member_photo.getTag()))){
				
				//当前的tag与当前要显示的tag不一致，则该换图片
				memeber_center_member_photo.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(photo_url, memeber_center_member_photo);//先加载的图像不一定先执行
				
			}
			
		}
		CommonConstant.downloadImage.doTask(context.getClass().getName());
		
		super.onRestart();
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK){  
            this.onBackPressed();  
            // The transition is set right after onBackPressed, so the closing of this screen uses
            // the zoom animation.
            overridePendingTransition(R.anim.zoom_out_enter,R.anim.zoom_out_exit);
            
        } 
        return super.onKeyDown(keyCode, event);  
    }
	
	/**
	 * 注册视图
	 */
	private void registView() {
		
		memeber_center_member_photo = (RoundImageView)findViewById(R.id.memeber_center_member_photo);//用户头像
		memeber_center_member_name = (TextView)findViewById(R.id.memeber_center_member_name);//用户名
		membercenter_update_membedata_li = (LinearLayout)findViewById(R.id.membercenter_update_membedata_li);//修改用户资料
		
		membercenter_publish_service_rl = (RelativeLayout)findViewById(R.id.membercenter_publish_service_rl);//发布或修改服务
		membercenter_service_li = (LinearLayout)findViewById(R.id.membercenter_service_li);//显示修改服务及工作时间的li
		membercenter_service_iswork = (CheckBox)findViewById(R.id.membercenter_service_iswork);//工作状态
		membercenter_service_worktime = (Button)findViewById(R.id.membercenter_service_worktime);//工作时间设置
		
		member_center_site_btn = (Button)findViewById(R.id.member_center_site_btn);//商家用户我的场地按钮
		membercenter_order_li = (LinearLayout)findViewById(R.id.membercenter_order_li);//我的订单
		membercenter_money = (LinearLayout)findViewById(R.id.membercenter_money);//我的资金
		membercenter_site_li = (LinearLayout)findViewById(R.id.membercenter_site_li);//商家用户的我的场地
		membercenter_safesite_rl = (RelativeLayout)findViewById(R.id.membercenter_safesite_rl);//安全设置
		
		membercenter_helpandback_rl = (RelativeLayout)findViewById(R.id.membercenter_helpandback_rl);//帮助与回馈
		membercenter_versionupdate_rl = (RelativeLayout)findViewById(R.id.membercenter_versionupdate_rl);//版本更新
		membercenter_about_rl = (RelativeLayout)findViewById(R.id.membercenter_about_rl);//关于
		loginout_btn = (Button)findViewById(R.id.loginout_btn);//注销登录
		
		membercenter_waitconfirm_li = (LinearLayout)findViewById(R.id.membercenter_waitconfirm_li);
		membercenter_waitservice_li = (LinearLayout)findViewById(R.id.membercenter_waitservice_li);
		membercenter_waitpay_li = (LinearLayout)findViewById(R.id.membercenter_waitpay_li);
		membercenter_success_li = (LinearLayout)findViewById(R.id.membercenter_success_li);
		
		membercenter_waitconfirm_number = (TextView)findViewById(R.id.membercenter_waitconfirm_number);
		membercenter_waitservice_number = (TextView)findViewById(R.id.membercenter_waitservice_number);
		membercenter_waitpay_number = (TextView)findViewById(R.id.membercenter_waitpay_number);
		membercenter_success_number = (TextView)findViewById(R.id.membercenter_success_number);
		
		membercenter_member_deposits = (TextView)findViewById(R.id.membercenter_member_deposits);//用户押金
		membercenter_yue_tv = (TextView)findViewById(R.id.membercenter_yue_tv);//用户余额
		membercenter_shouru_tv = (TextView)findViewById(R.id.membercenter_shouru_tv);//用户收入
		
		membercenter_waitconfirm_tv = (TextView)findViewById(R.id.membercenter_waitconfirm_tv);
		membercenter_waitservice_tv = (TextView)findViewById(R.id.membercenter_waitservice_tv);
		membercenter_waitpay_tv = (TextView)findViewById(R.id.membercenter_waitpay_tv);
		membercenter_success_tv = (TextView)findViewById(R.id.membercenter_success_tv);
		
		membercenter_experience_tv = (TextView)findViewById(R.id.membercenter_experience_tv);//经验值
		membercenter_experience_li = (LinearLayout)findViewById(R.id.membercenter_experience_li);//经验值层
		
		membercenter_waitconfirm_iv = (ImageView)findViewById(R.id.membercenter_waitconfirm_iv);
		membercenter_waitservice_iv = (ImageView)findViewById(R.id.membercenter_waitservice_iv);
		membercenter_waitpay_iv = (ImageView)findViewById(R.id.membercenter_waitpay_iv);
		membercenter_success_iv = (ImageView)findViewById(R.id.membercenter_success_iv);
		
	}
	
	/**
	 * 绑定事件监听器
	 */
	private void bindListener(){
		
		
		membercenter_publish_service_rl.setOnClickListener(membercenter_publish_service_rl_listener);//发布或修改服务
		membercenter_order_li.setOnClickListener(membercenter_order_li_listener);//点击我的订单
		membercenter_money.setOnClickListener(membercenter_money_listener);//点击我的资金
		membercenter_safesite_rl.setOnClickListener(membercenter_safesite_rl_listener);//点击安全设置
		membercenter_helpandback_rl.setOnClickListener(membercenter_helpandback_rl_listener);//点击帮助与回馈
		membercenter_versionupdate_rl.setOnClickListener(membercenter_versionupdate_rl_listener);//点击版本更新
		membercenter_about_rl.setOnClickListener(membercenter_about_rl_listener);//点击关于
		loginout_btn.setOnClickListener(loginout_btn_listener);//点击注销登录
		// The data row, the experience row, the name and the photo all share the profile listener.
		membercenter_update_membedata_li.setOnClickListener(memeber_center_member_photo_listener);
		membercenter_experience_li.setOnClickListener(memeber_center_member_photo_listener);
		memeber_center_member_name.setOnClickListener(memeber_center_member_photo_listener);
		memeber_center_member_photo.setOnClickListener(memeber_center_member_photo_listener);
		
		//订单listener
		membercenter_waitconfirm_li.setOnClickListener(membercenter_waitconfirm_li_listener);//兼职用户待接单和商家用户的待匹配兼职
		membercenter_waitservice_li.setOnClickListener(membercenter_waitservice_li_listener);//兼职用户的已接单和商家用户的已匹配兼职
		membercenter_waitpay_li.setOnClickListener(membercenter_waitpay_li_listener);//兼职用户的服务中和商家用户的已支付
		membercenter_success_li.setOnClickListener(membercenter_success_li_listener);//兼职用户的已完成和商家用户的已完成
		member_center_site_btn.setOnClickListener(member_center_site_btn_listener);//商家用户的我的场地按钮
		
		//学生用户服务事件监听器
		membercenter_service_iswork.setOnClickListener(membercenter_service_iswork_changelistener);
		membercenter_service_worktime.setOnClickListener(membercenter_service_worktime_listener);
		
	}
	
	/**
	 * 加载数据
	 */
	private void loadView(){
		
		// Order counters are fetched for every logged-in member; money and experience only for
		// identity "0", since initView hides those sections for identity "2".
		if(ActivityUtil.isLogin(context)){
			
			//订单与资金
			
			Thread thread1 = new Thread(new GetMemberOrderNumberRunnable());//订单
			
			thread1.start();
			
			// initView has already read the member on the same login check, so MEMBER_INFO is
			// expected to be set here.
			String user_identity = CommonConstant.MEMBER_INFO.getUserIdentity();//获得用户的身份信息判断
			if("0".equals(user_identity)){
				
				//学生用户
				Thread thread2 = new Thread(new GetMemberMoneyRunnable());//资金
				thread2.start();
				Thread thread3 = new Thread(new GetMemberExperienceRunnable());//经验值
				thread3.start();
				
			}
			
		}
		
	}
	
	private void initView() {
		
		// Identity "0" shows the service row, the money row and the site button, and hides the
		// site row. Identity "2" does the reverse and also hides experience. Each identity gets
		// its own four counter titles.
		if(ActivityUtil.isLogin(context)){
			
			Member member = CommonConstant.MEMBER_INFO;
			String photo_url = ActivityUtil.changePhotoImageUrl(context, context.getClass(), member.getPhotoName(), member.getPhotoType(), member.getSignTag());//获得图片的正确路径
			String tag = photo_url + "," + true;
			if(!tag.equals(String.valueOf(memeber_center_member_photo.getTag()))){
				
				//当前的tag与当前要显示的tag不一致，则该换图片
				memeber_center_member_photo.setImageResource(R.drawable.member_bg);
				CommonConstant.downloadImage.addTask(photo_url, memeber_center_member_photo);//先加载的图像不一定先执行
				
			}
			CommonConstant.downloadImage.doTask(context.getClass().getName());
			memeber_center_member_name.setText(member.getUserName());
			
			
			//加载像数据
			if("0".equals(member.getUserIdentity())){
				
				//学生用户
				if(membercenter_service_li.getVisibility() == View.GONE){
					
					membercenter_service_li.setVisibility(View.VISIBLE);
					
				}
				if(membercenter_money.getVisibility() == View.GONE){
					
					membercenter_money.setVisibility(View.VISIBLE);
					
				}
				if(member_center_site_btn.getVisibility() == View.GONE){
					
					member_center_site_btn.setVisibility(View.VISIBLE);
					
				}
				
				membercenter_site_li.setVisibility(View.GONE);
				
				//加载文字数据
				membercenter_waitconfirm_tv.setText("报名中");
				membercenter_waitservice_tv.setText("待兼职");
				membercenter_waitpay_tv.setText("待收款");
				membercenter_success_tv.setText("已完成");
				
			}else if("2".equals(member.getUserIdentity())){
				
				//商家用户
				membercenter_service_li.setVisibility(View.GONE);
				membercenter_money.setVisibility(View.GONE);
				membercenter_experience_li.setVisibility(View.GONE);
				membercenter_site_li.setVisibility(View.VISIBLE);
				member_center_site_btn.setVisibility(View.GONE);
				
				//加载文字数据
				membercenter_waitconfirm_tv.setText("报名中");
				membercenter_waitservice_tv.setText("已报名");
				membercenter_waitpay_tv.setText("待付款");
				membercenter_success_tv.setText("已完成");
				
			}
			
			// An empty job state is shown as resting with the work-time button hidden; "1" gives
			// the same view.
			if(StringUtil.isNull(member.getJobState())){
				
				membercenter_service_iswork.setChecked(false);//空时默认设成休息状态
				membercenter_service_worktime.setVisibility(View.GONE);//让工作时间设置不显示
				
			}else{
				
				if("0".equals(member.getJobState())){
					
					//用户处于接单状态
					membercenter_service_iswork.setChecked(true);
					membercenter_service_worktime.setVisibility(View.VISIBLE);//让工作时间设置显示
					// Loads the saved work dates in the background, so initMemberJobDate can
					// pre-tick them when the picker opens.
					Thread thread = new Thread(new GetMemberJobDate(context, Integer.parseInt(member.getJobId()), member.getId()));
					thread.start();
					
				}else if("1".equals(member.getJobState())){
					
					//用户处于休息状态
					membercenter_service_iswork.setChecked(false);
					membercenter_service_worktime.setVisibility(View.GONE);//让工作时间设置不显示
					
				}
				
			}
			
		}
		
	}
	
}
