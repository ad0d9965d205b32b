/*
 * Shows a member's wallet: the usable balance, the income and the deposit, first read from the
 * "member" extra of the starting intent and later reloaded from the network. Buttons open the
 * withdraw, top-up, bill, deposit-in and deposit-out screens. The withdraw and deposit screens are
 * opened only once the wallet is loaded, and each gets the wallet or one of its amounts through
 * the intent. When onActivityResult sees result code 202 with an "isChangeMoney" flag set, a
 * background thread queries the balance. It then posts the result to a handler on the UI thread,
 * which stores it and redraws the amounts.
 */
package com.syvinia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberCenterService;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

public class MemberPurseActivity extends BaseActivity{
	private TextView titleTv;
	private LinearLayout titleBack,zhangdan_li;
	
	private TextView member_purse_yue_tv,member_purse_shouru_tv,member_purse_baozhengjin_tv;
	private Button member_purse_zhuanru_btn,member_purse_zhuanchu_btn,member_purse_tixian_btn,member_purse_chognzhi_btn;
	private MemberCenterService memberCenterService;
	
	/**
	 * Wallet data read by the listeners and by refreshView. It is null until it is loaded, so the
	 * listeners check it before they use it.
	 */
	private Member memberPurse;
	private Context context;
	/**
	 * Built during construction, so it runs on the UI thread and refreshView may touch views
	 * there. Any result other than "success" leaves the amounts on screen as they are.
	 */
	private Handler sendMemberMoneyHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			String result=msg.getData().getString("result");
			if(!StringUtil.isNull(result)){
				if("success".equals(result)){
					memberPurse=(Member)msg.getData().getSerializable("member");
					refreshView();
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_purse);
		context=this;
		// Registered with ExitUtil so it can be closed with the other screens; onDestroy removes
		// it again.
		ExitUtil.getInstance().addActivity(this);
		// The order matters: the views must be found before listeners are attached and before
		// initView writes text into them.
		registView();
		bindListener();
		initView();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc();
		super.onDestroy();
	}

	
	//注册组件
	private void registView(){
		titleTv=(TextView)findViewById(R.id.title_tv);
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		zhangdan_li = (LinearLayout)findViewById(R.id.title_right_ll);
		
		member_purse_yue_tv =(TextView)findViewById(R.id.member_purse_yue_tv);
		member_purse_shouru_tv=(TextView)findViewById(R.id.member_purse_shouru_tv);
		member_purse_baozhengjin_tv=(TextView)findViewById(R.id.member_purse_baozhengjin_tv);
		member_purse_zhuanru_btn=(Button)findViewById(R.id.member_purse_zhuanru_btn);
		member_purse_zhuanchu_btn=(Button)findViewById(R.id.member_purse_zhuanchu_btn);
		member_purse_tixian_btn=(Button)findViewById(R.id.member_purse_tixian_btn);
		member_purse_chognzhi_btn=(Button)findViewById(R.id.member_purse_chognzhi_btn);
	}
	
	
	//绑定监听器
	private void bindListener(){
		titleBack.setOnClickListener(titleBack_listener);
		member_purse_tixian_btn.setOnClickListener(member_purse_tixian_btn_listener);
		member_purse_chognzhi_btn.setOnClickListener(member_purse_chognzhi_btn_listener);
		// The right-hand area of the title bar opens the bill list.
		zhangdan_li.setOnClickListener(member_purse_zhangdanmingxi_tv_listener);
		member_purse_zhuanru_btn.setOnClickListener(member_purse_zhuanru_btn_listener);
		member_purse_zhuanchu_btn.setOnClickListener(member_purse_zhuanchu_btn_listener);
	}
	
	private View.OnClickListener titleBack_listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private View.OnClickListener member_purse_tixian_btn_listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(memberPurse==null){//未获取到钱包信息
				ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_SHORT);
				return;
			}
			Intent intent=new Intent(context,MemberWithdrawActivity.class);
			Bundle bundle=new Bundle();
			// The whole wallet goes to the withdraw screen under the key "memberPurse".
			bundle.putSerializable("memberPurse", memberPurse);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener member_purse_chognzhi_btn_listener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,MemberChargeMoneyActivity.class);
			// Request code 202 is used by three launches. onActivityResult checks only resultCode,
			// so a change from any of them triggers the reload.
			startActivityForResult(intent, 202);
		}
	};
	
	private View.OnClickListener member_purse_zhangdanmingxi_tv_listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,BillDetailActivity.class);
			startActivity(intent);
		}
	};
	
	private View.OnClickListener member_purse_zhuanru_btn_listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(memberPurse==null){//未获取到钱包信息
				ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_SHORT);
				return;
			}
			Intent intent=new Intent(context,DepositsInActivity.class);
			Bundle bundle=new Bundle();
			// The total amount goes through price, so an empty value is sent as 0.0.
			bundle.putDouble("amountPrice", price(memberPurse.getAccountAllAmount()));
			intent.putExtras(bundle);
			startActivityForResult(intent, 202);
		}
	};
	
	
	private View.OnClickListener member_purse_zhuanchu_btn_listener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(memberPurse==null){//未获取到钱包信息
				ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_SHORT);
				return;
			}
			Intent intent=new Intent(context,DepositsOutActivity.class);
			Bundle bundle=new Bundle();
			bundle.putDouble("depositsPrice", price(memberPurse.getDeposits()));
			intent.putExtras(bundle);
			startActivityForResult(intent, 202);
		}
	};
	
	//钱包信息展示
	private void initView(){
		// The starting intent must carry extras, otherwise getExtras() returns null and this line
		// fails.
		memberPurse =(Member)getIntent().getExtras().getSerializable("member");
		// The title uses the logged-in member held in CommonConstant, not the wallet.
		Member member=CommonConstant.MEMBER_INFO;
		if(memberPurse!=null){
			titleTv.setText(member.getUserName()+"的钱包");
			// Only positive amounts are formatted, so an empty, zero or negative value shows
			// "0.00". The balance has no currency sign, unlike the other two amounts.
			if(!StringUtil.isNull(memberPurse.getAccountUsableAmount())&&Double.parseDouble(memberPurse.getAccountUsableAmount())>0){
				member_purse_yue_tv.setText(StringUtil.formatPrice(Double.parseDouble(memberPurse.getAccountUsableAmount()),1));
			}else{
				member_purse_yue_tv.setText("0.00");
			}
			if(!StringUtil.isNull(memberPurse.getFundsMoneyIncome())&&Double.parseDouble(memberPurse.getFundsMoneyIncome())>0){
				member_purse_shouru_tv.setText("￥"+StringUtil.formatPrice(Double.parseDouble(memberPurse.getFundsMoneyIncome()),1));
			}else{
				member_purse_shouru_tv.setText("￥0.00");
			}
			if(!StringUtil.isNull(memberPurse.getDeposits())&&Double.parseDouble(memberPurse.getDeposits())>0){
				member_purse_baozhengjin_tv.setText("￥"+StringUtil.formatPrice(Double.parseDouble(memberPurse.getDeposits()),1));
			}else{
				member_purse_baozhengjin_tv.setText("￥0.00");
			}
		}
		
	}
	/**
	 * Unlike initView, negative amounts are formatted here rather than shown as zero, because
	 * price maps only empty values to 0.
	 */
	private void refreshView() {
		member_purse_yue_tv.setText(StringUtil.formatPrice(price(memberPurse.getAccountUsableAmount()),1));
		member_purse_shouru_tv.setText("￥"+StringUtil.formatPrice(price(memberPurse.getFundsMoneyIncome()),1));
		member_purse_baozhengjin_tv.setText("￥"+StringUtil.formatPrice(price(memberPurse.getDeposits()),1));
	}
	//金额为空时按0计
	private double price(String amount) {
		// For example, "12.5" gives 12.5 and an empty amount gives 0.
		return StringUtil.isNull(amount)?0:Double.parseDouble(amount);
	}
	//处理startActivityForResult的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With result code 202, data must be non-null and carry extras.
		if (resultCode == 202) {
			boolean isChangeMoney=data.getExtras().getBoolean("isChangeMoney");
			if(isChangeMoney){//判断用户是否改变了会员余额
				//发送请求，重新加载会员余额信息
				Thread thread=new Thread(new GetMemberMoneyRunnable());
				// The query runs off the UI thread, and its result comes back only through
				// sendMemberMoneyHandler.
				thread.start();
			}
		}
	}
	/**
	 * 获取网络数据，会员余额查询
	 * 
	 */
	private class GetMemberMoneyRunnable implements Runnable {
		@Override
		public void run() {
			//实例化会员服务类
			if (memberCenterService == null) {
				// The service is created on the first reload and reused on later ones.
				memberCenterService = new MemberCenterServiceImpl();
			}
			// A null result is posted as "noResult", which the handler ignores.
			Member member =  memberCenterService.queryMemberMoney(context);
			//实例化消息线程处理对象
			Message message = new Message();
			//实例化消息数据
			Bundle bundle = new Bundle();
			if(member!=null){
				bundle.putString("result", "success");
				bundle.putSerializable("member", member);
			}else{
				bundle.putString("result", "noResult");
			}
			message.setData(bundle);
			//向UI线程发送
			sendMemberMoneyHandler.sendMessage(message);
		}

	}
}
